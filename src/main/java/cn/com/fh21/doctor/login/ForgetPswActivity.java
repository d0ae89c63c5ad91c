/*
 * Runs the first step of password recovery, where the user enters a phone number and a picture
 * captcha. A new captcha image is fetched on every onStart, and submit posts both values to the
 * captcha-send URL with type "3". When errno is "0", the phone number, code and type go in a
 * Bundle to SMSVerificationActivity; otherwise a toast shows the errno text or a network message.
 * The next button stays disabled until both fields are non-empty, and it is also disabled while a
 * request is pending. Each instance adds itself to the application's activities list in onCreate
 * and removes itself in onDestroy.
 */
package cn.com.fh21.doctor.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.sevice.DoctorFactoty;
import cn.com.fh21.doctor.sevice.Params;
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

import java.util.Map;

@ContentView(R.layout.forget_psw_main)
public class ForgetPswActivity extends BaseActivity{
	private InputMethodManager manager;
	/**
	 * Holds the most recently created instance. It is assigned in onCreate and is not cleared in
	 * onDestroy.
	 */
	static ForgetPswActivity activity;
	@ViewInject(R.id.forget_psw_main_phoneNumEdit)
	private ClearEditText phoneNumEdit;  //手机号
	@ViewInject(R.id.forget_psw_main_verificationCodeEdit)
	private ClearEditText picVeriCodeEdit;  //验证码
	@ViewInject(R.id.forget_psw_main_servicePhoneText)
	private TextView servicePhoneText; //客服电话
	@ViewInject(R.id.forget_psw_main_verificationCodeImgView)
	private ImageView veriCodeImgView;  //验证码图片显示
	@ViewInject(R.id.forget_psw_main_nextBtn)
	private Button submitBtn; // 下一步按钮
	/**
	 * phoneStr and veriCodeStr are overwritten on each submit and read again by the success
	 * listener to fill the Bundle, so they carry the values from the latest submit.
	 */
	private String phoneStr;
	private String veriCodeStr;
	private Dialog progressDialog;
	private final String TAG = "ForgetPswActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //设置无标题栏
		// Binds the @ContentView layout and the @ViewInject fields. It must run before initTitle
		// and inputEdit; otherwise phoneNumEdit and the other fields would still be null when the
		// title is set and the text watchers are attached.
		ViewUtils.inject(this);
		activity = this;
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initTitle();
		inputEdit();
		DoctorApplication appUtil=DoctorApplication.getInstance();
		// Paired with the removal in onDestroy, so the shared list holds this screen only while it
		// exists.
		appUtil.activities.add(this);
	}
    @Override
    protected void onDestroy() {
	    super.onDestroy();
	    DoctorApplication appUtil=DoctorApplication.getInstance();
	    appUtil.activities.remove(this);
    }
	@Override
	public void initView() {

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cs) {
		
	}
	/*标题栏功能初始化*/
	private void initTitle(){
		TitleBar_layout titleBarLayout = (TitleBar_layout) findViewById(R.id.forget_psw_main_titleBar);
		titleBarLayout.setTitle("忘记密码");
		// Sets the inherited rootView field to the parent of the ll_id view.
		rootView = (ViewGroup)findViewById(R.id.ll_id).getParent();
	}
	@OnClick(R.id.forget_psw_main_nextBtn)
	public void submit(View v){
		manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		phoneStr = phoneNumEdit.getText().toString().trim();
		veriCodeStr = picVeriCodeEdit.getText().toString().trim();
		// The checks run in order and stop at the first failure: phone format, then captcha
		// format, then connectivity. A request is sent only when all three pass.
		if (!VerifyCheck.isMobilePhoneVerify(phoneStr)) {
			Toast.makeText(getApplicationContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
		} else if (!VerifyCheck.isPicVerify(veriCodeStr)) {
			Toast.makeText(getApplicationContext(), "验证码不正确", Toast.LENGTH_SHORT).show();
		} else if (!NetworkUtils.isConnectInternet(this)) {
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		} else {
			// The success listener re-enables the button in both errno branches, so a second
			// submit cannot start while the first request is awaiting its response.
			submitBtn.setEnabled(false);
			showProgress();
			Class c = Captchar.class;
			// The same type value "3" is sent to SMSVerificationActivity as captcharType, so the
			// two must stay in sync.
			Map<String, String> checkCaptcharParmas = params.getCaptcharParmas(phoneStr, "3", veriCodeStr);
			GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(Request.Method.POST, cn.com.fh21.doctor.common.HttpUrlComm.url_sendcaptchar, c, checkCaptcharParmas, new Response.Listener<Captchar>() {
						@Override
						public void onResponse(Captchar captchar) {
							hideProgress();
							String errno = captchar.getErrno();
							// Only errno "0" counts as success. A null errno also takes the
							// failure branch, because the comparison is written as
							// "0".equals(errno).
							if (!"0".equals(errno)) {
								Toast.makeText(ForgetPswActivity.this, FeiHuaErrnoNumManage.getErrnoMsg(errno), Toast.LENGTH_SHORT).show();
								submitBtn.setEnabled(true);
							} else {
								submitBtn.setEnabled(true);
								Intent it = new Intent(ForgetPswActivity.this, SMSVerificationActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("phoneNum", phoneStr);
								bundle.putString("vericode", veriCodeStr);
								bundle.putString("captcharType", "3");
								// The Bundle is stored under the extra key "forgetPsw", so the
								// receiving activity must read that key to get phoneNum, vericode
								// and captcharType.
								it.putExtra("forgetPsw", bundle);
								startActivity(it);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgress();
							String errmsg = "验证失败";
							// Maps the error class to a message. ServerError gives the server-busy
							// text, TimeoutError and HttpOkErrorNoError both give the poor-network
							// text, and any other error keeps the default verification-failed
							// text.
							if (error instanceof ServerError) {
								errmsg = "服务器繁忙，请稍候再试";
							} else if (error instanceof TimeoutError) {
								errmsg = "网络不给力";
							} else if (error instanceof HttpOkErrorNoError) {
								errmsg = "网络不给力";
							}
							Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
						}
					});
			mQueue.add(gsonRequest);
			// The request runs asynchronously, so this log is written before either listener runs
			// and before SMSVerificationActivity can start.
			L.e(TAG, "第一个页面即将跳转");
		}
	}

	@OnClick(R.id.forget_psw_main_verificationCodeImgView)
	public void veriCodeImgClick(View v){
		// Each tap on the captcha image requests a new one.
		getVeriCodeBitmap();
	}
	@OnClick(R.id.forget_psw_main_servicePhoneText)
	public void callToService(View v){
		Intent it = new Intent();
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		it.setAction(Intent.ACTION_DIAL);
		it.setData(Uri.parse("tel:" + "010-55501234"));
		startActivity(it);
	}
	/**
	 * Only passes its constructor arguments to BaseHandler. handleMessage gives every message to
	 * super, and its switch has no cases.
	 */
	class MyHandler extends BaseHandler {

		public MyHandler(Context context) {
			super(context);
		}

		public MyHandler(Context context, View rootView,
				Dialog progressDialog) {
			super(context, rootView, progressDialog);
		}

		public MyHandler(Context context, View rootView,
				Dialog progressDialog, boolean progressDialogFlag) {
			super(context, rootView, progressDialog, progressDialogFlag);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}
		}

	}
	@Override 
	protected void onRestoreInstanceState(Bundle savedInstanceState) { 
	       // Always call the superclass so it can restore the view hierarchy 
	       super.onRestoreInstanceState(savedInstanceState); 
	}  
	@Override 
	protected void onSaveInstanceState(Bundle outState) { 
	       super.onSaveInstanceState(outState); 
	} 
	/**
	 * 用来处理点击屏幕其他地方时软键盘隐藏
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The keyboard is hidden only on ACTION_DOWN, and only when a focused view with a window
		// token exists. The event is still passed to super, so normal touch handling continues.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 两个输入框的文本内容监听器，如果两个输入框都有内容，按钮才可用
	 */
	private void inputEdit() {
		phoneNumEdit.addTextChangedListener(new TextWatcher() {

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
				// The button is enabled only when the trimmed phone and captcha texts are both
				// non-empty. For example, a phone field holding only spaces trims to empty, so the
				// button stays disabled.
				if (!TextUtils.isEmpty(phoneNumEdit.getText().toString()
						.trim())) {
					submitBtn
							.setEnabled(TextUtils.isEmpty(picVeriCodeEdit
									.getText().toString().trim()) ? false
									: true);
				} else {
					submitBtn.setEnabled(false);
				}
			}
		});
		// Repeats the phone watcher's check, so typing in either field re-evaluates the same
		// condition.
		picVeriCodeEdit.addTextChangedListener(new TextWatcher() {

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
				if (!TextUtils.isEmpty(phoneNumEdit.getText().toString()
						.trim())) {
					submitBtn
							.setEnabled(TextUtils.isEmpty(picVeriCodeEdit.getText().toString().trim())? false: true);
				} else {
					submitBtn.setEnabled(false);
				}
			}

		});
	}
    /**
     * 获取验证码图片
     */
	private void getVeriCodeBitmap(){
		L.e(TAG,"忘记密码1进入获取图片验证码");
    	if(NetworkUtils.isConnectInternet(ForgetPswActivity.this)){
    		// The image view is disabled only for the getImageView call and is re-enabled as soon
    		// as that call returns.
    		veriCodeImgView.setEnabled(false);
    		Params parms = new Params(ForgetPswActivity.this);
    		DoctorFactoty.getImageView(mQueue,this,cn.com.fh21.doctor.common.HttpUrlComm.url_create, parms.getCreate(0,0,0),veriCodeImgView,R.drawable.jiazaizhong, R.drawable.jiazaizhong);
    		veriCodeImgView.setEnabled(true);
    	} else {
    		Toast.makeText(ForgetPswActivity.this, "网络不给力",Toast.LENGTH_SHORT).show();
    		// With no connection, the loading placeholder replaces any captcha shown before, so no
    		// earlier image stays visible.
    		veriCodeImgView.setImageResource(R.drawable.jiazaizhong);
    	}
    }
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, including a return from SMSVerificationActivity, so a new captcha
		// is loaded and the typed code is cleared. Clearing the field fires its watcher, which
		// disables the next button.
		getVeriCodeBitmap();
		picVeriCodeEdit.setText("");
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		L.e(TAG,"忘记密码1onRestart");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
