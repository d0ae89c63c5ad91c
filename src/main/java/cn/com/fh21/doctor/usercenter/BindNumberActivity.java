/*
 * Binds a mobile number to the account in two network steps, both started from the submit button.
 * After local checks with VerifyCheck, a lookup request tagged 217 asks whether the number already
 * belongs to a user. MyHandler receives the reply and either calls sendCaptchar directly or, when
 * a username comes back, first asks for confirmation in isCountinue. sendCaptchar posts the number
 * and the picture code; when errno is "0" it opens SMSVerificationActivity with both values and
 * finishes. phoneStr and veriCodeStr carry state between these steps, and every request goes
 * through mQueue, which is created in initView and stopped in onDestroy.
 */
package cn.com.fh21.doctor.usercenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.login.SMSVerificationActivity;
import cn.com.fh21.doctor.model.bean.MobileUser;
import cn.com.fh21.doctor.sevice.DoctorFactoty;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.VerifyCheck;
import cn.com.fh21.doctor.view.ClearEditText;
import cn.com.fh21.doctor.view.MyAlertDialog;
import cn.com.fh21.doctor.view.MyToast;
import cn.com.fh21.doctor.view.ProgressDialogFlower;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 绑定手机
 */
public class BindNumberActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.title_bar)
	private TitleBar_layout titleBar_layout;
	@ViewInject(R.id.et_phonenumber)
	private ClearEditText et_phonenumber;
	@ViewInject(R.id.et_security_code)
	private ClearEditText et_security_code;
	@ViewInject(R.id.iv_image)
	private ImageView iv_image;
	@ViewInject(R.id.bt_submit)
	private Button bt_submit;

	private Dialog progressDialog;
	private InputMethodManager manager;

	/**
	 * Last number read from et_phonenumber, refreshed when the field loses focus and again on
	 * submit; sendCaptchar and the SMS screen use this copy, not the live field.
	 */
	private String phoneStr;
	/**
	 * Picture code sent with the SMS request; sendCaptchar reads it from the field again before
	 * posting.
	 */
	private String veriCodeStr;

	/**
	 * One Volley queue serves the picture captcha, the number lookup and the SMS request; it stays
	 * null until initView runs.
	 */
	private RequestQueue mQueue = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData(savedInstanceState);
	}

	@Override
	public void initView() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bindnumber);
		ViewUtils.inject(this);
		rootView = (ViewGroup) findViewById(R.id.ll_id).getParent();

		titleBar_layout.setTitle("绑定手机");

		mQueue = Volley.newRequestQueue(getApplicationContext());

		// Built once here and handed to MyHandler on each submit.
		progressDialog = ProgressDialogFlower.createProgressDialog(this, 1, R.drawable.flower, false);

		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		/**
		 * 判断editText文本框是否为空
		 */
		checkEditEmpty();
		// Keeps phoneStr current as soon as the user moves to another field, before submit reads
		// it again.
		et_phonenumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					phoneStr = et_phonenumber.getText().toString().trim();
				}
			}
		});

		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.add(this);
		bt_submit.setOnClickListener(this);
		iv_image.setOnClickListener(this);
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

	/**
	 * 键盘隐形
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击外部时隐藏输入法
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 判断EditText输入框是否为空
	 */
	private void checkEditEmpty() {
		// 判断手机号输入框是否为空
		et_phonenumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Submit is enabled only while both trimmed fields are non-empty; for example, a
				// filled phone number with an empty code keeps it disabled. The second watcher
				// mirrors this, so typing in either field re-evaluates both.
				if (!TextUtils.isEmpty(et_phonenumber.getText().toString().trim())) {
					if (!TextUtils.isEmpty(et_security_code.getText().toString().trim())) {
						bt_submit.setEnabled(true);
					} else
						bt_submit.setEnabled(false);
				} else {
					bt_submit.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 判断验证码输入框是否为空
		et_security_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(et_security_code.getText().toString().trim())) {
					if (!TextUtils.isEmpty(et_phonenumber.getText().toString().trim())) {
						bt_submit.setEnabled(true);
					} else
						bt_submit.setEnabled(false);
				} else {
					bt_submit.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 获取图片验证码
	 */
	private void getVeriCodeBitmap() {
		L.e("忘记密码1", "进入获取图片验证码");
		// Without a connection no request is made, and the loading drawable is left as a
		// placeholder.
		if (NetworkUtils.isConnectInternet(this)) {
			// The image is disabled while the request is issued to block repeated taps, and it is
			// re-enabled as soon as getImageView returns.
			iv_image.setEnabled(false);
			// parms.getCreate(0, 0, 0) supplies the parameters for the captcha image at
			// url_create, and the jiazaizhong drawable is passed for both of the image slots.
			Params parms = new Params(this);
			/**
			 * 更换验证码
			 */
			DoctorFactoty.getImageView(mQueue, this, HttpUrlComm.url_create,
					parms.getCreate(0, 0, 0), iv_image, R.drawable.jiazaizhong, R.drawable.jiazaizhong);
			iv_image.setEnabled(true);
		} else {
			MyToast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
			iv_image.setImageResource(R.drawable.jiazaizhong);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A fresh picture captcha is fetched each time the screen becomes visible, and the typed
		// code is cleared because it belonged to the previous image.
		getVeriCodeBitmap();
		et_security_code.setText("");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MobclickAgent.onPause(this);
	}

	private void isCountinue(String username) {
		final MyAlertDialog myDialog = new MyAlertDialog(this, 0, "绑定", "放弃", true);
		myDialog.setTitle("");
		// The message names the account that already holds the number. Confirming sends the SMS
		// request for the same phoneStr; declining loads a new captcha and clears the code, so the
		// user has to start again.
		myDialog.setMessage("该手机号已与" + username + "绑定" + "\n" + "是否继续绑定");
		myDialog.setPositiveButton("绑定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				sendCaptchar();
			}
		});
		myDialog.setNegativeButton("放弃", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				getVeriCodeBitmap();
				et_security_code.setText("");
			}
		});
	}

	private void sendCaptchar() {
		// 发送验证码
		showProgress(progressImage_JU_HUA);
		veriCodeStr = et_security_code.getText().toString().trim();
		Class<Captchar> captcharClass = Captchar.class;
		// The type "2" passed here matches the captcharType that is forwarded to the SMS screen.
		Map<String, String> checkCaptcharParmas = params.getCaptcharParmas(phoneStr, "2", veriCodeStr);
		// 1: POST
		GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(Request.Method.POST,
				HttpUrlComm.url_sendcaptchar,
				captcharClass, checkCaptcharParmas, new Response.Listener<Captchar>() {

					@Override
					public void onResponse(Captchar captchar) {
						// The progress indicator is hidden and the button re-enabled on every
						// successful HTTP reply, whatever the errno.
						hideProgress(progressImage_JU_HUA);
						if (bt_submit != null) {
							bt_submit.setEnabled(true);
						}
						// Any errno other than "0" is shown as the text FeiHuaErrnoNumManage maps
						// it to, and a new captcha is loaded because the old one has already been
						// submitted.
						if (!"0".equals(captchar.getErrno())) {
							Toast.makeText(mContext, FeiHuaErrnoNumManage.getErrnoMsg(captchar.getErrno()), Toast.LENGTH_SHORT).show();
							getVeriCodeBitmap();
							return;
						}
						// The SMS screen gets everything in one Bundle under the key forgetPsw,
						// including message "1" and captcharType "2"; this activity then finishes,
						// so going back skips it.
						Intent it = new Intent(BindNumberActivity.this, SMSVerificationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("phoneNum", phoneStr);
						bundle.putString("vericode", veriCodeStr);
						bundle.putString("message", "1");
						bundle.putString("captcharType", "2");
						it.putExtra("forgetPsw", bundle);
						startActivity(it);
						finish();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						hideProgress(progressImage_JU_HUA);
						String errmsg = "";
						// Only server, timeout and HttpOkErrorNoError errors get a message; any
						// other VolleyError leaves errmsg as the empty string.
						if (error instanceof ServerError) {
							errmsg = "服务器繁忙，请稍候再试";
						} else if (error instanceof TimeoutError) {
							errmsg = "网络不给力";
						} else if (error instanceof HttpOkErrorNoError) {
							errmsg = "网络返回200时的error_num";
						}
						Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
					}
				});
		// Nothing is sent until the queue dispatches the request; both outcomes are handled in the
		// listeners above.
		mQueue.add(gsonRequest);
	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_image:
			getVeriCodeBitmap();
			break;
		case R.id.bt_submit:
			// 隐藏软键盘
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			phoneStr = et_phonenumber.getText().toString().trim();
			veriCodeStr = et_security_code.getText().toString().trim();
			// The phone format is checked first and the picture code second, so a bad number
			// reports only the number error.
			if (VerifyCheck.isMobilePhoneVerify(phoneStr)) {
				if (!VerifyCheck.isPicVerify(veriCodeStr)) {
					Toast.makeText(getApplicationContext(), "验证码不正确", Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				Toast.makeText(getApplicationContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (NetworkUtils.isConnectInternet(BindNumberActivity.this)) {
				showProgress(progressImage_JU_HUA);
				// The button stays disabled until MyHandler's 217 case enables it again, which
				// blocks duplicate lookups.
				bt_submit.setEnabled(false);
				Params parms = new Params(BindNumberActivity.this);
				// The last argument, 217, is the message code that MyHandler's switch matches, so
				// the two values must stay equal.
				DoctorFactoty.doctorUrlMethod(mQueue, this, HttpUrlComm.url_getuserbymobile,
						parms.getUserbymobile(phoneStr), new MyHandler(this, bt_submit, progressDialog, true),
						217);

			} else {
				MyToast.makeText(BindNumberActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends BaseHandler {

		public MyHandler(Context context) {
			super(context);
		}

		public MyHandler(Context context, View view, Dialog progressDialog) {
			super(context, view, progressDialog);
		}

		public MyHandler(Context context, View view, Dialog progressDialog, boolean dialogFlag) {
			super(context, view, progressDialog, dialogFlag);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Matches the code sent with the number lookup; the result arrives as a serialized
			// MobileUser under the key result.
			case 217:
				hideProgress(progressImage_JU_HUA);
				if (bt_submit != null) {
					bt_submit.setEnabled(true);
				}
				MobileUser mobileUser = (MobileUser) msg.getData().getSerializable("result");
				MobileUser.User user = mobileUser.getUser();
				String username = user.getUsername();// 用户名
				// An empty username means the number is not bound yet, so the SMS is requested
				// right away; any other value asks for confirmation first.
				if ("".equals(username)) {
					// 没有绑定
					sendCaptchar();
				} else {
					// 绑定过了
					isCountinue(username);
				}
				break;
			}
		}

	}

}
