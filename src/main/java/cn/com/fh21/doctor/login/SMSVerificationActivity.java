/*
 * Runs the SMS-code step of two flows, chosen by the "message" value in the "forgetPsw" bundle:
 * "1" binds a phone and goes to UserCenterActivity, anything else goes to ResetPswActivity. The
 * bundle supplies the phone number, code type and the value sent when requesting a new code. A
 * 120-second countdown on the resend label is driven by MyHandle reposting message 2 every second,
 * with time and target as shared state that time() resets. Submitting posts the typed code for
 * checking; a reply with errno "0" sends VERIFY to the handler, which stops the countdown and
 * navigates. Lifecycle callbacks stop ticking in onStop and restart it in onRestart.
 */
package cn.com.fh21.doctor.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.usercenter.UserCenterActivity;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.view.ClearEditText;
import cn.com.fh21.doctor.view.MyToast;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

@ContentView(R.layout.forget_psw_verify_code)
public class SMSVerificationActivity extends BaseActivity {

	@ViewInject(R.id.forget_psw_verify_code_inputVerifyCodeEdit)
	private ClearEditText veriCodeEdit;
	@ViewInject(R.id.forget_psw_verify_code_verifyCodeText)
	private TextView showVeriCodeText;
	@ViewInject(R.id.forget_psw_verify_code_shownumText)
	private TextView showNumText;
	@ViewInject(R.id.forget_psw_verify_code_submitBtn)
	private Button submitBtn;
	/**
	 * Message code for a verified SMS code; MyHandle also uses 2 for a countdown tick and 3 for
	 * the bind-success toast.
	 */
	private final int VERIFY = 0X000B;
	private InputMethodManager manager;
	/**
	 * target is true while the countdown runs; time is the seconds shown, and both are read and
	 * written by time() and the tick handler.
	 */
	private boolean target;
	private int time;
	private MyHandle handle;
	private Bundle bundle;
	private String flag;
	/**
	 * Static reference to the most recent instance, assigned in onCreate.
	 */
	static SMSVerificationActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// rootView is set to the parent of the ll_id_sms view here and set again in onStart.
		rootView = (ViewGroup)findViewById(R.id.ll_id_sms).getParent();
		activity = this;
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// MyHandle ignores its Context argument; being an inner class, it reaches the activity's
		// fields directly.
		handle = new MyHandle(mContext);
		// Must run before initTitle and the submit handlers, which all read the bundle it loads.
		getBundleData();
		initTitle();
		initSubmitBtn();
		// Starts the countdown at once, so the resend label stays disabled for the first 120
		// seconds after opening.
		time();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void getBundleData() {
		bundle = getIntent().getBundleExtra("forgetPsw");
		// Keeps the first three characters and those at indexes 7 to 10, so "12345678901" is shown
		// as "123****8901"; the number needs at least 11 characters.
		String phoneStr = bundle.getString("phoneNum");
		String subPhone = phoneStr.substring(0, 3) + "****"
				+ phoneStr.substring(7, 11);
		showNumText.setText("请输入" + subPhone + "收到的短信验证码");
	}

	private void initTitle() {
		// Stored in the field because the VERIFY case reads it later to pick the destination.
		flag = bundle.getString("message");
		if ("1".equals(flag)) {
			((TitleBar_layout) findViewById(R.id.forget_psw_verify_titlebar))
					.setTitle("绑定手机");
		} else {
			((TitleBar_layout) findViewById(R.id.forget_psw_verify_titlebar))
					.setTitle("忘记密码");
		}
	}

