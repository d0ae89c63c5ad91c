/*
 * Lets the user change their password through three fields that enable a submit button only while
 * all are filled. A click runs local checks, then posts old, new and confirmed passwords through
 * DoctorFactoty with flag 105. The progress dialog is shown on submit and passed with the button
 * to MyHandle. On a 105 reply, MyHandle stores the returned uid and the new password in shared
 * preferences and leaves the screen. onStop dismisses the dialog and cancels queued requests, and
 * onDestroy stops the queue.
 */
package cn.com.fh21.doctor.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.model.bean.Password;
import cn.com.fh21.doctor.sevice.DoctorFactoty;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.VerifyCheck;
import cn.com.fh21.doctor.view.ClearEditText;
import cn.com.fh21.doctor.view.ProgressDialogFlower;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

@ContentView(R.layout.update_psw)
public class UpdatePswActivity extends Activity {

	static UpdatePswActivity activity;
	/**
	 * Created in onCreate; its requests are cancelled in onStop and the queue itself is stopped in
	 * onDestroy.
	 */
	private RequestQueue mQueue = null;
	@ViewInject(R.id.update_psw_inputOldPswEdit)
	private ClearEditText oldPswEdit;
	@ViewInject(R.id.update_psw_inputNewPswEdit)
	private ClearEditText newPswEdit;
	@ViewInject(R.id.update_psw_confirmPswEdit)
	private ClearEditText reNewPswEidt;
	@ViewInject(R.id.update_psw_submitBtn)
	private Button submitBtn;

	/**
	 * Shown just before a submit request is sent and handed to MyHandle; onStop dismisses it so it
	 * does not stay up after the screen is hidden.
	 */
	private Dialog progressDialog;
	private InputMethodManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 第一行的方法去掉应用的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// RequestQueue initialized
		mQueue = Volley.newRequestQueue(getApplicationContext());
		activity = this;
		progressDialog = ProgressDialogFlower.createProgressDialog(this,
				1, R.drawable.flower, false);
		manager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		inputEdit();

		initTitle();

		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mQueue != null) {
			mQueue.stop();
		}
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.remove(this);
	}

	private void initTitle() {
		TitleBar_layout titleLayout = (TitleBar_layout) findViewById(R.id.update_psw_title_bar);
		titleLayout.setTitle("修改密码");
	}

	/**
	 * All three watchers apply the same rule whichever field changed: the button is enabled only
	 * when the trimmed old, new and confirm texts are all non-empty. For example old "abc", new "
	 * ", confirm "x" trims new to empty, so the button stays disabled. The rule runs only on text
	 * changes, so before any typing the button's state comes from the layout.
	 */
	private void inputEdit() {
		oldPswEdit.addTextChangedListener(new TextWatcher() {

			// 文本变化后
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(oldPswEdit.getText().toString().trim())) {
					submitBtn.setEnabled(!TextUtils.isEmpty(newPswEdit
							.getText().toString().trim())
							& !(TextUtils.isEmpty(reNewPswEidt.getText()
									.toString().trim())) ? true : false);

				} else {
					submitBtn.setEnabled(false);
				}
			}

			// 文本变化前
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// 文本正变化
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});

		newPswEdit.addTextChangedListener(new TextWatcher() {

			// 文本变化后
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(oldPswEdit.getText().toString().trim())) {
					submitBtn.setEnabled(!TextUtils.isEmpty(newPswEdit
							.getText().toString().trim())
							& !(TextUtils.isEmpty(reNewPswEidt.getText()
									.toString().trim())) ? true : false);

				} else {
					submitBtn.setEnabled(false);
				}
			}

			// 文本变化前
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// 文本正变化
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});

		reNewPswEidt.addTextChangedListener(new TextWatcher() {

			// 文本变化后
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(oldPswEdit.getText().toString().trim())) {
					submitBtn
							.setEnabled((!TextUtils.isEmpty(newPswEdit
									.getText().toString().trim()) & !(TextUtils
									.isEmpty(reNewPswEidt.getText().toString()
											.trim()))) ? true : false);

				} else {
					submitBtn.setEnabled(false);
				}
			}

			// 文本变化前
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// 文本正变化
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		// Hides the soft keyboard when leaving the screen, but only if a focused view with a
		// window token exists; the log lines record which branch ran.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			L.e("意见反馈", "进入点击事件");

			manager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			L.e("意见反馈", "没有进入点击事件");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (mQueue != null) {
			// Cancels the queued requests that MyRequestFilter accepts once the screen is no
			// longer visible.
			mQueue.cancelAll(new MyRequestFilter());
		}
		onTrimMemory(TRIM_MEMORY_RUNNING_MODERATE);
	}

	/**
	 * Checks run in a fixed order, and the first failure shows its toast and stops. Both new
	 * entries must pass VerifyCheck, the new password must differ from the old, the two new
	 * entries must match, and the device must be online. The old password is not format-checked
	 * here. For example old "abc123" with new and confirm "abc123" passes the format check but
	 * fails the second test.
	 */
	@OnClick(R.id.update_psw_submitBtn)
	public void submitBtn(View v) {
		String oldPsw = oldPswEdit.getText().toString().trim();
		String newPsw = newPswEdit.getText().toString().trim();
		String reNewPsw = reNewPswEidt.getText().toString().trim();

		if (VerifyCheck.isPasswordVerify(newPsw)
				&& VerifyCheck.isPasswordVerify(reNewPsw)) {
			if (!newPsw.equals(oldPsw)) {
				if (newPsw.equals(reNewPsw)) {
					if (NetworkUtils.isConnectInternet(this)) {
						// Disabling the button before sending keeps repeated clicks from posting
						// the change twice while the request is pending.
						submitBtn.setEnabled(false);
						progressDialog.show();
						Params parmas = new Params(this);
						// Flag 105 makes selectGetPost choose POST and is also the message code
						// MyHandle reacts to, so both must change together.
						DoctorFactoty.doctorUrlMethod(
								mQueue,
								this,
								"http://passport.dev.doctorapp.example/app/updatepwd",
								parmas.getUupdatePwdParmas(oldPsw, newPsw,
										reNewPsw),
								new MyHandle(this, submitBtn, progressDialog,
										true), 105);
					} else {
						Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
					}
					
				} else {
					Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				Toast.makeText(this, "新密码和旧密码不能一致", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(this, "密码由6-16位字母，数字，下划线组成",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press that reaches the activity, not consumed by a child view, closes the soft
		// keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Receives request results after BaseHandler's own handling; only message code 105 is acted
	 * on, and other codes are ignored here.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandle extends BaseHandler {

		public MyHandle(Context context) {
			super(context);
		}

		public MyHandle(Context context, View view, Dialog progressDialog) {
			super(context, view, progressDialog);
		}

		public MyHandle(Context context, View view, Dialog progressDialog,
				boolean isShowDialog) {
			super(context, view, progressDialog, isShowDialog);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 105:
				Bundle data = msg.getData();
				// The parsed reply arrives as a Serializable Password under the key "result".
				Password mUPassword = (Password) data.getSerializable("result");
				SharedPrefsUtil.putValue(UpdatePswActivity.this, "uid",
						mUPassword.getUid());
				SharedPrefsUtil.putValue(UpdatePswActivity.this, "userPsw",
						newPswEdit.getText().toString().trim());
				onBackPressed();
				break;
			default:
				break;

			}

		}
	}

}
