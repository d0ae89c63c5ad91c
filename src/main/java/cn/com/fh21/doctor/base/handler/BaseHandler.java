/*
 * Handles request results posted as messages: codes 1000 to 1003 copy the result text, code and
 * method name from the message bundle into public fields, dismiss the progress dialog and
 * re-enable the view. Codes 1000, 1001 and 1002 are handled the same way, toasting the text only
 * when progressDialogb is set. Code 1003 always toasts, clears versionFlag and, the first time,
 * resets the stored login values and opens LoginActivity. NoNetwork reuses the result field left
 * by the last message, so its toast or retry text depends on what handleMessage stored earlier.
 */
package cn.com.fh21.doctor.base.handler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.login.LoginActivity;
import cn.com.fh21.doctor.sevice.ChangeBtnColorListener;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.MyToast;

/**
 * 操作结果通用处理类
 *
 */
public class BaseHandler extends Handler implements NetwrokInterface {
	VolleyError error;
	/**
	 * Last result text, code and method taken from a message; NoNetwork and outside callers read
	 * them, and they keep these defaults until the first message arrives.
	 */
	public String result="";
	public String resultno="0";
	public String resultmethod=null;
	private Context context;
	private Dialog progressDialog;
	private View view;
	/**
	 * When true, codes 1000 to 1002 also toast the result text; code 1003 and NoNetwork type 7
	 * toast whatever its value.
	 */
	boolean progressDialogb=false;
	private boolean  isFinishPage=false;
	
	private  RelativeLayout unnet_content;
	private  RelativeLayout illness_progress;
	private TextView tv_tryagain_content;
	private ImageView wifi_iv_content;
	private boolean isShowToast;
	private Dialog dialog;
	private Dialog dialog2;
	ChangeBtnColorListener ccl;
	Context ct;
	private Activity activity;
	
	public BaseHandler(Context context){
		this.context = context;
	}

	public BaseHandler(Context context, Dialog progressDialog) {
		this.context = context;
		this.progressDialog = progressDialog;
	}

	/**
	 * The view is re-enabled and the dialog dismissed whenever a result or type 6 or 7 arrives; a
	 * null view or dialog just skips that step.
	 */
	public BaseHandler(Context context, View view, Dialog progressDialog) {
		this.context = context;
		this.view = view;
		this.progressDialog = progressDialog;
	}
	public BaseHandler(Context context, View view, Dialog progressDialog,boolean progressDialogb) {
		this.context = context;
		this.view = view;
		this.progressDialog = progressDialog;
		this.progressDialogb=progressDialogb;
	}
	public BaseHandler(Context context, View view, Dialog progressDialog,boolean progressDialogb,boolean isFinishPage,Activity activity) {
		this.context = context;
		this.view = view;
		this.progressDialog = progressDialog;
		this.progressDialogb=progressDialogb;
		this.isFinishPage=isFinishPage;
		this.activity=activity;
	}
	/**
	 * Binds the handler to the given looper instead of the calling thread's, so messages are
	 * handled on that looper's thread.
	 */
	public BaseHandler(Looper looper,Context context){
		super(looper);
		this.context = context;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1000:
			// Bundle.getString returns null for a missing key, so any of these fields can be
			// overwritten with null.
			result = msg.getData().getString("result");
			resultno = msg.getData().getString("resultno");
			resultmethod = msg.getData().getString("resultmethod");
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			if(view!=null){
				view.setEnabled(true);
			}
			if(progressDialogb){
				MyToast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
			break;
		case 1001:
			 result = msg.getData().getString("result");
			 resultno = msg.getData().getString("resultno");
			 resultmethod = msg.getData().getString("resultmethod");
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			if(view!=null){
				view.setEnabled(true);
			}
			if(progressDialogb){
				MyToast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
			break;
		case 1002:
			result = msg.getData().getString("result");
			resultno = msg.getData().getString("resultno");
			resultmethod = msg.getData().getString("resultmethod");
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (view != null) {
				view.setEnabled(true);
			}
			if (progressDialogb) {
				MyToast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
			break;
		case 1003:
			 result = msg.getData().getString("result");
			 resultno = msg.getData().getString("resultno");
			 resultmethod = msg.getData().getString("resultmethod");
			 if(progressDialog!=null){
					progressDialog.dismiss();
				}
				if(view!=null){
					view.setEnabled(true);
				}
				MyToast.makeText(context, result, Toast.LENGTH_SHORT).show();
		
		SharedPrefsUtil.putValue(context, "versionFlag", false);
			// flagdown works as a one-shot guard: it defaults to "0", the first 1003 sets it to
			// "1" and redirects, and later 1003 messages skip the redirect until it reads "0"
			// again.
			if(SharedPrefsUtil.getValue(context, "flagdown", "0").equals("0")){
			SharedPrefsUtil.putValue(context, "flagdown", "1");
			SharedPrefsUtil.putValue(context, "saltkey", "0");
			SharedPrefsUtil.putValue(context, "uid", "0");
			Intent it = new Intent(context, LoginActivity.class);
			// NEW_TASK lets a non-Activity context start the screen; CLEAR_TASK drops the existing
			// task so login becomes its only activity.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(it);
			}
			break;
		}
	}
	@Override
	public void NoNetwork(int type) {
		// Type 5 shows the retry layout or a toast, type 6 only restores the dialog and view, type
		// 7 also toasts; any other type does nothing.
		switch (type) {
		case 5:
			// With the retry layout present the result text goes into it; otherwise, as with the
			// default "", it is shown as a toast.
			if(unnet_content!=null){
				unnet_content .setVisibility(View.VISIBLE);
				illness_progress.setVisibility(View.GONE);
				tv_tryagain_content.setText(result);
			}else{
				MyToast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
			break;
		case 6:
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			if(view!=null){
				view.setEnabled(true);
			}
			break;
		case 7:
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			if(view!=null){
				view.setEnabled(true);
			}
			MyToast.makeText(context, result, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
