/*
 * Lets a doctor set one phone-consultation fee entry, made of a call duration picked from a popup
 * list, an integer fee and an optional description, and sends it to the server. The service list
 * and the index of an existing fee come from the launching intent. Index 27 means there is no
 * existing entry to prefill, and a missing list is fetched over the network and then fed back
 * through initDate. Text watchers and the popup keep the flags isRight, isInfoRight and isFrist
 * current. saveDate reads those flags and either rejects the input with a toast, updates the
 * existing fee when its duration is unchanged, or adds a new fee. Leaving by the title back button
 * or the back key goes through isNext, which finishes at once when nothing differs from the loaded
 * entry and otherwise builds a discard dialog.
 */
package cn.com.fh21.doctor.setinfo;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.ui.activity.phonecounseling.PhoneCounselingActivity;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.ResourceUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.view.FeiHuaAlertDialog;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 通话咨询服务
 */

public class CallSetActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.title_bar)
	private TitleBar_layout title_bar;
	@ViewInject(R.id.chase_time)
	private RelativeLayout chase_time;
	private InputMethodManager im;
	/**
	 * Starts false, so a save is rejected until a valid fee is typed or prefilled from an existing
	 * entry.
	 */
	private boolean isRight = false;// 通话资费输入正确
	/**
	 * Starts true because an empty description is accepted; only a non-empty one outside the
	 * length check turns this false.
	 */
	private boolean isInfoRight = true;// 通话介绍输入正确
	/**
	 * Fee value last parsed from ed_call; stays null until a valid fee is seen, and keeps its old
	 * value when later input is invalid.
	 */
	private Integer num;
	@ViewInject(R.id.ed_call)
	private EditText ed_call;
	@ViewInject(R.id.call_time_show)
	private TextView call_time_show;
	private ListView pop_lv;

	@ViewInject(R.id.call_set_info_et)
	private EditText call_set_info_et;
	private DoctorServiceList doctorServiceList;
	/**
	 * Index into getConsult_fees(); 27 is the sentinel for "no existing entry", used both as the
	 * field default and as the intent default.
	 */
	private int position = 27;
	/**
	 * Set from onWindowFocusChanged; onClick refuses to open the time popup until the window has
	 * focus.
	 */
	private boolean isReady;// 窗口是否已获得焦点
	private String[] times = { "5", "10", "15", "20", "30" };
	/**
	 * Duration labels shown in the popup, built by setTime with the "分钟" suffix, and null until a
	 * service list is available.
	 */
	private List<String> dtime;
	@ViewInject(R.id.show_call_tv)
	private TextView show_call_tv;
	/**
	 * True while the user has changed nothing; any text change or popup pick sets it false, and
	 * saveDate and isNext then finish without asking or sending.
	 */
	private boolean isFrist = true;// 输入框初次输入值，将其同初始值分开

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callset);
		ViewUtils.inject(this);
		im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// rootView is the container that enableDisableViewGroup disables while the service list
		// request is running.
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		doctorServiceList = (DoctorServiceList) getIntent().getSerializableExtra(
				"SERVICE_INFO");
		position = getIntent().getIntExtra("SERVICE_INFO_POSITION", 27);
		// initDate runs before initView attaches the text watchers, so the prefilled fee and
		// description do not clear isFrist.
		initDate();
		initView();

		ed_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves the cursor to the end of the text after the keyboard opens, so typing
				// appends to the current fee.
				openSoftInputMethod(ed_call);
				Selection.setSelection(ed_call.getText(),
						ed_call.getText().length());
			}
		});

	}

	/**
	 * Fetches the doctor's service list when none came with the intent; offline, only a toast is
	 * shown and dtime stays null.
	 */
	private void getServiceList() {
		if (NetworkUtils.isConnectInternet(CallSetActivity.this)) {
			GsonRequest<DoctorServiceList> gsonRequest = new GsonRequest<DoctorServiceList>(
					HttpUrlComm.url_doctorservicelist, DoctorServiceList.class,
					params.getDoctorServiceList(),
					new Response.Listener<DoctorServiceList>() {

						@Override
						public void onResponse(DoctorServiceList response) {
							hideProgress();
							// The screen is re-enabled in both the response and the error path,
							// since it was disabled before the request was queued.
							enableDisableViewGroup(rootView, true);

							// Only errno "0" replaces the list and reruns initDate; any other
							// errno leaves the screen as it was without a message.
							if (response != null
									&& "0".equals(response
											.getErrno())) {
								doctorServiceList = response;
								initDate();
							}

						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgress();
							enableDisableViewGroup(rootView, true);
							String errmsg = "网络不给力";
							// TimeoutError and HttpOkErrorNoError get the same text as the
							// default; only ServerError shows a different message.
							if (error instanceof ServerError) {
								errmsg = "服务器繁忙，请稍候再试";
							} else if (error instanceof TimeoutError) {
								errmsg = "网络不给力";
							} else if (error instanceof HttpOkErrorNoError) {
								errmsg = "网络不给力";
							}
							L.d(errmsg.toString());
							Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT)
									.show();

						}
					});
			// Progress is shown and the views are disabled before queueing, so the user cannot
			// edit while the list loads.
			showProgress();
			enableDisableViewGroup(rootView, false);
			mQueue.add(gsonRequest);
		} else {
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Fills the screen from doctorServiceList, or starts a fetch when it is null; the rules text
	 * at the end is set in either case.
	 */
	private void initDate() {

		if (doctorServiceList == null) {
			getServiceList();
		} else {
			// Builds the popup's duration labels from the service times, for example "15" becomes
			// "15分钟".
			setTime(doctorServiceList.getTelServiceTime());
			// Stores the rules text so the label below reads it back; with no list, the last
			// stored text or the string resource is used.
			SharedPrefsUtil.putValue(this, "tel_desc",
					doctorServiceList.getTel_desc());
			// With an existing entry, its duration, fee and remark are prefilled, and isRight is
			// set because the stored cost is taken as valid.
			if (27 != position) {
				call_time_show.setText(doctorServiceList
						.getConsult_fees().get(position).getCount_time()
						+ "分钟");
				isRight = true;
				ed_call.setText(doctorServiceList
						.getConsult_fees().get(position).getCost());
				Selection.setSelection(ed_call.getText(),
						ed_call.getText().length());

				// The stored cost is parsed straight into num, so a cost of "30" gives num 30
				// without going through the fee watcher.
				num = Integer.parseInt(doctorServiceList
						.getConsult_fees()
						.get(position).getCost());
				StringUtils.sf(
						doctorServiceList.getConsult_fees().get(position)
								.getCost().length(), ed_call);
				call_set_info_et
						.setText(doctorServiceList
								.getConsult_fees().get(position)
								.getService_remark());
				StringUtils.sf(
						doctorServiceList
								.getConsult_fees()
								.get(position).getService_remark().length(),
						call_set_info_et);
			}
		}
		// The "规则: " prefix is coloured red through Html.fromHtml, and the stored rules text
		// follows it after StringUtils.ToDBC.
		show_call_tv.setText(Html.fromHtml("<font color='#ff3b30'>规则: </font>"
				+ StringUtils.ToDBC(SharedPrefsUtil.getValue(this, "tel_desc",
						getResources().getString(R.string.call_set_info)))));

	}

	/**
	 * Rebuilds dtime from scratch on each call, so a refetched list replaces the old labels
	 * instead of adding to them.
	 */
	private void setTime(String[] times2) {
		dtime = new ArrayList<String>();
		for (String str : times2) {
			dtime.add(str + "分钟");
		}
	}

	@Override
	public void initView() {
		initTitle();
		chase_time.setOnClickListener(this);
		// Fee watcher: on every change it decides isRight and, when valid, num.
		ed_call.addTextChangedListener(new TextWatcher() {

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
				// "0" is accepted on its own branch with num 0; other input must pass
				// StringUtils.isCallNumber with the limit 1000.
				if (ed_call.getText().toString().trim().trim().equals("0")) {
					isRight = true;
					num = 0;
				} else if (StringUtils.isCallNumber(ed_call.getText()
						.toString().trim(), 1000)) {
					isRight = true;
					num = Integer.parseInt(ed_call.getText().toString().trim());
				} else {
					// num is left untouched here, so it still holds the last valid fee while
					// isRight blocks saving.
					isRight = false;
				}
				isFrist = false;

			}
		});
		call_set_info_et.addTextChangedListener(new TextWatcher() {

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
				// An empty description counts as valid; a non-empty one must pass the 5 to 200
				// length check, which matches the toast in saveDate.
				if (!StringUtils.isEmpty(call_set_info_et.getText().toString()
						.trim())
						&& !StringUtils.stringLengthImputFormatCheck(
								call_set_info_et.getText().toString().trim()
										.trim(), 5, 200)) {// 介绍的长度验证
					isInfoRight = false;
				} else {
					isInfoRight = true;
				}
				isFrist = false;

			}
		});

		// When the fee field loses focus with valid input, its text is rewritten from num, which
		// fires the watcher again and clears isFrist.
		ed_call.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus && isRight) {
					ed_call.setText(num + "");
					Selection.setSelection(ed_call.getText(),
							ed_call.getText().length());
				}

			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		isReady = hasFocus;

	}

	private void initTitle() {
		title_bar.setTitle("电话咨询服务设置");
		TextView view = new TextView(this);
		view.setTextSize(ResourceUtils.getXmlDef(this,
				R.dimen.text_size_32_px));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);

		view.setGravity(Gravity.CENTER);
		// The "完成" text colour comes from a colour state list in XML; if parsing throws, the text
		// keeps its default colour.
		XmlPullParser xrp = getResources().getXml(R.drawable.text_selector);
		try {
			ColorStateList csl = ColorStateList.createFromXml(getResources(),
					xrp);
			view.setTextColor(csl);
		} catch (Exception e) {
		}
		view.setPadding(
				DisplayUtil.getPxInt(15.0F, CallSetActivity.this),
				0,
				DisplayUtil.getPxInt(15.0F, CallSetActivity.this),
				0);
		view.setText("完成");
		title_bar.setRightMagin(0, 0, 0, 0);
		title_bar.addRightView(view);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveDate();
			}
		});
		// The title back button uses the same isNext check as the hardware back key.
		title_bar.getBack().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			isNext();
				
			}
		});
	}

	/**
	 * Closes the keyboard, then validates in this order: duration chosen, fee valid and non-empty,
	 * description valid, each failure shown as its own toast.
	 */
	private void saveDate() {
		if (im.isActive()) {
			closeSoftInputMethod(ed_call);
			closeSoftInputMethod(call_set_info_et);
		}
		// With isFrist still true nothing was touched, so the screen closes without any request.
		if (!isFrist) {
			// Existing-entry path: the list must be loaded, position must not be the sentinel 27,
			// and the fee list must be non-empty.
			if (doctorServiceList != null &&  27 != position
					&& doctorServiceList.getConsult_fees().size() != 0) {
				if (StringUtils.isEmpty(call_time_show.getText().toString()
						.trim())) {
					Toast.makeText(this, "请选择通话时间", Toast.LENGTH_SHORT).show();
				} else if (isRight && !StringUtils.isEmpty(ed_call.getText().toString().trim())) {
					if (isInfoRight) {
						// Rewrites the fee field from num before sending, so the field shows the
						// number that is sent.
						ed_call.setText(num + "");
						Selection.setSelection(ed_call.getText(),
								ed_call.getText().length());
						// Compares the duration number, e.g. "15" cut from "15分钟", with the
						// entry's count time: the same value updates that fee, a different one
						// adds a new fee.
						if (org.apache.commons.lang3.StringUtils.substringBefore(
								call_time_show.getText().toString().trim(), "分钟")
								.equals(doctorServiceList.getConsult_fees()
										.get(position).getCount_time())) {
							changeCallCost();
						} else {
							addCallCost();
						}
						
					} else {
						Toast.makeText(this, "请输入5-200个字！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "请输入0-1000的整数！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// New-entry path: the same checks as above, but a valid input always goes to
				// addCallCost.
				if (StringUtils.isEmpty(call_time_show.getText().toString()
						.trim())) {
					Toast.makeText(this, "请选择通话时间", Toast.LENGTH_SHORT).show();
				} else if (isRight && !StringUtils.isEmpty(ed_call.getText().toString().trim())) {
					if (isInfoRight) {
						ed_call.setText(num + "");
						Selection.setSelection(ed_call.getText(),
								ed_call.getText().length());
						addCallCost();
					} else {
						Toast.makeText(this, "请输入5-200个字！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "请输入0-1000的整数！",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			finish();
		}
	}

	/**
	 * Sends num, the duration number without "分钟" and the trimmed description (empty when blank)
	 * as a new fee.
	 */
	private void addCallCost() {
		if (NetworkUtils.isConnectInternet(CallSetActivity.this)) {

			GsonRequest<Captchar> gsonRequest2 = new GsonRequest<Captchar>(
					HttpUrlComm.url_addservicecost, Captchar.class,
					params.getAddServiceCost(num + "",
							org.apache.commons.lang3.StringUtils.substringBefore(
									call_time_show.getText().toString().trim(), "分钟"),
							((call_set_info_et.getText().toString().trim()
									.trim() != null && !call_set_info_et
									.getText().toString().trim().trim()
									.equals("")) ? call_set_info_et.getText()
									.toString().trim().trim() : "")),
					new Response.Listener<Captchar>() {

						@Override
						public void onResponse(Captchar response) {

							// On errno "0", the first time phone consultation is opened (the
							// "call_first" flag) also updates stored user data before leaving.
							if (response != null
									&& "0"
											.equals(response.getErrno())) {
								// 第一次开通电话咨询

								if (SharedPrefsUtil.getValue(CallSetActivity.this, "call_first", false)){
									SharedPrefsUtil.putValue(CallSetActivity.this, "call_first", false);


	// The stored user record is looked up by the saved "uid", marked with tel_consult "1" and
	// written back, and "isopen_call" is set true.
	LoginUserInfomation 	userInfomation = UserInfoHelper.queryUserInfo(
												CallSetActivity.this, SharedPrefsUtil
														.getValue(CallSetActivity.this,
																"uid",
																null));
										userInfomation.setTel_consult("1");
										UserInfoHelper.updateUserInfo(CallSetActivity.this,
												userInfomation, SharedPrefsUtil
														.getValue(CallSetActivity.this,
																"uid", null));
										hideProgress();
										SharedPrefsUtil.putValue(CallSetActivity.this,
												"isopen_call", true);
										// With "call_lg" true (the default when unset) the screen
										// just closes; otherwise PhoneCounselingActivity is
										// started first.
										if (SharedPrefsUtil.getValue(CallSetActivity.this,
												"call_lg", true)	){
											finish();
										}else{
											startActivity(new Intent(
													CallSetActivity.this,
													PhoneCounselingActivity.class));
													finish();					
										}
										


									}else {
								hideProgress();
								finish();}


							} else if (response != null
									&& "11023".equals(response
											.getErrno())) {
								hideProgress();
								Toast.makeText(mContext, "医生设置资费的价格已存在",
										Toast.LENGTH_SHORT).show();


																finish();
							} else {
								// Any other errno keeps the screen open and shows the message
								// FeiHuaErrnoNumManage maps to that errno.
								hideProgress();
								Toast.makeText(
										mContext,
										FeiHuaErrnoNumManage
												.getErrnoMsg(response.getErrno()),
										Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgress();
							// Every error shows the default text except ServerError; this request
							// does not disable the screen, so only the progress is hidden.
							String errmsg = "网络不给力";
							if (error instanceof ServerError) {
								errmsg = "服务器繁忙，请稍候再试";
							}
							Toast.makeText(CallSetActivity.this, errmsg.toString(),
									Toast.LENGTH_SHORT).show();
							L.d(errmsg);

						}
					});
			showProgress();
			mQueue.add(gsonRequest2);
		} else {
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();

		}
	}
	
	
	
	
	/**
	 * Updates the fee of the existing entry whose duration is unchanged; the duration, description
	 * and num go with the request, and the screen closes only on errno "0".
	 */
	private void changeCallCost() {

		if (NetworkUtils.isConnectInternet(CallSetActivity.this)) {

			GsonRequest<Captchar> gsonRequest2 = new GsonRequest<Captchar>(
					HttpUrlComm.url_updateservicecost, Captchar.class,
					params.getUpdateServiceCost("0",
							org.apache.commons.lang3.StringUtils.substringBefore(
									call_time_show.getText().toString().trim(), "分钟"),
							((call_set_info_et.getText().toString().trim()
									.trim() != null && !call_set_info_et
									.getText().toString().trim().trim()
									.equals("")) ? call_set_info_et.getText()
									.toString().trim().trim() : ""), num+""),
					new Response.Listener<Captchar>() {

						@Override
						public void onResponse(Captchar response) {
							hideProgress();
							if (response != null
									&& "0"
											.equals(response.getErrno())) {
								finish();
							} else {
								hideProgress();
								Toast.makeText(
										mContext,
										FeiHuaErrnoNumManage
												.getErrnoMsg(response.getErrno()),
										Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgress();
							String errmsg = "网络不给力";
							if (error instanceof ServerError) {
								errmsg = "服务器繁忙，请稍候再试";
							}
							L.d(errmsg);
							Toast.makeText(CallSetActivity.this, errmsg.toString(),
									Toast.LENGTH_SHORT).show();

						}
					});
			showProgress();
			mQueue.add(gsonRequest2);
		} else {
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Shows the duration list as a full-size popup under the title bar; picking a row or tapping
	 * the other_pop area dismisses it.
	 */
	private void showPop(final Context context) {
		View v = View.inflate(this, R.layout.list_pop_abletimeset, null);
		// 设置pop弹出窗体的宽和高
		final PopupWindow pop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		pop.setOutsideTouchable(true);

		// A background drawable is set so that the outside-touch setting above takes effect on
		// older platform versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setAnimationStyle(R.style.my_dialog);
		pop.showAsDropDown(title_bar);
		pop_lv = (ListView) v.findViewById(R.id.pop_lv);
		View other_pop = v.findViewById(R.id.other_pop);
		QuickAdapter<String> adapter = new QuickAdapter<String>(this,
				R.layout.item_poptime_abletimeset, dtime) {
			@Override
			protected void convert(BaseAdapterHelper helper, String item) {
				// Each row gets the check image only when its label equals the currently shown
				// duration, for example "15分钟" against "15分钟".
				if (!StringUtils.isEmpty(call_time_show.getText().toString().trim())) {
					if (call_time_show.getText().toString().trim()
							.equals(item)) {
						helper.setVisible(R.id.image_pop, true);
					} else {
						helper.setVisible(R.id.image_pop, false);
					}
				} else {
					helper.setVisible(R.id.image_pop, false);
				}
				helper.setText(R.id.tv, item);

			}
		};
		other_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();

			}
		});
		pop_lv.setAdapter(adapter);
		pop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Here position is the tapped row index, which hides the activity's position field
				// inside this listener.
				call_time_show.setText(dtime.get(position));
				// Picking a duration counts as an edit, so the save and back paths no longer close
				// without checking.
				isFrist = false;
				pop.dismiss();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chase_time:
			// The popup opens only once the window has focus; before that the user is asked to
			// wait.
			if (isReady) {
				closeSoftInputMethod(ed_call);
				closeSoftInputMethod(call_set_info_et);
				if (dtime != null) {
					// An empty label list means every duration has been set already, so the popup
					// is not opened.
					if (dtime.size() == 0) {
						Toast.makeText(this, "5个通话时间您均已设置",
								Toast.LENGTH_SHORT).show();
						break;
					}

				}
				showPop(this);
			} else {
				Toast.makeText(this, "请稍后！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {

	}

	/**
	 * Enables or disables every view under viewGroup, descending into each nested ViewGroup.
	 */
	public static void enableDisableViewGroup(ViewGroup viewGroup,
			boolean enabled) {
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = viewGroup.getChildAt(i);
			view.setEnabled(enabled);
			if (view instanceof ViewGroup) {
				enableDisableViewGroup((ViewGroup) view, enabled);
			} else if (view instanceof ListView) {
				view.setEnabled(enabled);
				ListView listView = (ListView) view;
				int listChildCount = listView.getChildCount();
				for (int j = 0; j < listChildCount; j++) {
					listView.getChildAt(j).setEnabled(enabled);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled by isNext alone and is not passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击手机的返回键.
			isNext();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Decides how to leave: if the duration, fee and description equal the loaded entry, isFrist
	 * is set true and the screen closes, otherwise the discard dialog is built.
	 */
	private void isNext() {
		// This match is only possible with a loaded list and a real position, since it compares
		// against getConsult_fees().get(position).
		if (ed_call.getText().toString().trim() != null &&  doctorServiceList != null && 27 != position && call_time_show.getText().toString().trim().equals(doctorServiceList.getConsult_fees().get(position).getCount_time()+"分钟")&&ed_call.getText().toString().trim().equals(doctorServiceList.getConsult_fees().get(position).getCost())) {
			if (call_set_info_et.getText().toString().trim() != null && call_set_info_et.getText().toString().trim().equals(doctorServiceList.getConsult_fees().get(position).getService_remark())) {
				isFrist = true;
			}else if ("".equals(doctorServiceList.getConsult_fees().get(position).getService_remark())&& call_set_info_et.getText().toString().trim() == null) {
				isFrist = true;
			}
		}
		// isNext only ever sets isFrist to true, so edits made earlier still lead to the dialog
		// unless every field matches the original again.
		if (!isFrist) {
			isSave();
		} else {
			finish();
		}
	}

	/**
	 * Builds the discard dialog: "放弃" closes the screen and "继续编辑" only dismisses the dialog,
	 * leaving the edits in place.
	 */
	private void isSave() {
		final FeiHuaAlertDialog myDialog = new FeiHuaAlertDialog(this,
				0, "放弃", "继续编辑", true);
		myDialog.setTitle("");
		myDialog.setMessage("确定放弃本次编辑？");
		myDialog.setPositiveButton("放弃", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				finish();

			}

		});
		myDialog.setNegativeButton("继续编辑", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();

			}

		});
	}

	/**
	 * Every exit path goes through here, so the keyboard for the fee field is closed before the
	 * activity ends.
	 */
	@Override
	public void finish() {
		closeSoftInputMethod(ed_call);
		super.finish();
	}
}
