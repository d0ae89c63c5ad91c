/*
 * Drives the doctor login screen. It fills in stored credentials and the saved avatar, and checks
 * for an app update when the device is online. A login press becomes two chained Volley requests:
 * sumbit (or onNewIntent after a password reset) calls login(), which posts the credentials. On
 * errno "0", login() writes session values to SharedPrefsUtil and calls getDoctorDetail(), which
 * saves the profile, syncs the local user database on a worker thread and opens NewMainActivity.
 * The update check goes through DoctorFactoty and comes back to MyHandler as what 90, after which
 * update() may show a dialog and updateAPP() downloads the package and opens the installer. The
 * submit button's enabled state is shared by the text watchers, both requests' callbacks and
 * onStop.
 */
package cn.com.fh21.doctor.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.config.FeiHuaIAskConfig;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.door.UserInfoHelper;
import cn.com.fh21.doctor.model.bean.CheckUpdate;
import cn.com.fh21.doctor.model.bean.Login;
import cn.com.fh21.doctor.model.bean.LoginUserInfo;
import cn.com.fh21.doctor.mqtt.ServiceUtils;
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
import cn.com.fh21.doctor.ui.activity.me.GetMyPatientListDao;
import cn.com.fh21.doctor.ui.activity.register.RegisterActivity;
import cn.com.fh21.doctor.utils.CircleImageView;
import cn.com.fh21.doctor.utils.IMEIUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.VerifyCheck;
import cn.com.fh21.doctor.utils.VersionsUtils;
import cn.com.fh21.doctor.view.ClearEditText;
import cn.com.fh21.doctor.view.MyAlertDialog;
import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * <ul>
 * <li>
 * <b>类描述</b> 登录主界面
 * </ul>
 */
