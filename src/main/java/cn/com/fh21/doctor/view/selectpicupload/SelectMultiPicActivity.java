/*
 * Lets the user pick several local images, show them in a grid and open them full-screen. The
 * button starts mShowPicActivity for a result under request code 22. The returned path list goes
 * into picUrl, and the grid click handler passes it, with the tapped position, to
 * ImagePagerActivity. The returned items are also kept in data, which the grid adapter reads for
 * its count and items, so the adapter is set only after a result arrives. upLoadPic posts one file
 * through the inherited HTTP client and passes progress to an UploadProgress view, showing a
 * progress indicator from start until success or failure.
 */
package cn.com.fh21.doctor.view.selectpicupload;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.config.IAskApiConfig;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.view.MyGridView;
import cn.com.fh21.doctor.view.selectpicupload.showviewpager.ImagePagerActivity;
import cn.com.fh21.doctor.view.selectpicupload.uploadprogress.UploadProgress;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择相册多图上传
 */
public class SelectMultiPicActivity extends BaseActivity implements
        OnClickListener {

    private Button btn_choose_image;
    private MyGridView gv_imagelist;
    /**
     * Items from the picker result; the adapter's count and items come from here.
     */
    private List<ImageItem> data;
    /**
     * Paths of the picked images, cleared and refilled on each picker result and handed whole to
     * the image pager.
     */
    private List<String> picUrl = new ArrayList<String>();
    /**
     * The last value passed to the UploadProgress view.
     */
    private int progress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_showimage);
        ViewUtils.inject(this);
        // Stores the parent of the layout's root view in the inherited rootView field.
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        btn_choose_image = (Button) findViewById(R.id.btn_choose_image);
        gv_imagelist = (MyGridView) findViewById(R.id.gv_imagelist);
        btn_choose_image.setOnClickListener(this);
        // 显示图片详情
        gv_imagelist.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(SelectMultiPicActivity.this,
                        ImagePagerActivity.class);
                // The pager gets the tapped index plus the whole path list, so it can open at that
                // image and page through the rest.
                intent.putExtra("photoPosition", position);
                // The cast picks the Serializable overload of putExtra, since there is none for
                // List; picUrl is an ArrayList, which is serializable.
                intent.putExtra("photoUrl", (Serializable) picUrl);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 图片上传
     * @param path
     * @param up
     */
    private void upLoadPic(String path, final UploadProgress up) {
        // Sends the file as a multipart body part named uploadimage.
        requestParams.addBodyParameter("uploadimage", new File(path));
        httpUtils.send(HttpRequest.HttpMethod.POST,
                IAskApiConfig.url_app_uploadimage, requestParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        L.d("开始上传····");
                        showProgress();
                    }


                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        // Only the sending phase updates the progress view; in the other phase the
                        // byte counts are only logged.
                        if (isUploading) {
                            progress = (100 - (int) (current * 100 / total)) * 100;
                            up.setProgress(progress);
                            // Logs the sent share as a whole percent, for example 250 of 1000
                            // bytes logs 25%.
                            L.d("进度····"
                                    + (current * 100 / total) + "%");
                        } else {
                            L.d("回复····" + current + "/" + total);

                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        L.d("上传成功····" + responseInfo.result);
                        // Both success and failure close the progress indicator that onStart
                        // opened.
                        hideProgress();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        L.d("上传失败····" + error.getExceptionCode() + ":" + msg);
                        hideProgress();
                    }

                });
    }

    /**
     * Left empty; all setup happens in onCreate.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Left empty; views are looked up in onCreate.
     */
    @Override
    public void initView() {
    }

    @Override
    public <T> void jumpActivity(Context mContext, Class<T> cls) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_choose_image) {
            Intent intent = new Intent(SelectMultiPicActivity.this,
                    mShowPicActivity.class);
            // Request code 22 is the one onActivityResult checks to accept the picker's result.
            startActivityForResult(intent, 22);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks are ignored, so the grid keeps what it showed
        // before.
        if (requestCode == 22 && resultCode == RESULT_OK) {
            this.data = (List<ImageItem>) data.getExtras().getSerializable(
                    "mList");
            // The picker returns the chosen paths; the pager shows them.
            picUrl.clear();
            picUrl.addAll(data.getStringArrayListExtra("mList"));
            if (data != null) {
                // A new adapter each time makes the grid rebuild from the freshly stored data.
                gv_imagelist.setAdapter(new mAdapter());
            }
        }
    }

    /**
     * Grid adapter over data. Each row inflates a fresh item_image view and does not reuse
     * convertView.
     */
    class mAdapter extends BaseAdapter {

        UploadProgress up_load;
        Drawable draw = null;

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, since items carry no key of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            view = View.inflate(SelectMultiPicActivity.this, R.layout.item_image, null);

            boolean isOnMeasure = gv_imagelist.isOnMeasure;


            return view;
        }
    }
}