	private void initSubmitBtn() {
		veriCodeEdit.addTextChangedListener(new TextWatcher() {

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
				// Trimmed, so a code made only of spaces keeps the button disabled.
				if (!TextUtils
						.isEmpty(veriCodeEdit.getText().toString().trim())) {
					submitBtn.setEnabled(true);
				} else {
					submitBtn.setEnabled(false);
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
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

	@SuppressLint("HandlerLeak")
	class MyHandle extends Handler {

		public MyHandle(Context context) {
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Trace after time(): time is 120, so the first tick shows 119 and the 119th shows 1;
			// the next tick sees time == 1, clears target, restores the label and resets time to
			// 120, and later ticks change nothing.
			case 2:
				// countdown tick for the "get code" button
				if (time == 1) {
					target = false;
					time = 120;
					showVeriCodeText.setTextColor(Color.parseColor("#000000"));
					showVeriCodeText.setText("重新获取");
					showVeriCodeText.setEnabled(true);
				}
				if (target) {
					time--;
					showVeriCodeText.setTextColor(Color.parseColor("#999999"));
					showVeriCodeText.setText(String.valueOf(time) + "秒");
					showVeriCodeText.setEnabled(false);
				}
				// Reposted on every tick, so the loop only ends through removeMessages(2) in
				// time(), onStop or the VERIFY case.
				sendEmptyMessageDelayed(2, 1000);
				break;
			case VERIFY:
				removeMessages(2);
				// Binding branch: a worker thread waits two seconds, opens UserCenterActivity with
				// the phone number and REORDER_TO_FRONT, then finishes this screen.
				if ("1".equals(flag)) { // 绑定手机
					Runnable runnable = new Runnable() {

						@Override
						public void run() {
							try {
								Thread.sleep(2000);
								Intent it = new Intent(SMSVerificationActivity.this,
										UserCenterActivity.class);
								it.putExtra("phoneNum", bundle.getString("phoneNum"));
								it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivity(it);
								// The toast is sent back through handle as message 3, so it is
								// shown on the handler's thread rather than on the worker.
								sendEmptyMessage(3);
								finish();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					};
					new Thread(runnable).start();
				} else { // 忘记密码
					// Forgot-password branch: ResetPswActivity reads this "phoneNum" extra in its
					// onCreate.
					Intent it = new Intent(SMSVerificationActivity.this,
							ResetPswActivity.class);
					it.putExtra("phoneNum", bundle.getString("phoneNum"));
					startActivity(it);
					finish();
				}
				break;
			case 3:
				MyToast.makeText(getApplicationContext(), "您的手机号码已成功绑定",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	}

	@Override
	protected void onStart() {
		super.onStart();
		rootView = (ViewGroup)findViewById(R.id.ll_id_sms).getParent();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Ticking resumes from the saved time and target values, so the countdown continues where
		// onStop paused it rather than by real elapsed time.
		handle.sendEmptyMessageDelayed(2, 1000);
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
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops ticking while hidden and re-enables submit and hides the progress dialog, so the
		// screen is usable if the user comes back.
		handle.removeMessages(2);
		submitBtn.setEnabled(true);
		hideProgress();
	}

	/**
	 * Requests a new code using the phone number, code type and "vericode" value from the bundle;
	 * the label stays disabled during the request, failures re-enable it, and success restarts the
	 * countdown through time().
	 */
	private void getSMSVeriCode() {
		if(!NetworkUtils.isConnectInternet(this)){
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}else{
			Map<String, String> checkCaptcharParmas = params.getCaptcharParmas(bundle.getString("phoneNum"),bundle.getString("captcharType"),bundle.getString("vericode"));
			showVeriCodeText.setEnabled(false);
			GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(Request.Method.POST,cn.com.fh21.doctor.common.HttpUrlComm.url_sendcaptchar,
							Captchar.class, checkCaptcharParmas,new Response.Listener<Captchar>() {
								@Override
								public void onResponse(Captchar captchar) {
									if (captchar == null) {
										showVeriCodeText.setEnabled(true);
										Toast.makeText(SMSVerificationActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
									} else {
										String errno = captchar.getErrno();
										if(!"0".equals(errno)){
											showVeriCodeText.setEnabled(true);
											Toast.makeText(SMSVerificationActivity.this, FeiHuaErrnoNumManage.getErrnoMsg(errno), Toast.LENGTH_SHORT).show();
										}else{
											time();
										}
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									String errmsg = "请求失败";
									showVeriCodeText.setEnabled(true);
									if (error instanceof ServerError) {
										errmsg = "服务器繁忙，请稍候再试";
									} else if (error instanceof TimeoutError) {
										errmsg = "网络不给力";
									}else if(error instanceof HttpOkErrorNoError){
										// ServerError gets the busy message and TimeoutError the
										// poor-network message; other errors keep the generic
										// request-failed text.
										errmsg = "网络返回200时的error_num";
									}
									Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
								}
							});
			mQueue.add(gsonRequest);
		}
		

	}

	@OnClick(R.id.forget_psw_verify_code_verifyCodeText)
	public void getVeriCodeClick(View view) {
		getSMSVeriCode();
	}

	@OnClick(R.id.forget_psw_verify_code_submitBtn)
	public void submitBtn(View view) {
		// Trimmed typed code; the button is only enabled when it is non-blank, but its format is
		// not checked here.
		final String veriCodeStr = veriCodeEdit.getText().toString().trim();
		if(!NetworkUtils.isConnectInternet(this)){
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}else{
			showProgress();
			submitBtn.setEnabled(false);
			GsonRequest<Captchar> veriRequest = new GsonRequest<Captchar>(
					Request.Method.POST,
					cn.com.fh21.doctor.common.HttpUrlComm.url_checkcaptchar, Captchar.class,
					params.getCheckCaptcharParmas(
							bundle.getString("phoneNum"),
								bundle.getString("captcharType"), veriCodeStr),
					new Response.Listener<Captchar>() {

						@Override
						public void onResponse(Captchar response) {
							if (response == null) {
								hideProgress();
								Toast.makeText(SMSVerificationActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
								submitBtn.setEnabled(true);
							} else {
								String errno = response.getErrno();
								if(!"0".equals(errno)){
									hideProgress();
									Toast.makeText(SMSVerificationActivity.this, FeiHuaErrnoNumManage.getErrnoMsg(errno), Toast.LENGTH_SHORT)
									.show();
									submitBtn.setEnabled(true);
								}else{
									// On success the progress dialog stays visible; the VERIFY
									// case navigates away and finishes, and onStop hides the
									// progress.
									handle.sendEmptyMessage(VERIFY);
								}
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgress();
							submitBtn.setEnabled(true);
							// Error types other than the three below keep this empty message.
							String errmsg = "";
							if (error instanceof ServerError) {
								errmsg = "服务器繁忙，请稍候再试";
							} else if (error instanceof TimeoutError) {
								errmsg = "网络不给力";
							}else if(error instanceof HttpOkErrorNoError){
								errmsg = "网络返回200时的error_num";
							}
							Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
						}
					});
			mQueue.add(veriRequest);
		}
	}

	private void time() {
		showVeriCodeText.setEnabled(false);
		// Existing ticks are removed first so only one tick chain runs, even if a restart comes
		// mid-countdown.
		handle.removeMessages(2);
		time = 120;
		target = true;
		handle.sendEmptyMessageDelayed(2, 1 * 1000);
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