@ContentView(R.layout.login_main)
public class LoginActivity extends BaseActivity {
	@ViewInject(R.id.login_main_nameEdit)
	private ClearEditText login_username;
	@ViewInject(R.id.login_main_pswEdit)
	private ClearEditText login_password;
	@ViewInject(R.id.login_main_loginBtn)
	private Button login_button_sumbitBtn;
	@ViewInject(R.id.login_main_registerTextView)
	private TextView registerText;
	@ViewInject(R.id.login_main_forgetPswTextView)
	private TextView forgetPswText;
	@ViewInject(R.id.login_main_iconImgView)
	private CircleImageView login_iconImgView;
	/**
	 * Used only by onTouchEvent to hide the soft keyboard.
	 */
	private InputMethodManager manager;
	public static long mExitTime;
	/**
	 * The same object as this; it is set in onCreate and serves as the preferences context inside
	 * the getDoctorDetail callbacks.
	 */
	private Context activity;
	/**
	 * Loaded in update() from the "versionFlag" preference, which defaults to true; false means
	 * the user chose to postpone, so no upgrade dialog is shown.
	 */
	private boolean versionFlag;
	private final String TAG = "LoginActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placed before ViewUtils.inject, which applies the @ContentView layout, because Android
		// only accepts window features before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Fills the @ViewInject fields and binds the @OnClick methods; every field use below
		// depends on this running first.
		ViewUtils.inject(this);
		activity = LoginActivity.this;
		DoctorApplication.issucceed = true;
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The watchers are attached before the fields are filled below, so setText fires them.
		// Filling the username leaves the button disabled while the password is still empty, and
		// filling the password then enables it.
		initEditEmpty();
		// 检查升级接口
		if (NetworkUtils.isConnectInternet(LoginActivity.this)) {
			versionNum();
		}
		// These credentials were saved by an earlier successful login. If both are empty, the
		// default head image is shown. Otherwise the avatar URL that getDoctorDetail cached under
		// "default_avatar" is loaded with memory and disk caching, using the default image as both
		// the stub and the empty-URI fallback.
		String nameStr = SharedPrefsUtil.getValue(LoginActivity.this,
				"userName", "");
		String pswStr = SharedPrefsUtil.getValue(
				LoginActivity.this, "userPsw", "");
		if(TextUtils.isEmpty(nameStr)&&TextUtils.isEmpty(pswStr)){
			login_iconImgView.setImageResource(R.drawable.head_portrait);
			L.e(TAG,"登陆用户名密码为空，头像设置默认");
		}else{
			login_username.setText(nameStr);
			login_password.setText(pswStr);
			L.e(TAG,"登陆开始运行获取图片");
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.head_portrait)
			.showImageForEmptyUri(R.drawable.head_portrait)
			.cacheInMemory(true).cacheOnDisc(true).build();
			String default_avatar = SharedPrefsUtil.getValue(activity,
					"default_avatar", "");
			ImageLoader.getInstance().displayImage(default_avatar,
					login_iconImgView, options);
		}
		
		DoctorApplication appUtil = DoctorApplication
				.getInstance();
		// Registers this screen in the application's activity list; onDestroy removes it again.
		appUtil.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DoctorApplication appUtil = DoctorApplication
				.getInstance();
		appUtil.activities.remove(this);
	}

	// 从注册界面获取数据
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A "resetPsw" bundle carries the phone number and the new password. Both are filled in
		// and login() runs at once, without the password-format or connectivity checks that sumbit
		// applies.
		Bundle bundle = intent.getBundleExtra("resetPsw");
		if (bundle != null) {
			L.e(TAG,"登陆bundle不为空");
			login_username.setText(bundle.getString("phoneStr"));
			login_password.setText(bundle.getString("newPswStr"));
			login();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(LoginActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(LoginActivity.this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public <T> void jumpActivity(Context context, Class<T> clazz) {
	}

	/**
	 * 输入框为空时，登陆按钮不可用
	 */
	private void initEditEmpty() {
		// Keeps the submit button enabled only while both trimmed fields are non-empty. Emptying
		// the username, for example leaving only spaces, also clears the password. That fires the
		// password watcher as well, and the button stays disabled.
		login_username.addTextChangedListener(new TextWatcher() { // 监听输入框
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						if (!TextUtils.isEmpty(login_username.getText()
								.toString().trim())) {
							login_button_sumbitBtn
									.setEnabled(!TextUtils.isEmpty(login_password
											.getText().toString().trim()));
						} else {
							login_password.setText("");
							login_button_sumbitBtn.setEnabled(false);
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

		// Follows the same rule from the password side, except that an empty password leaves the
		// username alone.
		login_password.addTextChangedListener(new TextWatcher() { // 监听输入框
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						if (!TextUtils.isEmpty(login_password.getText()
								.toString().trim())) {
							login_button_sumbitBtn
									.setEnabled(!TextUtils.isEmpty(login_username
											.getText().toString().trim()));
						} else {
							login_button_sumbitBtn.setEnabled(false);
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
	}

	@Override
	// 点击屏幕时关闭键盘
	public boolean onTouchEvent(MotionEvent event) {
		// Only the initial touch-down closes the keyboard. The focused view and its window token
		// are checked first because hideSoftInputFromWindow needs a token.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 注册跳转
	 */
	@OnClick(R.id.login_main_registerTextView)
	public void register(View view) {
		startActivity(new Intent(mContext, RegisterActivity.class));
	}

	/**
	 * 登陆判断
	 */
	@OnClick(R.id.login_main_loginBtn)
	public void sumbit(View view) {
		// Only the password goes through VerifyCheck here; the username is checked solely by the
		// text watchers. A password that fails the format check gets the username-or-password
		// toast without any request being sent.
		String passwd = login_password.getText().toString().trim();
		if (VerifyCheck.isPasswordVerify(passwd)) {
			if (NetworkUtils.isConnectInternet(LoginActivity.this)) {
				login();
			} else {
				Toast.makeText(LoginActivity.this.getApplicationContext(), "网络不给力",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(LoginActivity.this.getApplicationContext(),
					"用户名或密码错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 忘记密码跳转
	 */
	@OnClick(R.id.login_main_forgetPswTextView)
	public void forgetPsw(View view) {
		Intent intent = new Intent(this, ForgetPswActivity.class);
		startActivity(intent);
	}

	/**
	 * 
	 * 登录界面升级
	 */
	private void versionNum() {
		// Sends the update-check request with only the common parameters. The result reaches a
		// MyHandler as what 90, and the handler passes the CheckUpdate to update().
		DoctorFactoty.doctorUrlMethod(mQueue, LoginActivity.this,
				HttpUrlComm.url_app_check_update, new Params(LoginActivity.this)
				.getCommonParmas(new HashMap<String, String>()),
				new MyHandler(LoginActivity.this), 90);

	}

	/**
	 * 登陆
	 */
	private void login() {
		L.e(TAG, "进入登录请求");
		// These values are read once for the request. The success callback reads the fields again
		// when saving, so what gets stored is what the fields hold when the response arrives.
		final String username = login_username.getText().toString().trim();
		final String passwd = login_password.getText().toString().trim();
		// The button stays disabled until a callback turns it back on, which blocks duplicate
		// submissions while the request is in flight. Every failure branch below and errorListener
		// re-enable it.
		login_button_sumbitBtn.setEnabled(false);
		// The device identifier is sent as the third login parameter; when IMEIUtil returns null,
		// the username is sent in its place.
		String mac = IMEIUtil.getImei(LoginActivity.this);
		FeiHuaIAskConfig.isjump = true;
		showProgress();
		GsonRequest<Login> stringPost = new GsonRequest<Login>(
				Request.Method.POST,
				HttpUrlComm.url_longin,
				Login.class,
				params.getLoginParmas(username, passwd,
						(mac == null) ? username : mac),
						new Response.Listener<Login>() {
							@Override
							public void onResponse(Login login) {
								if (login == null) {
									hideProgress();
									login_button_sumbitBtn.setEnabled(true);
									Toast.makeText(mContext, "登录失败",
											Toast.LENGTH_SHORT).show();
								} else {
									String errno = login.getErrno();
									// Only errno "0" counts as success; any other code is turned
									// into a message by FeiHuaErrnoNumManage.
									if ("0".equals(errno)) {
										//分别存User info相应信息
										String saveName = SharedPrefsUtil.getValue(mContext, "userName", "");
										//先判断前后用户名是否相同
										if(!login_username.getText().toString().trim().equals(saveName)){
											SharedPrefsUtil.putValue(
													mContext, "userName", login_username
													.getText().toString()
													.trim());
											SharedPrefsUtil.putValue(mContext, "frontend_nickname", "飞华医生");
											SharedPrefsUtil.putValue(mContext, "doctorlevel", "");
										}
										SharedPrefsUtil.putValue(
												mContext, "userPsw", login_password
												.getText().toString()
												.trim());

										// 将用户名和salt值保存本地
										SharedPrefsUtil.putValue(mContext, "usertype",
												login.getUsertype());
										SharedPrefsUtil.putValue(mContext, "saltkey",
												login.getSaltkey());
										SharedPrefsUtil.putValue(mContext, "mobile",
												login.getMobile());
										SharedPrefsUtil.putValue(mContext, "uid",
												login.getUid());
										SharedPrefsUtil.putValue(mContext, "mqtturl",
												login.getMqtturl());
										SharedPrefsUtil.putValue(mContext, "mqttuser",
												login.getMqttuser());
										SharedPrefsUtil.putValue(mContext, "mqttpwd",
												login.getMqttpwd());
										SharedPrefsUtil.putValue(mContext, "flagdown", "0");

										// Combines name and user type; for example, name "doc"
										// with type "2" gives "doc2".
										SharedPrefsUtil
										.putValue(
												mContext,
												"usernametype",
												login_username.getText().toString().trim()
												+ login.getUsertype());
										// The progress dialog stays up on this path. It is hidden
										// by getDoctorDetail's failure branches or by onStop once
										// the next screen covers this one.
										getDoctorDetail(); // 获取当前用户信息

									} else {
										hideProgress();
										login_button_sumbitBtn.setEnabled(true);
										Toast.makeText(mContext,
												FeiHuaErrnoNumManage.getErrnoMsg(errno),
												Toast.LENGTH_SHORT)
												.show();
									}
								}
							}
						}, errorListener);
		mQueue.add(stringPost);
	}

	/**
	 * 返回键退出确认
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) opens the confirmation; held-key repeats are
		// ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			final MyAlertDialog myDialog = new MyAlertDialog(this, 0, "确定", "取消",
					true);
			myDialog.setTitle("");
			myDialog.setMessage("确认退出吗？");
			myDialog.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Before exiting, versionFlag is set back to true so that a postponed update
					// is offered again on the next launch. The version badge flag is also cleared
					// and flagdown reset.
					SharedPrefsUtil.putValue(
							LoginActivity.this, "versionFlag", true);
					SharedPrefsUtil.putValue(
							LoginActivity.this, "isVersionImgShow", false);
					finish();
					DoctorApplication appUtil = DoctorApplication
							.getInstance();
					appUtil.exitApplication();
					SharedPrefsUtil.putValue(LoginActivity.this,
							"flagdown", "0");
					myDialog.dismiss();
					
					// Both services are stopped before killProcess ends this process.
					ServiceUtils.stopBlackIceService(LoginActivity.this);
					ServiceUtils.stopStartupService(LoginActivity.this);
					android.os.Process.killProcess(android.os.Process.myPid());    //获取PID 
					System.exit(0);   //常规java、c#的标准退出法，返回值为0代表正常退出
				}
			});
			myDialog.setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});

		}
		return false;
	}

	private void getPatient() {
		// Builds a patient-list loader on the shared request queue and starts its request.
		GetMyPatientListDao getMyPatientListDao = new GetMyPatientListDao(
				mQueue, mContext);
		getMyPatientListDao.requestInterface();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides any progress left up after a successful login. It re-enables the button when both
		// untrimmed fields are non-empty, so returning to this screen leaves the button usable.
		hideProgress();
		if (login_password.getText().toString().isEmpty()
				|| login_username.getText().toString().isEmpty()) {

		} else {
			login_button_sumbitBtn.setEnabled(true);
		}
	}

	/**
	 * 获取当前用户的详细信息
	 */
	private void getDoctorDetail() {
		// Runs only after login() has stored the session values; its parameters come from
		// Params.getDoctorIndex.
		GsonRequest<LoginUserInfo> request = new GsonRequest<LoginUserInfo>(
				HttpUrlComm.url_loginuserinfo, LoginUserInfo.class,
				new Params(activity).getDoctorIndex(),
				new Response.Listener<LoginUserInfo>() {
					@Override
					public void onResponse(final LoginUserInfo loginUserInfo) {
						// A null body or a non-zero errno undoes the session. The salt key and uid
						// are reset to "0", versionFlag and flagdown are cleared and push
						// notifications removed, leaving the user here with the button enabled.
						if ((loginUserInfo == null) || !"0".equals(loginUserInfo.getErrno())) {
							hideProgress();
							Toast.makeText(mContext, "用户未登录", Toast.LENGTH_SHORT)
							.show();
							SharedPrefsUtil.putValue(activity, "saltkey", "0");
							SharedPrefsUtil.putValue(activity, "uid", "0");
							SharedPrefsUtil.putValue(activity, "versionFlag", false);
							SharedPrefsUtil.putValue(activity, "flagdown", "0");
							clearAllNotifications();
							login_button_sumbitBtn.setEnabled(true);
						} else {
							if("0".equals(loginUserInfo.getErrno())) {
								L.e("开始获取医生信息");
								// Profile fields are cached in preferences; "default_avatar" is
								// the URL onCreate shows on the next launch.
								SharedPrefsUtil.putValue(mContext,
										"backend_nickname", loginUserInfo
										.getUserInfo().getBackend_nickname());
								SharedPrefsUtil.putValue(mContext,
										"default_avatar", loginUserInfo
										.getUserInfo().getDefault_avatar());
								SharedPrefsUtil.putValue(mContext,
										"hospital_name", loginUserInfo
										.getUserInfo().getHospital_name());
								SharedPrefsUtil.putValue(mContext, "cid_name",
										loginUserInfo.getUserInfo().getCid_name());
								
								//邀请医生添加字段
								SharedPrefsUtil.putValue(mContext, "invitepatientqrcode",
										loginUserInfo.getUserInfo().getInvitepatientqrcode());
								SharedPrefsUtil.putValue(mContext, "invitedoctorqrcode",
										loginUserInfo.getUserInfo().getInvitedoctorqrcode());
								SharedPrefsUtil.putValue(mContext, "invitedoctorurl",
										loginUserInfo.getUserInfo().getInvitedoctorurl());
								SharedPrefsUtil.putValue(mContext, "invitedoctorword",
										loginUserInfo.getUserInfo().getInvitedoctorword());
								
								SharedPrefsUtil.putValue(mContext, "holderofanoffice_name",
										loginUserInfo.getUserInfo().getHolderofanoffice_name());
								// uid is the value login() just stored. twouid comes from the
								// separate startup preferences and records the user for whom the
								// local database was last set up.
								String uid = SharedPrefsUtil.getValue(mContext, "uid", "0");
								// Each of these "first" flags is true when the matching consult
								// field is exactly "0".
								SharedPrefsUtil.putValue(mContext, "call_first", "0".equals(loginUserInfo.getUserInfo().getTel_consult()));
								SharedPrefsUtil.putValue(mContext, "ask_first", "0".equals(loginUserInfo.getUserInfo().getChat_consult()));
								SharedPrefsUtil.putValue(mContext, "appointment_first", "0".equals(loginUserInfo.getUserInfo().getChat_consult()));
								String twouid = SharedPrefsUtil.getStartUpValue(mContext, "uid","0");
								// For a new user, the startup state is reset, the uid recorded,
								// app_mqtt_service set to 1 and the profile inserted into the
								// database off the main thread. For the same user, the existing
								// row is updated off the main thread and ServiceUtils restarts the
								// black-ice service with a stop followed by a start.
								if (!uid.equals(twouid)) { // 前后两个uid不同，修改数据库
									SharedPrefsUtil.putStartUpValue(mContext, "startup", 0);
									SharedPrefsUtil.putStartUpValue(mContext, "uid", uid);
									SharedPrefsUtil.putStartUpValue(mContext, "app_mqtt_service", 1);
									new Thread(new Runnable() {										
										@Override
										public void run() {
											UserInfoHelper.insertUserInfo(LoginActivity.this,loginUserInfo.getUserInfo());
											L.e("主从uid不同");
										}
									}).start();
								} else {
									new Thread(new Runnable() {
										@Override
										public void run() {
											UserInfoHelper.updateUserInfo(mContext, loginUserInfo.getUserInfo(),
													SharedPrefsUtil.getValue(mContext,"uid", "0"));
											L.e("主从uid相同");
										}
									}).start();
									ServiceUtils.stopBlackIceService(mContext);
									ServiceUtils.startBlackIceService(mContext);
								}

								// Runs on the main thread right after the worker thread starts, so
								// it does not wait for the insert or update to finish.
								UserInfoHelper.isHaveCallDB(mContext, SharedPrefsUtil.getValue(mContext, "uid", ""));
								login_button_sumbitBtn.setEnabled(true);
								Intent intent = new Intent(LoginActivity.this,NewMainActivity.class);
								startActivity(intent);
								finish();
							} 
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Transport errors reset the same session values as a rejected profile.
						// ServerError, TimeoutError and HttpOkErrorNoError get specific toasts;
						// any other error gets the generic message.
						hideProgress();
						login_button_sumbitBtn.setEnabled(true);
						L.d("登陆请求失败");
						String errmsg = "获取信息失败";
						if (volleyError instanceof ServerError) {
							errmsg = "服务器繁忙，请稍候再试";
						} else if (volleyError instanceof TimeoutError) {
							errmsg = "网络不给力";
						} else if (volleyError instanceof HttpOkErrorNoError) {
							errmsg = "网络不给力";
						}
						Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
						SharedPrefsUtil.putValue(activity, "saltkey", "0");
						SharedPrefsUtil.putValue(activity, "uid", "0");
						SharedPrefsUtil.putValue(activity, "versionFlag", false);
						SharedPrefsUtil.putValue(activity, "flagdown", "0");
						clearAllNotifications();
						login_button_sumbitBtn.setEnabled(true);
					}
				});
		mQueue.add(request);
	}

	public void clearAllNotifications() {
		// Clears every JPush notification shown for this app; it is called wherever
		// getDoctorDetail abandons the session.
		JPushInterface.clearAllNotifications(getApplicationContext());
	}

	// 处理下载任务
	private void updateAPP(final String downloadStr) {
		// A new dialog is created on each call, with a horizontal bar and cancelling turned off,
		// so the user waits until the download fails or the loading callback sees completion.
		final ProgressDialog progress = new ProgressDialog(LoginActivity.this);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setTitle("提示");
		progress.setMessage("正在下载中");
		progress.setCancelable(false);
		if (!progress.isShowing()) {
			progress.show();
		}
		HttpUtils httpUtils;
		httpUtils = new HttpUtils();
		httpUtils.download(downloadStr, getFilesDir().getAbsolutePath()
				+ "/MedicalHelpDoctor.apk",
				new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						String fileStr = getFilesDir()
								.getAbsolutePath() + "/MedicalHelpDoctor.apk";
						// The app's own folder keeps other apps from replacing the file; the installer reads it.
						new File(fileStr).setReadable(true, false);
						intent.setDataAndType(
								Uri.fromFile(new File(fileStr)),
								"application/vnd.android.package-archive");
						// This screen finishes before the installer starts. ACTION_VIEW with the
						// package-archive MIME type on a file URI hands the downloaded file to the
						// system installer.
						finish();
						startActivity(intent);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// Progress is tracked in thousands of bytes so it fits in an int; for
						// example, total 5,000,000 and current 2,500,000 give 2500 of a maximum of
						// 5000. The dialog closes once current equals total.
						progress.setProgress((int) (current / 1000));
						progress.setMax((int) (total / 1000));
						if (current == total) {
							progress.dismiss();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the dialog closes and a toast is shown, and the login screen
						// stays open.
						progress.dismiss();
						Toast.makeText(LoginActivity.this, "下载失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	// 检查版本号，有新版本时提示升级
	private void update(CheckUpdate mCheckUpdate) {

		final String versionStr = mCheckUpdate.getResult().getVersion();

		final String downloadStr = mCheckUpdate.getResult().getDownload();
		final String markStr = mCheckUpdate.getResult().getMark();
		final String forceUpStr = mCheckUpdate.getResult().getForceUpdate();

		/**
		 * 忽略更新获取标识判断是否为忽略更新操作
		 */
		versionFlag = (Boolean) SharedPrefsUtil.getValue(
				LoginActivity.this, "versionFlag", true);

		// Compares the installed version from VersionsUtils with the server's. When the strings
		// are equal, no parsing happens; otherwise both must be integer strings, since
		// Integer.parseInt throws NumberFormatException. For example, installed "12" against
		// server "13" is unequal and 12 > 13 is false, so the upgrade branch runs. Installed "14"
		// against "13" only clears the badge flag.
		final String oldVersionStr = VersionsUtils.getVersions(this);

		L.e(TAG, oldVersionStr + "旧版本" + versionStr);
		if (oldVersionStr.equals(versionStr)
				|| Integer.parseInt(oldVersionStr) > Integer
				.parseInt(versionStr)) {
			SharedPrefsUtil.putValue(mContext, "isVersionImgShow",
					false);
		} else {
			if (versionFlag) { // 点击“忽略更新”按钮，不再提升升级
				// isVersionImgShow becomes true whenever a newer version exists and prompts are
				// not postponed.
				SharedPrefsUtil.putValue(mContext, "isVersionImgShow",
						true);
				// A forceUpdate of "1" shows a dialog with only an update button. Any other value
				// offers both update and later.
				if ("1".equals(forceUpStr)) {
					final MyAlertDialog myDialog = new MyAlertDialog(
							LoginActivity.this, 1, "立即更新", "", false);
					myDialog.setTitle("");
					myDialog.setMessage(markStr);
					myDialog.setPositiveButton("立即更新",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									myDialog.dismiss();
									updateAPP(downloadStr);
								}
							});
				} else if (!"1".equals(forceUpStr)) {
					final MyAlertDialog myDialog = new MyAlertDialog(
							LoginActivity.this, 0, "立即升级", "下次再说", true);
					myDialog.setTitle("温馨提示");
					myDialog.setMessage(markStr);

					myDialog.setPositiveButton("立即升级", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialog.dismiss();
							updateAPP(downloadStr);
						}
					});
					myDialog.setNegativeButton("下次再说", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialog.dismiss();
							// Choosing "later" stores versionFlag false, which suppresses prompts
							// until the exit confirmation in onKeyDown sets it back to true. The
							// failure paths in getDoctorDetail also store false.
							SharedPrefsUtil.putValue(
									LoginActivity.this, "versionFlag", false);

						}
					});
				}
			}
		}
	}

	// 登陆界面头像获取
	private void saveToLocal(String backgroundUrl, String big_avatar, String userNameStr) {
		// Downloads two images into MedicalHelp/image on external storage, using 5-second connect
		// and read timeouts. backgroundUrl is saved as <name>patient.jpeg and big_avatar as
		// <name>doctor.jpeg. An empty backgroundUrl returns at once, while a non-200 response or
		// missing storage only logs.
		HttpURLConnection conn = null;
		int startNum = 0;
		BufferedOutputStream bos = null;
		URL url;

		try {
			// 获取医生、患者头像
			if ("".equals(backgroundUrl)) {
				L.e("登陆", "图片路径为空");
				return;
			}
			url = new URL(backgroundUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.connect();

			if (conn.getResponseCode() == 200) {

				if (Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) { // 获取SD 的状态

					String fileDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()+"/MedicalHelp/image";// 拿到sd卡文件夹路径
					File fileSDcard = new File(fileDirectory);
					if (!fileSDcard.exists()) {
						fileSDcard.mkdirs();
						L.i("主页","sd卡文件夹路："+ fileSDcard.getAbsolutePath());
					}

					Bitmap bmp = BitmapFactory.decodeStream(conn.getInputStream());
					// Each image is decoded into a Bitmap and re-encoded as JPEG at quality 100
					// rather than written as raw bytes.
					File file = new File(fileDirectory + "/"+userNameStr+"patient"+ ".jpeg");
					FileOutputStream fos = new FileOutputStream(file);
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
					L.e("主页","下载图片："+fileDirectory + "/"+userNameStr+"patient"+ ".jpeg");
					conn.disconnect();
					
					URL url1 = new URL(big_avatar);
					conn = (HttpURLConnection) url1.openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					conn.connect();
					bmp = BitmapFactory.decodeStream(conn.getInputStream());
					File file1 = new File(fileDirectory + "/"+userNameStr+"doctor"+ ".jpeg");
					FileOutputStream fos1 = new FileOutputStream(file1);
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos1);
					fos1.flush();
					fos1.close();
					L.e("主页","下载图片："+fileDirectory + "/"+userNameStr+"doctor"+ ".jpeg");
					conn.disconnect();
				} else {
					L.e("主页","没有sd卡");
				}
			} else {
				L.e("主页","服务器返回异常");
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// The finally block runs on every exit, including the early return and any
				// exception. It posts message 0 to a handler on the main looper, which opens
				// NewMainActivity and finishes this screen.
				new MyHandler(LoginActivity.this.getMainLooper(),LoginActivity.this).sendEmptyMessage(startNum);
				if (startNum != 0) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint({ "HandlerLeak", "SdCardPath" })
	class MyHandler extends BaseHandler {
		public MyHandler(Context context) {
			super(context);
		}

		public MyHandler(Looper looper, Context mcontext) {
			super(looper, mcontext);
		}

		public MyHandler(Context context, View mMainLayout, Dialog progressDialog) {
			super(context, mMainLayout, progressDialog);
		}

		public MyHandler(Context context, View mMainLayout,
				Dialog progressDialog, boolean showProgress) {
			super(context, mMainLayout, progressDialog, showProgress);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0: // 启动主界面
					Intent intent = new Intent(LoginActivity.this,
							NewMainActivity.class);
					// The button is re-enabled and the main screen started before the progress is
					// hidden and this activity finished.
					login_button_sumbitBtn.setEnabled(true);
					startActivity(intent);
					hideProgress();
					finish();
					break;

				case 90: // 检测版本处理
					CheckUpdate checkUpdate = (CheckUpdate) msg.getData()
							.getSerializable("result");
					update(checkUpdate);
					break;

				default:
					break;
			}
		}
	};

	/**
	 * volley网络请求和解析处理异常
	 */
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			hideProgress();
			login_button_sumbitBtn.setEnabled(true);
			L.d("登陆请求失败");
			String errmsg = "登录失败";
			if (volleyError instanceof ServerError) {
				errmsg = "服务器繁忙，请稍候再试";
			} else if (volleyError instanceof TimeoutError) {
				errmsg = "网络不给力";
			}else if (volleyError instanceof HttpOkErrorNoError) {
				errmsg = "登录失败";
			}
			Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
		}
	};
}
