/*
 * Shows the device's image albums in a grid and returns the images picked in one album to its
 * caller. onCreate first initializes the shared AlbumHelper with this activity, then initData
 * reads the album list and initView builds the adapter over it. Tapping an album opens
 * ImageGridActivity with that album's images under request code 24. A successful result's path
 * list goes back under the key mList, and this activity finishes.
 */
package cn.com.fh21.doctor.view.selectpicupload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.view.TitleBar_layout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件的主要目录
 * 
 * 
 */
public class mShowPicActivity extends Activity {
	private TitleBar_layout title_bar;
	private GridView gridView;
	private ImageBucketAdapter adapter;// 自定义的适配器
	private AlbumHelper helper;
	private TextView tv_back;
	/**
	 * The extra key for the tapped album's image list sent to ImageGridActivity.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	private List<ImageBucket> dataList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_bucket);
		// 注意 这里需要对AlbumHelper进行初始化
		helper = AlbumHelper.getHelper();
		helper.init(this);
		initData();
		// Must follow initData, because the adapter is built over dataList.
		initView();
		
	}

	private void initData() {
		dataList = helper.getImagesBucketList(false);
	}

	/**
	 * 初始化试图
	 */
	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageBucketAdapter(mShowPicActivity.this, dataList);
		gridView.setAdapter(adapter);
		title_bar = (TitleBar_layout) findViewById(R.id.title_bar);
		title_bar.setTitle("选择照片");
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				Intent intent = new Intent(mShowPicActivity.this,
						ImageGridActivity.class);
				// The cast selects the Serializable overload of putExtra, so the list and its
				// items must be serializable at runtime.
				intent.putExtra(EXTRA_IMAGE_LIST,
						(Serializable) dataList.get(position).imageList);
				startActivityForResult(intent, 24);
			}
		});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the grid is cancelled, this activity stays open so another album can be chosen.
		if (requestCode == 24 && resultCode == RESULT_OK) {
			ArrayList<String> mList = data.getStringArrayListExtra("list");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// mList is the key SelectMultiPicActivity reads the paths from.
			bundle.putStringArrayList("mList", mList);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
