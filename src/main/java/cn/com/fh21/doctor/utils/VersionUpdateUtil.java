/*
 * Checks for an app update by queuing a JSON request built from the caller's activity, using its
 * parameters, error listener and request queue. It can also download an APK into the app's private
 * files directory while a horizontal, non-cancelable progress dialog is shown. downloadApk reuses
 * the context that checkToUpdate stored in a static field, so a check must run before any
 * download.
 */
package cn.com.fh21.doctor.utils;

import android.app.ProgressDialog;
import android.content.Context;

import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.CheckUpdate;
import cn.com.fh21.doctor.thirdapi.JsonRequest;

import com.lidroid.xutils.HttpUtils;

/**
 * 版本更新
 */
public class VersionUpdateUtil {

    static BaseActivity activity;
    static Context context;
    public UpdateCallback giu;

    public static void checkToUpdate(Context context, UpdateCallback updateCallback) {
        VersionUpdateUtil.context = context;
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        VersionUpdateUtil.activity = (BaseActivity) context;
        JsonRequest<CheckUpdate> jr = new JsonRequest<CheckUpdate>(HttpUrlComm.url_app_check_update,
                CheckUpdate.class, activity.params.getCheckUpdateParams(), new UpdateCheckListener(updateCallback) ,activity.errorListener);
        activity.mQueue.add(jr);

    }

    public void setBooleanUpdate(UpdateCallback updateCallback) {
        this.giu = updateCallback;
    }

    /**
     * Clears the held callback; the return value is always null.
     */
    public UpdateCallback deleBooleanUpdate() {
        if (this.giu != null) {
            this.giu = null;
        }
        return giu;
    }


    /**
     * 下载APK更新
     *
     * @param url
     */
    static void downloadApk(String url) {
        ProgressDialog progressDialog;
        // 初始化进度对话框
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置水平进行条
        progressDialog.setTitle("提示");// 设置标题
        progressDialog.setMessage("正在下载中");
        progressDialog.setCancelable(false);// 设置点击返回键或者点击外界不可取消
        if (!progressDialog.isShowing())
            progressDialog.show();
        HttpUtils hu = new HttpUtils();
        // The file is always written to the same fixed name under getFilesDir.
        String target = context.getFilesDir()
                .getAbsolutePath() + "/MedicalHelpDoctor.apk";
        hu.download(url, target, new ApkDownloadCallback(progressDialog));
    }

    public interface UpdateCallback {
        void onUpdateChecked(boolean updateAble, String urlDownLoadUrl);
    }

}
