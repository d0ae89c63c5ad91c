/*
 * Collects a doctor's account application (phone, SMS code, name, hospital, department, department
 * phone), checks it when the title-bar submit button is tapped, and POSTs it through the shared
 * request queue. On errno "0" it opens RegisterSuccess and finishes; otherwise it shows an error
 * toast. The get-code button is enabled only for an 11-digit phone while no countdown runs, and
 * tapping it opens DialogActivity with that phone. On resume with both static flags set, a
 * 120-second countdown starts. The handler drives it by re-posting message 11 every second,
 * keeping the button disabled and showing the seconds left.
 */
package cn.com.fh21.doctor.ui.activity.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.CheckApply;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumHoper;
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
import cn.com.fh21.doctor.view.FeiHuaProgressImage;
import cn.com.fh21.doctor.view.MyToast;
import cn.com.fh21.doctor.view.TitleBar_layout;

/**
 * 注册类
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText et_phone_num,et_check_code,et_name,et_hospital,et_keshi,et_keshi_phone,et_text_registeraty;
	/** 布局 **/
	private TextView tv_check_code,tv_text_registeraty,barTextView;
	private ViewGroup rootView;
	/**
	 * True while a countdown is running; the handler decrements recLen only when this is set.
	 */
	private boolean target = false;	
	/**
	 * Seconds left in the countdown: set to 120 in onResume, reset to 120 by the handler once it
	 * reaches 0.
	 */
	private int recLen; //倒计时秒数   
	private String mobile;
	private String zname;
	private String captchar;
	private String hospital;
	private String departmenttel;
	private String department;
	/**
	 * False during a countdown, so afterTextChanged cannot re-enable the get-code button while
	 * seconds are still shown.
	 */
	private boolean isrun = true;
	/**
	 * Static flags read in onResume; the countdown starts only when both are true, and only isYes
	 * is cleared there, so a later resume needs isYes set again.
	 */
	public static boolean isYes = false;
	public static boolean isNo = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		//设置进度条
		progressImage_JU_HUA = new FeiHuaProgressImage(mContext).getProgress(FeiHuaProgressImage.ProgressModel.JU_HUA_STYLE);
		// The spinner is only attached to rootView when a request is sent, and each response
		// callback removes it.
		progressImage_JU_HUA.setVisibility(View.VISIBLE);
		indate();
		cilck();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	//添加按钮点击事件
	private void cilck() {
		tv_check_code.setOnClickListener(this);
	}

	//初始化
	private void indate() {
		// The parent of ll_re is where the spinner gets added and removed.
		rootView = (ViewGroup) findViewById(R.id.ll_re).getParent();
		final TitleBar_layout title_bar = (TitleBar_layout) findViewById(R.id.title_bar);
		title_bar.setTitle("申请医生账号");
		barTextView = addTitleBarTextView(R.string.common_submit);
		title_bar.setRightMagin(0, 0, 0, 0);
		title_bar.addRightView(barTextView);

		//手机号码
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		et_check_code = (EditText) findViewById(R.id.et_check_code);

		et_name = (EditText) findViewById(R.id.et_name);
		et_hospital = (EditText) findViewById(R.id.et_hospital);
		et_keshi = (EditText) findViewById(R.id.et_keshi);
		et_keshi_phone = (EditText) findViewById(R.id.et_keshi_phone);
		
		//重新获取验证码
		tv_check_code = (TextView) findViewById(R.id.tv_check_code);
		//手机号码发生改变
		et_phone_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Needs exactly 11 characters and no running countdown; anything else greys out
				// and disables the button.
				if(et_phone_num.getText() !=null && et_phone_num.getText().toString().length() == 11 && isrun){
					tv_check_code.setEnabled(true);
					tv_check_code.setTextColor(Color.parseColor("#000000"));
				} else {
					tv_check_code.setEnabled(false);
					tv_check_code.setTextColor(Color.parseColor("#CDCDCD"));
				}
			}
		});
		
		barTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeSoftInputMethod(title_bar);
				//验证数据信息的合法性：非空验证、长度格式验证
				if(TextUtils.isEmpty(et_phone_num.getText().toString().trim())){
					Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();			
				}else if(TextUtils.isEmpty(et_check_code.getText().toString().trim())){
					Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(et_name.getText().toString().trim())){
					Toast.makeText(mContext, "姓名不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(et_hospital.getText().toString().trim())){
					Toast.makeText(mContext, "出诊医院不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(et_keshi.getText().toString().trim())){
					Toast.makeText(mContext, "出诊科室不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(et_keshi_phone.getText().toString().trim())){
					Toast.makeText(mContext, "科室电话不能为空", Toast.LENGTH_SHORT).show();
				}else if(et_phone_num.getText().toString().trim().length()!=11){
					Toast.makeText(mContext, "手机号格式错误！", Toast.LENGTH_SHORT).show();						
				}else if(et_check_code.getText().toString().trim().length()!=6){
					Toast.makeText(mContext, "手机短信验证码错误！", Toast.LENGTH_SHORT).show();
				}else if(!(et_name.getText().toString().trim().length() >= 2 && et_name.getText().toString().trim().length() <= 20)){
					Toast.makeText(mContext, "姓名由中文或英文，2-20位字符组成！", Toast.LENGTH_SHORT).show();
				}else if(!(et_hospital.getText().toString().trim().length() >= 2 && et_hospital.getText().toString().trim().length() <= 100)){
					Toast.makeText(mContext, "出诊医院由2-100位汉字，字母，数字组成！", Toast.LENGTH_SHORT).show();
				}else if(!(et_keshi.getText().toString().trim().length() >= 2 && et_keshi.getText().toString().trim().length() <= 25)){
					Toast.makeText(mContext, "出诊科室由2-25位汉字，字母，数字组成！", Toast.LENGTH_SHORT).show();
				}else{
					// Trimmed values are kept in fields and passed to params.getCheckApply to
					// build the POST body.
					mobile = et_phone_num.getText().toString().trim();
					zname = et_name.getText().toString().trim();
					captchar = et_check_code.getText().toString().trim();
					hospital = et_hospital.getText().toString().trim();
					departmenttel = et_keshi_phone.getText().toString().trim();
					department = et_keshi.getText().toString().trim();
					if(NetworkUtils.isConnectInternet(mContext)) {
						// 1 = POST
						GsonRequest<CheckApply> gsonRequest = new GsonRequest<CheckApply>(Request.Method.POST, HttpUrlComm.url_getcheckapply,CheckApply.class, params.getCheckApply(mobile, zname, captchar, hospital, departmenttel, department), new Response.Listener<CheckApply>() {
							@Override
							public void onResponse(CheckApply checkapply) {
								//隐藏进度条
								rootView.removeView(progressImage_JU_HUA);
								// A null response only removes the spinner; no message is shown.
								if (checkapply != null) {
									String errno = checkapply.getErrno();
									if("0".equals(errno)){
										Intent intent = new Intent(mContext, RegisterSuccess.class);
										startActivity(intent);
										finish();
									}else{
										// When the helper returns null for this errno and code
										// list, the general message for the errno is used instead.
										String showMsg = FeiHuaErrnoNumHoper.showMsg(checkapply.getErrno(),new String[]{"10005","10207","10210","10212","10215","10267","10275"});
										if (showMsg == null) {
											showMsg = FeiHuaErrnoNumManage.getErrnoMsg(errno);
										}
										Toast.makeText(mContext, showMsg, Toast.LENGTH_SHORT).show();
									}
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								//隐藏进度条
								rootView.removeView(progressImage_JU_HUA);
								L.d("请求失败");
								String errmsg;
								// Server errors get a busy message, timeouts and
								// HttpOkErrorNoError a weak-network message, anything else a
								// generic submit failure.
								if (error instanceof ServerError) {
									errmsg = "服务器繁忙，请稍候再试";
								} else if (error instanceof TimeoutError) {
									errmsg = "网络不给力";
								} else if (error instanceof HttpOkErrorNoError) {
									errmsg = "网络不给力";
								} else {
									errmsg = "提交失败";
								}
								Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
							}
						});
						// Adding a view that already has a parent throws, so the spinner is only
						// added when it is not already attached.
						if (progressImage_JU_HUA.getParent() == null) {
							rootView.addView(progressImage_JU_HUA);
						}
						mQueue.add(gsonRequest);
					} else {
						// Offline: no request is queued and the spinner is not shown.
						MyToast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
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

	/**
	 * Tick loop for the countdown; each message 11 handles one second and schedules the next.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 11:
					// End of countdown. Trace: onResume sets recLen 120 and target true, and each
					// tick decrements it (119, 118, ...). On the tick after it reaches 0, target
					// goes false, recLen returns to 120, and the button reads "重新获取".
					if (recLen == 0) {
						target = false;
						recLen = 120;
						// Re-enables only for an 11-digit phone; the length is checked directly
						// because isrun is still false at this point.
						if (et_phone_num.getText().toString().length() == 11) {
							tv_check_code.setTextColor(Color.parseColor("#000000"));
							tv_check_code.setEnabled(true);
						} else {
							tv_check_code.setEnabled(false);
							tv_check_code.setTextColor(Color.parseColor("#CDCDCD"));
						}
						tv_check_code.setText("重新获取");
						isrun = true;
					}
					if (target) {
						recLen--;
						tv_check_code.setTextColor(Color.parseColor("#CDCDCD"));
						tv_check_code.setText(recLen + "秒");
						tv_check_code.setEnabled(false);
						isrun = false;
					}
					// Re-posted unconditionally, so ticks continue after the countdown ends until
					// onResume or onDestroy removes them.
					handler.sendEmptyMessageDelayed(11, 1000);
					break;
				default:
					break;
				}
		}
	};

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_check_code://重新获取
				// Local copy of the trimmed phone; it shadows the mobile field and does not update
				// it.
				String mobile = et_phone_num.getText().toString().trim();
				Intent intent = new Intent(mContext, DialogActivity.class);
				intent.putExtra("mobile", mobile);
				startActivity(intent);
				
				break;
	
			default:
				break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both flags must be true before a new countdown starts.
		if (RegisterActivity.isYes && RegisterActivity.isNo) {
			tv_check_code.setEnabled(false);
			// Pending ticks are cleared first so two loops cannot run at once and decrement twice
			// per second.
			handler.removeMessages(11);
			recLen = 120;
			target = true;
			handler.sendEmptyMessageDelayed(11, 1000);
			RegisterActivity.isYes = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the tick loop so the handler no longer updates this screen's views, and resets the
		// static flags so a new instance starts without a countdown.
		handler.removeMessages(11);
		isYes = false;
		isNo = false;
	}
}
