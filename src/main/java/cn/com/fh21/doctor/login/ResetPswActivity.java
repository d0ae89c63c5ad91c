/*
 * Lets a user who reached this screen with a phone number choose a new password and send it to the
 * reset endpoint. The text watcher enables the submit button once the field holds non-blank text.
 * The click handler validates the password and connectivity, then posts a POST request through the
 * shared request queue. A reply with errno "0" is routed through the handler, which passes the
 * phone number and new password to LoginActivity and closes both this screen and the one held in
 * ForgetPswActivity.activity. The activity adds itself to DoctorApplication's activity list on
 * create and removes itself on destroy.
 */
package cn.com.fh21.doctor.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.model.bean.ResetPwd;
import cn.com.fh21.doctor.setinfo.UISwitchButton;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.VerifyCheck;
import cn.com.fh21.doctor.view.ClearEditText;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

@ContentView(R.layout.reset_psw)
public class ResetPswActivity extends BaseActivity {

	private static final String TAG = "ResetPswActivity";
	/**
	 * Message code sent on a successful reset; only the handler's RESET case reacts to it, and any
	 * other what value falls through to default.
	 */
	private final int RESET = 0X000b;
	private InputMethodManager manager;
	private UISwitchButton showPswBtn;
	@ViewInject(R.id.reset_psw_inputNewPswEdit)
	private ClearEditText newPswEdit;
	@ViewInject(R.id.reset_psw_submitBtn)
	private Button submitBtn;
	@ViewInject(R.id.reset_psw_userNumText)
	private TextView userText;
	/**
	 * phoneStr comes from the "phoneNum" extra that SMSVerificationActivity puts on its intent;
	 * newPswStr is captured at submit time, so the handler forwards exactly what was sent, not
	 * later edits.
	 */
	private String phoneStr;
	private String newPswStr;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RESET:
				Intent it = new Intent(ResetPswActivity.this, LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("newPswStr", newPswStr);
				bundle.putString("phoneStr", phoneStr);
				L.e(TAG, phoneStr);
				it.putExtra("resetPsw", bundle);
				// CLEAR_TOP together with SINGLE_TOP brings an existing LoginActivity to the front
				// and drops the screens above it instead of stacking a new one; the "resetPsw"
				// bundle then arrives there as a new intent.
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Toast.makeText(ResetPswActivity.this, "重置密码成功", 2000).show();
				submitBtn.setEnabled(true);
				// The forget-password screen is finished first, then login is started, then this
				// screen finishes, so none of the reset flow stays on the back stack.
				ForgetPswActivity.activity.finish();
				startActivity(it);
				finish();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// Kept for onTouchEvent, which uses it to hide the soft keyboard.
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		phoneStr = getIntent().getStringExtra("phoneNum");
		// Only attaches a watcher, so until the first edit the button's enabled state is whatever
		// the layout declares.
		initSubmitBtn();
		userText.setText(phoneStr + "  您好：");
		showPswBtn = (UISwitchButton) findViewById(R.id.reset_psw_switchButton);
		// initTitle unchecks the switch before the listener below is attached, so that call does
		// not trigger the listener.
		initTitle();
		showPswBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the password as plain text and unchecked masks it again;
				// invalidate redraws the field with the new transformation.
				if(isChecked){
					newPswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					newPswEdit.invalidate();
					L.e(TAG, "重置密码被选中");
				}else if(!isChecked){
					newPswEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
					newPswEdit.invalidate();
					L.e(TAG, "重置密码取消选中");
				}
				
			}
		});

		DoctorApplication appUtil = DoctorApplication.getInstance();
		// Adds this screen to the shared activities list; onDestroy removes it, so the list holds
		// it only while it exists.
		appUtil.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.remove(this);
	}

	private void initTitle() {
		((TitleBar_layout) findViewById(R.id.reset_psw_title)).setTitle("重置密码");
		showPswBtn.setChecked(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes reach here; on a down event the keyboard of the
		// focused view is hidden unless it was forced open.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	private void initSubmitBtn() {
		newPswEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed before the check, so "   " keeps the button disabled while "a " enables
				// it; length and character rules wait for the click.
				if (!TextUtils.isEmpty(newPswEdit.getText().toString().trim())) {
					submitBtn.setEnabled(true);
				} else {
					submitBtn.setEnabled(false);
				}
			}
		});
	}

	@OnClick(R.id.reset_psw_submitBtn)
	public void submitBtn(View view) {
		newPswStr = newPswEdit.getText().toString().trim();
		// Format is checked before connectivity, and a request is sent only when both pass.
		if (!VerifyCheck.isPasswordVerify(newPswStr)) {
			Toast.makeText(this, "密码由6-16位字母，数字，下划线组成 ", Toast.LENGTH_SHORT).show();
		} else if(!NetworkUtils.isConnectInternet(this)){
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}else{
			showProgress();
			// Disabled while the request is in flight to block duplicate submits; every failure
			// path below enables it again, and the success path does so in the handler.
			submitBtn.setEnabled(false);
			GsonRequest<ResetPwd> resetRequest = new GsonRequest<ResetPwd>(
					Request.Method.POST, cn.com.fh21.doctor.common.HttpUrlComm.url_resetpwd,
					ResetPwd.class, params.getResetPwdParmas(phoneStr,newPswStr),
					new Response.Listener<ResetPwd>() {

						@Override
						public void onResponse(ResetPwd resetPwd) {
							hideProgress(); 
							if (resetPwd == null) {
								submitBtn.setEnabled(true);
								Toast.makeText(mContext, "重置失败", Toast.LENGTH_SHORT).show();
							} else {
								String errno = resetPwd.getErrno();
								// Any errno other than "0", including null, counts as failure and
								// shows the text FeiHuaErrnoNumManage maps it to.
								if(!"0".equals(errno)){
									submitBtn.setEnabled(true);
									Toast.makeText(mContext, FeiHuaErrnoNumManage.getErrnoMsg(errno), Toast.LENGTH_SHORT).show();
								}else{
									handler.sendEmptyMessage(RESET);
								}
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgress();
							submitBtn.setEnabled(true);
							String errmsg = "重置失败";
							// ServerError gets the busy message, TimeoutError and
							// HttpOkErrorNoError the poor-network message, and any other error
							// keeps the generic failure text.
							if (error instanceof ServerError) {
								errmsg = "服务器繁忙，请稍候再试";
							} else if (error instanceof TimeoutError) {
								errmsg = "网络不给力";
							}else if(error instanceof HttpOkErrorNoError){
								errmsg = "网络不给力";
							}
							Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
						}
					});
			mQueue.add(resetRequest);
			L.e(TAG, "手机号："+phoneStr);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {
		
		
	}
}
