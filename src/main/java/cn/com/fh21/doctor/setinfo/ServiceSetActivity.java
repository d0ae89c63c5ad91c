/*
 * Lets a doctor switch three paid services (phone consult, picture-and-text consult and
 * appointment booking) on and off, and shows their fees. Each onResume fetches the service list
 * from the server. firstListener stores the three on/off flags in SharedPreferences through
 * judgeOpen, and isAskOpen, isAppointmentOpen and isCallOpen read those flags back to build the
 * fee rows or to open a setup screen. Switch toggles go through getChangeListener, which posts the
 * new status and reverts the switch on failure; the three jump flags stop a revert from sending
 * another request. whichShow swaps the content for a no-data, no-network or server-error panel,
 * and a connectivity receiver registered in onCreate and released in onDestroy reacts when the
 * network drops.
 */
package cn.com.fh21.doctor.setinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.Consult_fees;
import cn.com.fh21.doctor.model.bean.DoctorServiceList;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenu;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuCreator;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuItem;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuListView;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuListView.OnMenuItemClickListener;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.RunFlowerUtil;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ServiceSetActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.call_lv)
	private SwipeMenuListView call_lv;
	@ViewInject(R.id.time_call)
	private TextView time_call;
	@ViewInject(R.id.set_able_time)
	private RelativeLayout set_able_time;
	@ViewInject(R.id.set_call)
	private LinearLayout set_call;
	/**
	 * These switches are not injected: initView looks them up by id. judgeOpen, errorMethod and
	 * the change listener drive their checked state.
	 */
	private UISwitchButton is_ask, is_appointment, is_call;
	@ViewInject(R.id.ask_lv_tv)
	private TextView ask_lv_tv;
	@ViewInject(R.id.ask_lv)
	private RelativeLayout ask_lv;
	@ViewInject(R.id.appointment_lv)
	private RelativeLayout appointment_lv;
	@ViewInject(R.id.layout_appointment)
	private ViewGroup layout_appointment;
	@ViewInject(R.id.layout_appointment_xian)
	private ImageView layout_appointment_xian;
	@ViewInject(R.id.layout_appointment_xian1)
	private ImageView layout_appointment_xian1;
	@ViewInject(R.id.appointment_lv_tv)
	private TextView appointment_lv_tv;
	/**
	 * Set to true just before the code flips a switch back itself. The listener's next call for
	 * that switch then only syncs the fee row's visibility and clears the flag, instead of posting
	 * a status change. onResume resets all three.
	 */
	private Boolean isAskJump = false;
	private Boolean isCallJump = false;
	private Boolean isAppointmentJump = false;

	private SwipeMenuCreator creator;
	/**
	 * Holds one entry per phone fee, cost first and then minutes. showCallList rebuilds it from
	 * doctorServiceList, and it backs the list adapter.
	 */
	private List<String[]> callitem;

	/**
	 * The last successful server response. goneView sets it to null so that initCallDate fetches a
	 * fresh copy after a delete.
	 */
	private DoctorServiceList doctorServiceList;
	@ViewInject(R.id.scroll_layout)
	private ScrollView scroll_layout;
	@ViewInject(R.id.image_add_layout)
	private LinearLayout image_add_layout;
	@ViewInject(R.id.service_set_layout)
	private LinearLayout service_layout;
	@ViewInject(R.id.title_bar)
	private TitleBar_layout titleBar_layout;

	private BroadcastReceiver broadcastReceiver;
	/**
	 * A full-screen spinner over rootView, used while isLogo is true; otherwise the base class's
	 * showProgress and hideProgress are used.
	 */
	private RunFlowerUtil runFlowerUtil;

	/**
	 * Placeholder panels chosen by whichShow; tapping any of them reloads through reflash.
	 */
	private View noContentView;
	private View noNetView;
	private View noService;

	@Override
	protected void onResume() {
		// Runs on first display and whenever a setup screen closes, so edits made there are
		// reloaded. The flags are cleared so that a leftover revert marker cannot swallow the
		// first real toggle.
		isAskJump = false;
		isCallJump = false;
		isAppointmentJump = false;
		getServiceList(firstListener());

		super.onResume();
	}

	@Override
	protected void onStop() {
		// After the screen has been left once, later loads use the base progress dialog instead of
		// the full-screen spinner, and the receiver starts showing a toast when the network comes
		// back.
		isLogo = false;
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serviceset);
		// Fills the @ViewInject fields, so it must come after setContentView and before initView,
		// which uses them.
		ViewUtils.inject(this);

		initView();
		// Registered after initView because the receiver's callback uses runFlowerUtil and the
		// placeholder views that initView sets up.
		getReceiver();

	}

	@Override
	public void initView() {
		// firstListener runs this again after every successful load. At that point it re-reads the
		// flags judgeOpen has just stored, and it builds a new RunFlowerUtil each time.
		titleBar_layout.setTitle("服务设置");

		// The spinner is attached to the parent of layout_id so that it covers the whole content
		// area.
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		runFlowerUtil = new RunFlowerUtil(rootView, this);
		is_ask = (UISwitchButton) findViewById(R.id.is_ask);
		is_appointment = (UISwitchButton) findViewById(R.id.is_appointment);
		is_call = (UISwitchButton) findViewById(R.id.is_call);
		noContentView = findViewById(R.id.set_visit_nocontent_item);
		noNetView = findViewById(R.id.set_visit_unnet_item);
		noService = findViewById(R.id.set_visit_server_item);
		noContentView.setOnClickListener(reflash());
		noNetView.setOnClickListener(reflash());
		noService.setOnClickListener(reflash());
		// Checked states come from the last cached flags, defaulting to off, so the switches show
		// something before the server answers.
		is_ask.setChecked(SharedPrefsUtil.getValue(this, "isopen_ask", false));
		is_appointment.setChecked(SharedPrefsUtil.getValue(this,
				"isopen_appointment", false));
		is_call.setChecked(SharedPrefsUtil.getValue(this, "isopen_call", false));

	}

	/**
	 * Left empty: this screen starts its sub-screens with startActivity directly and loads its
	 * data in onResume.
	 */
	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call that getReceiver makes from onCreate.
		unregisterReceiver(broadcastReceiver);

		super.onDestroy();
	}

	/**
	 * Walks the view tree depth-first and sets every descendant, but not viewGroup itself, to the
	 * given enabled state. The request paths here call it with false before enqueuing and with
	 * true in most of their callbacks, which blocks taps while a request is running.
	 */
	public static void enableDisableViewGroup(ViewGroup viewGroup,
			boolean enabled) {
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = viewGroup.getChildAt(i);
			view.setEnabled(enabled);
			if (view instanceof ViewGroup) {
				enableDisableViewGroup((ViewGroup) view, enabled);
			}
			// 遍历ListView
			else if (view instanceof ListView) {

				// 获取到ListView
				ListView listView = ((ListView) view);
				view.setEnabled(enabled);

				int listCount = listView.getChildCount();
				for (int j = 0; j < listCount; ++j) {
					View listChildItemView = listView.getChildAt(j);
					listChildItemView.setEnabled(enabled);
				}
			}

		}
	}

	public void getReceiver() {
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					ConnectivityManager manager = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					// Both a null network and one that is not available count as offline.
					NetworkInfo info = manager.getActiveNetworkInfo();
					// 有网络
					if (info != null && info.isAvailable()) {
						// No toast during the first load, while isLogo is still true.
						if (!isLogo) {
							Toast.makeText(ServiceSetActivity.this,
									getResources().getString(R.string.yes_net),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						// Both spinners are hidden because either one may be showing, depending on
						// isLogo. The receiver does not reload when the network returns; the user
						// taps the no-network panel to reload.
						runFlowerUtil.hideProgress();
						hideProgress();
						whichShow(2);

					}
				}
			}
		};
		// Registered at runtime, so the receiver lives only as long as this activity.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(broadcastReceiver, mFilter);
	}

	/**
	 * True until the first successful load or the first onStop. It picks the full-screen spinner
	 * over the base dialog and suppresses the network-restored toast.
	 */
	private Boolean isLogo = true;
	/**
	 * The first offline load shows only the no-network panel. Every later offline call to noNet
	 * also shows the toast "网络不给力" (network is poor).
	 */
	private Boolean isFrist = true;

	private void noNet() {
		// Hides only the full-screen spinner; the base dialog is left as it is.
		runFlowerUtil.hideProgress();
		whichShow(2);
		if (isFrist) {
			isFrist = false;
		} else {
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * @param x
	 *            0为正常界面 1为无数据 2为无网络3为服务器错误
	 */
	private void whichShow(int x) {
		// Everything is hidden first, so values 0 to 3 leave exactly one view visible. Any other
		// value, such as the 4 that reflash passes, leaves all four hidden while the reload's
		// spinner runs.
		service_layout.setVisibility(View.GONE);
		noContentView.setVisibility(View.GONE);
		noNetView.setVisibility(View.GONE);
		noService.setVisibility(View.GONE);
		switch (x) {
		case 0:
			service_layout.setVisibility(View.VISIBLE);
			break;
		case 1:
			noContentView.setVisibility(View.VISIBLE);
			break;
		case 2:
			noNetView.setVisibility(View.VISIBLE);
			break;
		case 3:
			noService.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * 获取服务信息列表
	 * 
	 * @param listener
	 */
	private void getServiceList(Response.Listener<DoctorServiceList> listener) {
		// The caller's listener handles success, so firstListener, askListener,
		// appointmentListener and callListener share this one request and error path.
		if (NetworkUtils.isConnectInternet(this)) {

			GsonRequest<DoctorServiceList> gsonRequest = new GsonRequest<DoctorServiceList>(
					HttpUrlComm.url_doctorservicelist, DoctorServiceList.class,
					params.getDoctorServiceList(), listener,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if (isLogo) {
								runFlowerUtil.hideProgress();// 隐藏菊花
								isLogo = true;
							} else {
								hideProgress();
							}
							// Only a ServerError shows the server-error panel, with a "server
							// busy, try again later" toast. A timeout, the HttpOkErrorNoError case
							// and any other error show the no-network panel. errorMethod then
							// turns all the switches off without posting anything.
							String errmsg = "网络不给力";
							if (error instanceof ServerError) {
								whichShow(3);
								errmsg = "服务器繁忙，请稍候再试";
								Toast.makeText(mContext, errmsg,
										Toast.LENGTH_SHORT).show();
							} else if (error instanceof TimeoutError) {
								whichShow(2);
							} else if (error instanceof HttpOkErrorNoError) {
								whichShow(2);
							} else {
								whichShow(2);
							}
							L.d(errmsg.toString());
							errorMethod();
						}
					});

			// On the first load the content is hidden under the full-screen spinner; later loads
			// leave it visible behind the dialog.
			if (isLogo) {
				runFlowerUtil.showProgress();// 显示菊花
				service_layout.setVisibility(View.GONE);
			} else {
				showProgress();
			}
			// Content stays disabled until a listener or the error path enables it again.
			enableDisableViewGroup(service_layout, false);
			mQueue.add(gsonRequest);
		} else {
			// Offline: no request is made and the no-network panel appears.
			noNet();

		}
	}

	private Response.Listener<DoctorServiceList> firstListener() {
		Response.Listener<DoctorServiceList> listener = new Response.Listener<DoctorServiceList>() {
			@Override
			public void onResponse(DoctorServiceList response) {
				// An errno of "0" marks success.
				if (response != null && "0".equals(response.getErrno())) {
					if (isLogo) {
						runFlowerUtil.hideProgress();// 隐藏菊花
						isLogo = false;
					} else {
						hideProgress();
					}
					whichShow(0);

					// Stored before judgeOpen and the isXOpen methods run, because they read its
					// fees and flags.
					doctorServiceList = response;

					enableDisableViewGroup(service_layout, true);

					// Order matters here. judgeOpen writes the three flags to preferences, then
					// initView and the three isXOpen methods read them back; running those first
					// would use the previous load's flags.
					judgeOpen(doctorServiceList);
					initView();
					isAskOpen();
					isAppointmentOpen();
					isCallOpen();
				} else {

					// A non-zero errno shows the server-error panel, resets the switches through
					// errorMethod, and shows a toast with the message FeiHuaErrnoNumManage maps
					// the errno to.
					if (isLogo) {
						runFlowerUtil.hideProgress();// 隐藏菊花
						whichShow(3);
						isLogo = true;
					} else {
						hideProgress();
						whichShow(3);
					}
					errorMethod();
					Toast.makeText(mContext,
							FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno())
							, Toast.LENGTH_SHORT).show();

				}
			}
		};
		return listener;
	}

	private void errorMethod() {
		// The listeners are removed while the switches are forced off, so the reset posts no
		// status change. They are attached again afterwards so that later user toggles do post.
		is_call.setOnCheckedChangeListener(null);
		is_ask.setOnCheckedChangeListener(null);
		is_appointment.setOnCheckedChangeListener(null);

		enableDisableViewGroup(service_layout, true);
		is_ask.setChecked(false);
		is_appointment.setChecked(false);
		is_call.setChecked(false);
		// The phone fee block is hidden along with its switch.
		set_call.setVisibility(View.GONE);

		//监听开关的变化
		is_call.setOnCheckedChangeListener(getChangeListener());
		is_ask.setOnCheckedChangeListener(getChangeListener());
		is_appointment.setOnCheckedChangeListener(getChangeListener());


	}

	private void judgeOpen(DoctorServiceList doctorServiceList) {
		// Same detach, set, reattach pattern, so that mirroring the server state is not sent back
		// as a status update.
		is_call.setOnCheckedChangeListener(null);
		is_ask.setOnCheckedChangeListener(null);
		is_appointment.setOnCheckedChangeListener(null);
		// 电话咨询
		if (doctorServiceList.getTel_consult().equals("1")) {
			SharedPrefsUtil.putValue(this, "isopen_call", true);

			is_call.setChecked(true);
		} else {
			SharedPrefsUtil.putValue(this, "isopen_call", false);

			is_call.setChecked(false);
		}
		// 图文咨询
		if (doctorServiceList.getChat_consult().equals("1")) {
			SharedPrefsUtil.putValue(this, "isopen_ask", true);

			is_ask.setChecked(true);
		} else {
			SharedPrefsUtil.putValue(this, "isopen_ask", false);

			is_ask.setChecked(false);
		}
		// 预约挂号
		if (doctorServiceList.getBespeak_consult().equals("1")) {
			SharedPrefsUtil.putValue(this, "isopen_appointment", true);
			is_appointment.setChecked(true);
		} else {
			SharedPrefsUtil.putValue(this, "isopen_appointment", false);

			is_appointment.setChecked(false);
		}

		// 监听开关的变化
		is_call.setOnCheckedChangeListener(getChangeListener());
		is_ask.setOnCheckedChangeListener(getChangeListener());
		is_appointment.setOnCheckedChangeListener(getChangeListener());
	}

	private View.OnClickListener reflash() {
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 4 matches no case in whichShow, so all placeholders and the content stay hidden
				// until the reload answers.
				whichShow(4);
				enableDisableViewGroup(service_layout, false);
				getServiceList(firstListener());

			}
		};
		return clickListener;
	}

	/**** 图文咨询 ****/

	private void isAskOpen() {
		// If the cached flag is off, the row is hidden. If it is on and a chat fee exists, the row
		// is shown, ask_first is cleared so the switch listener posts status changes directly, and
		// the fee is rendered. If there is no fee, ask_lg is set and AskSetActivity opens at once
		// to set one.
		if (!SharedPrefsUtil.getValue(this, "isopen_ask", false)) {
			ask_lv.setVisibility(View.GONE);

		} else {

			if (!StringUtils.isEmpty(doctorServiceList.getChat_fees())) {
				ask_lv.setVisibility(View.VISIBLE);

				SharedPrefsUtil.putValue(this, "ask_first", false);
				initAskDate();
			} else {
				SharedPrefsUtil.putValue(this, "ask_lg", true);
				startActivity(new Intent(this, AskSetActivity.class).putExtra(
						"SERVICE_INFO", doctorServiceList));

			}
		}
	}

	// 没有缓存第一次进来调用
	private void initAskDate() {
		// When called from isAskOpen the list is already set, so this renders directly. A null
		// list triggers a fetch with askListener, which renders the row on success.
		if (doctorServiceList == null) {
			getServiceList(askListener());
		} else {
			setAskUI();
		}
	}

	private void setAskUI() {
		// The fee is shown in red followed by "元/次" (yuan per consultation); for example, a fee of
		// "20" shows as 20元/次.
		ask_lv_tv.setText(Html.fromHtml("<font color='#ff3b30' >"
				+ doctorServiceList.getChat_fees() + "</font>元/次"));

		// The setup screen receives the current list, and onResume reloads the data when that
		// screen closes.
		ask_lv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ServiceSetActivity.this,
						AskSetActivity.class).putExtra("SERVICE_INFO",
						doctorServiceList));
			}
		});
	}

	private Response.Listener<DoctorServiceList> askListener() {
		Response.Listener<DoctorServiceList> listener = new Response.Listener<DoctorServiceList>() {
			@Override
			public void onResponse(DoctorServiceList response) {
				// On success the content is shown and the row rendered. Any other errno shows the
				// no-network panel and a toast with the mapped message.
				if ("0".equals(response.getErrno()) && response != null) {
					hideProgress();
					whichShow(0);
					doctorServiceList = response;
					enableDisableViewGroup(service_layout, true);
					setAskUI();

				} else {
					hideProgress();
					whichShow(2);
					enableDisableViewGroup(service_layout, true);
					Toast.makeText(mContext,FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno())
							, Toast.LENGTH_SHORT).show();
				}
			}
		};
		return listener;
	}

	/**** 图文结束 ****/

	/**** 预约 ****/
	private void isAppointmentOpen() {
		// The appointment block applies only when the stored usertype is "2". For any other value,
		// or none, the whole block and both separator images are hidden.
		if ("2".equals(SharedPrefsUtil.getValue(this, "usertype", null))) {
			if (!SharedPrefsUtil.getValue(this, "isopen_appointment", false)) {
				appointment_lv.setVisibility(View.GONE);

			} else {

				// With a bespeak fee, the row is shown and appointment_first is cleared. Without
				// one, appointment_lg is set and AppointmentSetActivity opens to set the fee.
				if (!StringUtils.isEmpty(doctorServiceList.getBespeak_fees())) {
					appointment_lv.setVisibility(View.VISIBLE);
					SharedPrefsUtil.putValue(this, "appointment_first", false);
					initAppointmentDate();
				} else {
					SharedPrefsUtil.putValue(this, "appointment_lg", true);
					startActivity(new Intent(this,
							AppointmentSetActivity.class).putExtra(
							"SERVICE_INFO", doctorServiceList));

				}
			}
		} else {
			layout_appointment_xian.setVisibility(View.GONE);
			layout_appointment_xian1.setVisibility(View.GONE);
			layout_appointment.setVisibility(View.GONE);
			appointment_lv.setVisibility(View.GONE);
		}

	}

	// 没有缓存第一次进来
	private void initAppointmentDate() {
		// Same as initAskDate: it fetches with appointmentListener only when the list is null.
		if (doctorServiceList == null) {
			getServiceList(appointmentListener());
		} else {
			setAppointmentUI();
		}
	}

	private void setAppointmentUI() {
		// Same red-fee rendering as the picture-and-text row, using the bespeak fee.
		appointment_lv_tv.setText(Html.fromHtml("<font color='#ff3b30' >"
				+ doctorServiceList.getBespeak_fees() + "</font>元/次"));
		appointment_lv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ServiceSetActivity.this,
						AppointmentSetActivity.class).putExtra("SERVICE_INFO",
						doctorServiceList));
			}
		});
	}

	private Response.Listener<DoctorServiceList> appointmentListener() {
		Response.Listener<DoctorServiceList> listener = new Response.Listener<DoctorServiceList>() {
			@Override
			public void onResponse(DoctorServiceList response) {
				// On success the list is stored and the content shown and enabled again. Other
				// errnos show the no-network panel and the mapped message.
				if ("0".equals(response.getErrno()) && response != null) {
					hideProgress();
					whichShow(0);
					doctorServiceList = response;
					enableDisableViewGroup(service_layout, true);
					setAskUI();

				} else {
					hideProgress();
					whichShow(2);
					enableDisableViewGroup(service_layout, true);
					Toast.makeText(mContext,FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno())
							, Toast.LENGTH_SHORT).show();
				}
			}
		};
		return listener;
	}

	/**** 预约结束 ****/

	/**** 电话咨询 ****/

	private void isCallOpen() {
		// The phone block needs the cached flag on and at least one fee entry. If the flag is on
		// but there are no entries, call_lg is set and CallSetActivity opens with the extra "lg".
		if (!SharedPrefsUtil.getValue(this, "isopen_call", false)) {
			set_call.setVisibility(View.GONE);
		} else {
			if (doctorServiceList.getConsult_fees() != null
					&& doctorServiceList.getConsult_fees().size() > 0) {
				set_call.setVisibility(View.VISIBLE);
				SharedPrefsUtil.putValue(this, "call_first", false);
				initCallDate();
			} else {
				SharedPrefsUtil.putValue(this, "call_lg", true);
				startActivity(new Intent(this, CallSetActivity.class)
						.putExtra("SERVICE_INFO", doctorServiceList).putExtra(
								"lg", "lg"));
			}

		}
	}

	// 没有缓存第一次进来
	private void initCallDate() {
		// goneView sets the list to null after a delete, so this path refetches with callListener
		// and redraws the fee list.
		if (doctorServiceList == null) {
			getServiceList(callListener());
		} else {
			showCallList();
		}
	}

	private Response.Listener<DoctorServiceList> callListener() {
		Response.Listener<DoctorServiceList> listener = new Response.Listener<DoctorServiceList>() {
			@Override
			public void onResponse(DoctorServiceList response) {
				// On success the list is stored and redrawn; otherwise the no-network panel and
				// the mapped message are shown.
				if ("0".equals(response.getErrno()) && response != null) {
					hideProgress();
					whichShow(0);
					enableDisableViewGroup(service_layout, true);
					doctorServiceList = response;
					showCallList();
				} else {
					hideProgress();
					whichShow(2);
					Toast.makeText(mContext,FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno())
							, Toast.LENGTH_SHORT).show();
				}
			}
		};
		return listener;
	}

	/**
	 * The maximum number of phone fee entries. With 5 entries the add button is hidden; with
	 * fewer, say 3, it is shown and its taps go to onClick.
	 */
	private int TIMENUM = 5;

	private void showCallList() {

		if (doctorServiceList.getConsult_fees().size() == TIMENUM) {
			image_add_layout.setVisibility(View.GONE);
		} else {
			image_add_layout.setVisibility(View.VISIBLE);
			// The add button gets its click listener only while there is still room for another
			// fee.
			image_add_layout.setOnClickListener(this);
		}

		// An empty or missing service time shows "未设置" (not set).
		if (!StringUtils.isEmpty(doctorServiceList.getServer_time())) {
			time_call.setText(doctorServiceList.getServer_time());
		} else {
			time_call.setText("未设置");
		}
		// The time row becomes clickable only once the fees have been drawn.
		set_able_time.setOnClickListener(this);
		// The list is reused across redraws and cleared first, so entries from earlier loads do
		// not pile up.
		if (callitem == null) {
			callitem = new ArrayList<String[]>();
		} else {
			callitem.clear();
		}
		for (Consult_fees cf : doctorServiceList.getConsult_fees()) {
			String[] st = { cf.getCost(), cf.getCount_time() };
			callitem.add(st);
		}
		// Builds one red delete item for each row. Its width comes from the px_127 dimension, and
		// its title size is 36 px converted to sp.
		creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item width
				Float widthPx = getResources().getDimension(R.dimen.px_127);
				int width = widthPx.intValue();
				deleteItem.setWidth(width);
				deleteItem.setTitleColor(Color.WHITE);

				deleteItem.setBackground(R.color.red);
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(DisplayUtil.px2sp(36, ServiceSetActivity.this));

				menu.addMenuItem(deleteItem);

			}
		};
		// A single fee gets no swipe menu, so the last entry cannot be swiped away; two or more
		// fees get the delete item.
		if (callitem.size() == 1) {
			call_lv.delMenuCreator();
		} else {
			call_lv.setMenuCreator(creator);
		}
		call_lv.setAdapter(new QuickAdapter<String[]>(this,
				R.layout.item_listview_lg, callitem) {
			@Override
			protected void convert(BaseAdapterHelper helper, String[] item) {
				// Row text is the cost in red, then "元/", the minutes and "分钟". For example,
				// {"30","15"} shows as 30元/15分钟.
				helper.setText(R.id.tv_content, Html.fromHtml("<font color='#ff3b30' >"+item[0]+
						"</font>元/" + item[1] + "分钟"));
			}
		});
		// Inside the ScrollView the list is sized to show every row. This needs the adapter, so it
		// must run after setAdapter.
		setListViewHeightBasedOnChildren(call_lv);
		call_lv.setOnTouchListener(new OnTouchListener() {

			private float lastX;
			private float lastY;
			private int MAX_Y = 10;// 纵向滑动阈值
			private int MAX_X = 6;// 横向滑动阈值

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Decides on each move whether the enclosing ScrollView may take over the gesture.
				// It compares movement since the previous event, not since the press.
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					float dy = Math.abs(event.getY() - lastY);
					float dx = Math.abs(event.getX() - lastX);
					lastX = event.getX();
					lastY = event.getY();

					// When swipe_lg is true (the default if unset), the ScrollView may always
					// intercept. Otherwise, a vertical step over 10 px that is larger than the
					// horizontal one blocks interception (e.g. dy 14, dx 3), and a horizontal step
					// over 6 px that is larger than the vertical one allows it (e.g. dx 8, dy 2).
					// Smaller steps leave the last choice in place.
					if (SharedPrefsUtil.getValue(getContext(),
							"swipe_lg", true)) {
						scroll_layout.requestDisallowInterceptTouchEvent(false);
					} else if (Math.abs(dy) > MAX_Y && Math.abs(dy) > Math.abs(dx)) {
						// 判断Y轴的移动与X轴的比较大小。 如果Y轴的偏移量增加的像素大于X轴的 继续隐藏事件的传递
						scroll_layout.requestDisallowInterceptTouchEvent(true);
					} else {
						if (dx > MAX_X && (Math.abs(dy) < Math.abs(dx))) {
							// 允许事件传递
							scroll_layout.requestDisallowInterceptTouchEvent(false);
						}
					}
					break;
				case MotionEvent.ACTION_DOWN:
					// 记录按下的坐标
					lastX = event.getX();
					lastY = event.getY();

					break;

				default:
					break;
				}
				// Returning false lets the list still handle every event itself, so swiping and
				// item clicks keep working.
				return false;
			}
		});
		call_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The tapped position lets CallSetActivity edit that entry; the add button opens
				// the same screen without a position.
				startActivity(new Intent(ServiceSetActivity.this,
						CallSetActivity.class).putExtra("SERVICE_INFO",
						doctorServiceList).putExtra(
						"SERVICE_INFO_POSITION", position));
			}
		});
		// listener item click event
		call_lv.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the delete item, the only item the creator adds.
				switch (index) {
				case 0:
					// delete

					delCallSet(position);

					break;
				}

			}
		});
	}

	/**
	 * 动态设置ListView的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// A null list or a null adapter leaves nothing to size.
		if (listView == null) {
			return;
		}
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows. For example, three rows of 120 px with 2 px dividers
		// give 360 + 4 = 364 px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * 删除电话咨询服务设置
	 */
	private void delCallSet(int position) {
		final int positions = position;

		if (NetworkUtils.isConnectInternet(this)) {
			// The entry to delete is sent as its count_time, service_remark and cost, with "1" as
			// the first argument to getUpdateServiceCost.
			GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(
					HttpUrlComm.url_updateservicecost, Captchar.class,
					params.getUpdateServiceCost("1",
							doctorServiceList.getConsult_fees().get(positions)
									.getCount_time(), doctorServiceList
									.getConsult_fees().get(positions)
									.getService_remark(),
									doctorServiceList
									.getConsult_fees().get(positions).getCost()),
					new Response.Listener<Captchar>() {
						@Override
						public void onResponse(Captchar response) {
							// On success the phone fees are reloaded through goneView.
							if (response != null
									&& response.getErrno().equals("0")
									) {
								hideProgress();
								whichShow(0);

								goneView();
							} else {
								hideProgress();
								// "11024" shows a toast that the fee was already deleted, and
								// "11025" one saying the last fee cannot be deleted; other errnos
								// show the mapped message. In all these cases the list is reloaded
								// so it matches the server.
								if(response != null && response.getErrno().equals("11024")){
									Toast.makeText(ServiceSetActivity.this, "该资费已删除",
											Toast.LENGTH_SHORT).show();
								}else if(response != null && response.getErrno().equals("11025")){
									Toast.makeText(ServiceSetActivity.this, "已是最后一个服务费不能删除",
											Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(mContext,FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno())
											, Toast.LENGTH_SHORT).show();
								}
								goneView();

							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

							// A transport error only shows the toast "操作失败！" (operation failed)
							// and re-enables the content; the list is not reloaded.
							hideProgress();
							String errmsg = "操作失败！";
							Toast.makeText(ServiceSetActivity.this, errmsg,
									Toast.LENGTH_SHORT).show();

							enableDisableViewGroup(service_layout, true);
						}

					});
			showProgress();
			enableDisableViewGroup(service_layout, false);
			mQueue.add(gsonRequest);

		} else {
			// Offline: only a toast is shown and no request is sent.
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();

		}

	}

	private void goneView() {
		// Re-enables input, drops the cached list and reloads it, so the phone fee rows are
		// rebuilt from the server.
		enableDisableViewGroup(service_layout, true);
		doctorServiceList = null;
		initCallDate();
	}

	/**** 电话结束 ****/

	/* 电话咨询，预约挂号，图文咨询状态设置接口 */
	private OnCheckedChangeListener getChangeListener() {
		// One instance is built per switch, but each one dispatches on the switch id, so any
		// instance handles all three switches.
		OnCheckedChangeListener listener = new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// A final copy for the request callbacks, which revert the switch to the opposite
				// value on failure.
				final boolean isopen = isChecked;

				switch (buttonView.getId()) {
				case R.id.is_call:// 电话
					// A set flag means this change is the code's own revert. The fee row is synced
					// to it and nothing is posted.
					if (isCallJump) {
						isCallJump = false;
						if (isChecked) {
							set_call.setVisibility(View.VISIBLE);
						} else {
							set_call.setVisibility(View.GONE);
						}
						return;
					}
					// 显示或默认隐藏资费
					if (isChecked) {
						set_call.setVisibility(View.VISIBLE);
					} else {
						set_call.setVisibility(View.GONE);
					}
					// 判断是否是空的信息，是就启动设置页面
					if (SharedPrefsUtil.getValue(ServiceSetActivity.this,
							"call_first", false)) {
						isCallJump = true;
						is_call.setChecked(isopen ? false : true);
						// 跳转去设置
						startActivity(new Intent(ServiceSetActivity.this,
								CallSetActivity.class).putExtra("SERVICE_INFO",
								doctorServiceList));
						return;

					}
					if (NetworkUtils.isConnectInternet(ServiceSetActivity.this)) {
						// Posts "1" for on or "0" for off. The second argument is "2" here, "3"
						// for appointment and "1" for picture-and-text.
						GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(
								HttpUrlComm.url_updateservicestatus,
								Captchar.class, params.getUpdateServiceStatus(
										isopen ? "1" : "0", "2"),
								new Response.Listener<Captchar>() {
									@Override
									public void onResponse(Captchar response) {
										if (response != null
												&& response.getErrno().equals(
														"0")) {
											hideProgress();
											enableDisableViewGroup(
													service_layout, true);
											// On success the flag is cached and isCallOpen
											// rebuilds or hides the phone block from it.
											SharedPrefsUtil.putValue(
													ServiceSetActivity.this,
													"isopen_call", isopen);

											isCallOpen();
										} else {
											hideProgress();
											enableDisableViewGroup(
													service_layout, true);
											// Any failure reverts the switch under the jump flag,
											// so the revert itself posts nothing.
											isCallJump = true;
											is_call.setChecked(isopen ? false
													: true);

										Toast.makeText(mContext,FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno())
												, Toast.LENGTH_SHORT).show();

										}
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError error) {

										hideProgress();
										enableDisableViewGroup(
												service_layout, true);
										isCallJump = true;
										is_call.setChecked(isopen ? false
												: true);
										String errmsg = "操作失败！";
										Toast.makeText(ServiceSetActivity.this,
												errmsg, Toast.LENGTH_LONG)
												.show();

									}

								});

						// The spinner and the disabled content stay until one of the callbacks
						// runs.
						showProgress();
						enableDisableViewGroup(service_layout, false);
						mQueue.add(gsonRequest);

					} else {
						Toast.makeText(ServiceSetActivity.this, "网络不给力",
								Toast.LENGTH_SHORT).show();
						// Offline, the toggle is undone at once; the switch does not report a
						// change made while it is reporting one, so the undo is not sent.
						is_call.setChecked(isopen ? false : true);
					}

					break;
				case R.id.is_appointment:// 预约挂号
					// Same flow as the phone switch, with appointment_lv as the fee row,
					// appointment_first as the setup check, and isAppointmentOpen after success.
					if (isAppointmentJump) {
						isAppointmentJump = false;
						if (isChecked) {
							appointment_lv.setVisibility(View.VISIBLE);
						} else {
							appointment_lv.setVisibility(View.GONE);
						}
						return;
					}
					// 显示或默认隐藏资费
					if (isChecked) {
						appointment_lv.setVisibility(View.VISIBLE);
					} else {
						appointment_lv.setVisibility(View.GONE);
					}
					// 判断是否是空的信息，是就启动设置页面
					if (SharedPrefsUtil.getValue(ServiceSetActivity.this,
							"appointment_first", false)) {
						isAppointmentJump = true;
						is_appointment.setChecked(isopen ? false : true);
						// 跳转去设置
						startActivity(new Intent(ServiceSetActivity.this,
								AppointmentSetActivity.class).putExtra(
								"SERVICE_INFO", doctorServiceList));
						return;
					}
					if (NetworkUtils.isConnectInternet(ServiceSetActivity.this)) {
						GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(
								HttpUrlComm.url_updateservicestatus,
								Captchar.class, params.getUpdateServiceStatus(
										isopen ? "1" : "0", "3"),
								new Response.Listener<Captchar>() {
									@Override
									public void onResponse(Captchar response) {
										if (response != null
												&& response.getErrno().equals(
														"0")) {
											hideProgress();
											enableDisableViewGroup(
													service_layout, true);
											SharedPrefsUtil.putValue(
													ServiceSetActivity.this,
													"isopen_appointment",
													isopen);

											// On success the appointment flag is cached and
											// isAppointmentOpen rebuilds the row, which again
											// applies only to usertype "2".
											isAppointmentOpen();
										} else {
											hideProgress();
											enableDisableViewGroup(
													service_layout, true);
											isAppointmentJump = true;
											is_appointment.setChecked(isopen ? false
													: true);
											Toast.makeText(mContext,FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno())
													, Toast.LENGTH_SHORT).show();

										}
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError error) {

										hideProgress();
										enableDisableViewGroup(
												service_layout, true);
										isAppointmentJump = true;
										is_appointment.setChecked(isopen ? false
												: true);
										String errmsg = "操作失败！";
										Toast.makeText(ServiceSetActivity.this,
												errmsg, Toast.LENGTH_LONG)
												.show();
									}

								});
						showProgress();
						enableDisableViewGroup(service_layout, false);
						mQueue.add(gsonRequest);

					} else {
						Toast.makeText(ServiceSetActivity.this, "网络不给力",
								Toast.LENGTH_SHORT).show();
						is_appointment.setChecked(isopen ? false : true);
					}

					break;
				case R.id.is_ask:// 图文
					// Same flow again for picture-and-text, with ask_lv, ask_first, service code
					// "1" and isAskOpen.
					if (isAskJump) {
						isAskJump = false;
						if (isChecked) {
							ask_lv.setVisibility(View.VISIBLE);
						} else {
							ask_lv.setVisibility(View.GONE);
						}
						return;
					}
					// 显示或默认隐藏资费
					if (isChecked) {
						ask_lv.setVisibility(View.VISIBLE);
					} else {
						ask_lv.setVisibility(View.GONE);
					}
					// 判断是否是空的信息，是就启动设置页面
					if (SharedPrefsUtil.getValue(ServiceSetActivity.this,
							"ask_first", false)) {
						isAskJump = true;
						is_ask.setChecked(isopen ? false : true);
						// 跳转去设置
						startActivity(new Intent(ServiceSetActivity.this,
								AskSetActivity.class).putExtra("SERVICE_INFO",
								doctorServiceList));
						return;
					}
					if (NetworkUtils.isConnectInternet(ServiceSetActivity.this)) {
						GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(
								HttpUrlComm.url_updateservicestatus,
								Captchar.class, params.getUpdateServiceStatus(
										isopen ? "1" : "0", "1"),
								new Response.Listener<Captchar>() {
									@Override
									public void onResponse(Captchar response) {
										if (response != null
												&& response.getErrno().equals(
														"0")) {
											hideProgress();
											enableDisableViewGroup(
													service_layout, true);
											SharedPrefsUtil.putValue(
													ServiceSetActivity.this,
													"isopen_ask", isopen);

											// On success the flag is cached and isAskOpen either
											// shows the fee row or opens AskSetActivity when no
											// fee exists.
											isAskOpen();
										} else {
											hideProgress();
											enableDisableViewGroup(
													service_layout, true);
											isAskJump = true;
											is_ask.setChecked(isopen ? false : true);
											Toast.makeText(mContext,FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno())
													, Toast.LENGTH_SHORT).show();
										}
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError error) {

										hideProgress();
										enableDisableViewGroup(
												service_layout, true);
										isAskJump = true;
										is_ask.setChecked(isopen ? false : true);
										String errmsg = "操作失败！";
										Toast.makeText(ServiceSetActivity.this,
												errmsg, Toast.LENGTH_LONG)
												.show();
									}

								});
						showProgress();
						enableDisableViewGroup(service_layout, false);
						mQueue.add(gsonRequest);

					} else {
						Toast.makeText(ServiceSetActivity.this, "网络不给力",
								Toast.LENGTH_SHORT).show();
						is_ask.setChecked(isopen ? false : true);
					}

					break;
				default:
					break;
				}

			}
		};
		return listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The listener is set in showCallList; this opens the callable-time screen with the
		// current list.
		case R.id.set_able_time:// 设置可通话的时间
			startActivity(new Intent(this, CallAbleTimeSetActivity.class)
					.putExtra("SERVICE_INFO", doctorServiceList));
			break;
		case R.id.image_add_layout:// 添加资费
			// Opens CallSetActivity without a position, so it adds a new fee rather than editing
			// one.
			startActivity(new Intent(this, CallSetActivity.class)
					.putExtra("SERVICE_INFO", doctorServiceList));
			break;
		default:
			break;
		}
	}
}
