/*
 * Lets a doctor set the outpatient appointment fee, either by tapping a preset amount or by typing
 * one, and saves it to the server. The current settings arrive as the "SERVICE_INFO" extra.
 * initView pre-fills the field, then initDate attaches a watcher that keeps isRight (value
 * acceptable), num (parsed fee) and isFrist (nothing edited yet) in step with the text. The title
 * bar's done button goes through saveDate to changChatCost, which posts num and on success
 * finishes or opens BookedConsult. Back, by key or title bar, goes through isNext, which asks
 * before discarding edits.
 */
package cn.com.fh21.doctor.setinfo;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.door.UserInfoHelper;
import cn.com.fh21.doctor.model.bean.DoctorServiceList;
import cn.com.fh21.doctor.model.bean.LoginUserInfomation;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Request.Method;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.ui.activity.bookedconsult.BookedConsult;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.ResourceUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.FeiHuaAlertDialog;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.xmlpull.v1.XmlPullParser;

public class AppointmentSetActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.title_bar)
	private TitleBar_layout titleBar_layout;
	@ViewInject(R.id.free_ask)
	private TextView free_ask;
	@ViewInject(R.id.er_ask)
	private TextView er_ask;
	@ViewInject(R.id.wu_ask)
	private TextView wu_ask;
	@ViewInject(R.id.shi_ask)
	private TextView shi_ask;
	@ViewInject(R.id.ershi_ask)
	private TextView ershi_ask;
	@ViewInject(R.id.wushi_ask)
	private TextView wushi_ask;
	@ViewInject(R.id.other_ask)
	private EditText other_ask;
	@ViewInject(R.id.frist_free_ask)
	private CheckBox frist_free_ask;
	/**
	 * Current fee settings passed in by the caller; when null, the fee starts out invalid.
	 */
	private DoctorServiceList doctorServiceList;
	private InputMethodManager im;
	@ViewInject(R.id.ask_service_tv)
	private TextView ask_service_tv;
	/**
	 * isRight says whether num holds an acceptable fee; isFrist stays true until the fee is
	 * changed by typing or a preset, and saveDate uses it to skip the server call when nothing
	 * changed.
	 */
	private boolean isRight = true, isFrist = true;
	private int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_askset);
		ViewUtils.inject(this);
		im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		doctorServiceList = (DoctorServiceList) getIntent().getSerializableExtra("SERVICE_INFO");
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		// initView must run before initDate: pre-filling the field then happens before the watcher
		// exists, so it neither marks the fee as edited nor reparses it.
		initView();
		initDate();
		other_ask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the field reopens the keyboard and moves the cursor to the end of the
				// text.
				openSoftInputMethod(other_ask);
				Selection.setSelection(other_ask.getText(), other_ask.getText().length());
			}
		});
	}

	private void initDate() {
		other_ask.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Runs on every change, including setText from the presets and from saveDate. "0"
			// takes the free branch; "120" gives num 120 and isRight true if
			// StringUtils.isCallNumber accepts it with limit 5000. Rejected text leaves num at its
			// last value but sets isRight false, so saveDate refuses it.
			@Override
			public void afterTextChanged(Editable s) {
				if (other_ask.getText().toString().trim().equals("0")) {
					isFree();
				} else if (StringUtils.isCallNumber(other_ask.getText().toString().trim().trim(), 5000)) {
					isRight = true;
					num = Integer.valueOf(other_ask.getText().toString().trim());
				} else isRight = false;
				isFrist = false;
			}
		});
	}

	private void isFree() {
		isRight = true;
		num = 0;
	}

	@Override
	public void initView() {
		initTitle();
		initButton();
		// The first-free checkbox is always hidden on this screen.
		frist_free_ask.setVisibility(View.GONE);
		if (doctorServiceList != null) {
			if (!StringUtils.isEmpty(doctorServiceList.getBespeak_fees())) {
				// The stored fee is shown only while "appointment_first" is false; on first-time
				// setup the field stays empty, so the done button needs a typed value or a preset.
				if (!SharedPrefsUtil.getValue(mContext, "appointment_first", false))
					other_ask.setText(Html.fromHtml("<font color='#ff3b30' >" + doctorServiceList.getBespeak_fees() + "</font>"));
				Selection.setSelection(other_ask.getText(), other_ask.getText().length());
				if ("0".equals(doctorServiceList.getBespeak_fees())) {
					isFree();
				}
			}
			// An empty fee marks the value invalid; otherwise the fee string is parsed into num.
			if (StringUtils.isEmpty(doctorServiceList.getBespeak_fees())) isRight = false;
			else num = Integer.valueOf(doctorServiceList.getBespeak_fees());
			SharedPrefsUtil.putValue(this, "chat_desc", doctorServiceList.getBespeak_desc());
		} else isRight = false;
		// The rule text comes from the "chat_desc" preference just stored, falling back to the
		// ask_set_info string when no value is stored.
		ask_service_tv.setText(Html.fromHtml("<font color='#ff3b30'>规则: </font>" + StringUtils.ToDBC(SharedPrefsUtil.getValue(this, "chat_desc", getResources().getString(R.string.ask_set_info)))));
	}

	private void initButton() {
		// These labels and the amounts set in onClick (50, 100, 150, 200 and 500) must be kept in
		// step by hand.
		er_ask.setText("50元/次");
		wu_ask.setText("100元/次");
		shi_ask.setText("150元/次");
		ershi_ask.setText("200元/次");
		wushi_ask.setText("500元/次");
		free_ask.setOnClickListener(this);
		er_ask.setOnClickListener(this);
		wu_ask.setOnClickListener(this);
		shi_ask.setOnClickListener(this);
		ershi_ask.setOnClickListener(this);
		wushi_ask.setOnClickListener(this);
	}

	private void initTitle() {
		titleBar_layout.setTitle("门诊预约服务设置");
		TextView textView = new TextView(this);
		textView.setTextSize(ResourceUtils.getXmlDef(this, R.dimen.text_size_32_px));
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		textView.setLayoutParams(relativeParams);
		textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		// The done label's colors come from the text_selector resource; if parsing fails, the
		// exception is ignored and the label keeps its default color.
		XmlPullParser xrp = getResources().getXml(R.drawable.text_selector);
		try {
			ColorStateList csl = ColorStateList.createFromXml(
					getResources(), xrp);
			textView.setTextColor(csl);
		} catch (Exception e) {
		}
		textView.setPadding(DisplayUtil.getPxInt(15, this), 0, DisplayUtil.getPxInt(15, this), 0);
		textView.setText("完成");
		titleBar_layout.setRightMagin(0,0,0,0);
		titleBar_layout.addRightView(textView);
		textView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only emptiness is checked here; range and format are left to isRight in
				// saveDate.
				if (StringUtils.isEmpty(other_ask.getText().toString().trim().trim())) {
					Toast.makeText(AppointmentSetActivity.this, "请输入0-5000的整数！", Toast.LENGTH_SHORT).show();
				} else {
					saveDate();
				}
			}
		});
		titleBar_layout.getBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isNext();
			}
		});
	}

	private void isSave() {
		// Confirmation for leaving with edits: the positive button dismisses it and closes the
		// screen, while the negative one only dismisses it so editing continues.
		final FeiHuaAlertDialog myDialog = new FeiHuaAlertDialog(this, 0, "放弃", "继续编辑", true);
		myDialog.setTitle("");
		myDialog.setMessage("确定放弃本次编辑？");
		myDialog.setPositiveButton("放弃", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				myDialog.dismiss();
				AppointmentSetActivity.this.finish();
			}
		});
		myDialog.setNegativeButton("继续编辑", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				myDialog.dismiss();
			}
		});
	}

	private void saveDate() {
		// Hides the keyboard first, so it is gone whether the screen closes or a toast is shown.
		if (im.isActive()) {
			closeSoftInputMethod(other_ask);
		}
		if (isRight) {
			if (!isFrist) {
				// Rewriting the field with num normalizes the text, e.g. "050" parsed as 50 is
				// shown as "50". This setText re-runs the watcher, which sees the same value
				// again.
				other_ask.setText("" + num);
				Selection.setSelection(other_ask.getText(), other_ask.getText().length());
				changChatCost();
			} else {
				// Valid but unedited: there is nothing to send, so the screen just closes.
				finish();
			}
		} else {
			Toast.makeText(this, "请输入0到5000的整数！", Toast.LENGTH_SHORT).show();
		}
	}

	private void changChatCost() {
		{
			// Without a connection, no request is made and only a toast is shown.
			if (NetworkUtils.isConnectInternet(this)) {
				GsonRequest<Captchar> grt = new GsonRequest<Captchar>(Method.POST, HttpUrlComm.url_apponintmentsetcost, Captchar.class, params.getAppointmentSetcost(num + ""),
						new Response.Listener<Captchar>() {

							@Override
							public void onResponse(Captchar response) {
								if ((response != null) && (response.getErrno().equals("0"))) {
									// First-time setup: clear the flag, mark booking as open in
									// the locally stored user record for the current uid and in
									// "isopen_appointment". Then return to the caller, or open
									// BookedConsult when "appointment_lg" is false.
									if (SharedPrefsUtil.getValue(AppointmentSetActivity.this, "appointment_first", false)) {
										SharedPrefsUtil.putValue(AppointmentSetActivity.this, "appointment_first", false);
										LoginUserInfomation loginUserInfomation = UserInfoHelper.queryUserInfo(AppointmentSetActivity.this, SharedPrefsUtil.getValue(AppointmentSetActivity.this, "uid", null));
										loginUserInfomation.setBooking_status("1");
										UserInfoHelper.updateUserInfo(AppointmentSetActivity.this, loginUserInfomation, SharedPrefsUtil.getValue(AppointmentSetActivity.this, "uid", null));
										hideProgress();
										SharedPrefsUtil.putValue(AppointmentSetActivity.this, "isopen_appointment", true);
										if (SharedPrefsUtil.getValue(AppointmentSetActivity.this, "appointment_lg", true)) {
											finish();
										} else {
											startActivity(new Intent(AppointmentSetActivity.this, BookedConsult.class));
											finish();
										}
									} else {
										hideProgress();
										finish();
									}
								} else {
									hideProgress();
									Toast.makeText(mContext,
											FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno()), Toast.LENGTH_SHORT).show();
								}
							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// A ServerError gets a server-busy message; every other failure gets a
						// network message.
						hideProgress();
						String errormsg;
						errormsg = "网络不给力";
						if (volleyError instanceof ServerError)
							errormsg = "服务器繁忙，请稍候再试";
						Toast.makeText(AppointmentSetActivity.this, errormsg.toString(), Toast.LENGTH_SHORT).show();
						L.d(errormsg.toString());
					}
				});
				// The progress indicator is shown before queueing, and each response and error
				// path hides it.
				showProgress();
				mQueue.add(grt);
			} else
				Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each preset writes its amount, which also fires the watcher, and then sets num
			// directly; any click here counts as an edit.
			case R.id.free_ask:
				other_ask.setText("0");
				isFree();
				break;
			case R.id.er_ask:
				other_ask.setText("50");
				num = 50;
				break;
			case R.id.wu_ask:
				other_ask.setText("100");
				num = 100;
				break;
			case R.id.shi_ask:
				other_ask.setText("150");
				num = 150;
				break;
			case R.id.ershi_ask:
				other_ask.setText("200");
				num = 200;
				break;
			case R.id.wushi_ask:
				other_ask.setText("500");
				num = 500;
				break;
			default:
				break;
		}
		Selection.setSelection(other_ask.getText(), other_ask.getText().length());
		isFrist = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is intercepted so that unsaved edits get the same confirmation as the title bar's
		// back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isNext();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void isNext() {
		// Text equal to the fee passed in counts as unchanged even after edits, e.g. typing 60 and
		// then going back to the original 50, so no confirmation is shown.
		if (other_ask.getText().toString().trim() != null && doctorServiceList != null && doctorServiceList.getBespeak_fees() != null && doctorServiceList.getBespeak_fees().equals(other_ask.getText().toString().trim())) {
			isFrist = true;
		}
		if (!isFrist) {
			isSave();
		} else finish();
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {

	}

	@Override
	public void finish() {
		// Every call to finish passes through here, so the keyboard is hidden whichever way the
		// screen is closed.
		closeSoftInputMethod(other_ask);
		super.finish();
	}
}
