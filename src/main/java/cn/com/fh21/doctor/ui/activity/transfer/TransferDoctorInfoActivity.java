/*
 * Shows a doctor's profile and weekly visit timetable as one step of a referral flow. The header
 * is first filled from the launching Intent, and then a doctor-intro request fills in the
 * specialty, the introduction, the name and hospital, and the timetable. The server's visit
 * entries are folded into eight WeekDay rows: row 0 is a header and rows 1–7 are Monday to Sunday,
 * each with morning, afternoon and night slots. Tapping a slot records its week, slot code and id
 * in a shared Bundle. The transfer row opens ApplyForTransferActivity, and the arrow button
 * expands or collapses the introduction.
 */
package cn.com.fh21.doctor.ui.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.GetDoctorIntro;
import cn.com.fh21.doctor.model.bean.GetVisitListInfo;
import cn.com.fh21.doctor.model.bean.WeekDay;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.CircleImageView;
import cn.com.fh21.doctor.utils.ClickHelperUtils;
import cn.com.fh21.doctor.utils.ImageLoaderOptions;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.picask.MyListView;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 转诊流程 -- 医生信息界面
 * 
 */
public class TransferDoctorInfoActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * These view fields are filled by ViewUtils.inject in initView and stay null until then, so
	 * initView must run before initData or any callback touches them.
	 */
	@ViewInject(R.id.titlebar_transfer_doctor_info)
	private TitleBar_layout titlebar;
	@ViewInject(R.id.head_image)
	private CircleImageView head_image;
	@ViewInject(R.id.tv_doctor_name_tdiaty)
	private TextView tv_doctor_name_tdiaty;
	@ViewInject(R.id.tv_doctor_hos_tdiaty)
	private TextView tv_doctor_hos_tdiaty;
	@ViewInject(R.id.tv_doctor_good_tdiaty)
	private TextView tv_doctor_good_tdiaty;
	@ViewInject(R.id.tv_doctor_overview_tdiaty)
	private TextView tv_doctor_overview_tdiaty;
	@ViewInject(R.id.lv_doctor_visit_tdiaty)
	private MyListView lv_doctor_visit_tdiaty;

	@ViewInject(R.id.view_bg)
	private View view_bg;

	@ViewInject(R.id.tv_nothing)
	private TextView tv_nothing;
	@ViewInject(R.id.rl_transfer_tdiaty)
	private RelativeLayout rl_transfer_tdiaty;
	@ViewInject(R.id.iv_btn)
	private ImageView iv_btn;
	@ViewInject(R.id.sv)
	private ScrollView sv;

	/**
	 * Internal codes that the error listener picks and networkError maps to a message and an
	 * image.
	 */
	protected final static int SERVICE_BUSY = 100;
	protected static final int NO_NET = 200;

	/**
	 * Raw visit entries from the last successful response; getVisitItem searches this list to find
	 * the entry behind a tapped slot.
	 */
	private List<GetVisitListInfo> resultList;
	private QuickAdapter<WeekDay> mAdapter;
	private String duid;
	/**
	 * One Bundle shared by every slot listener, so each tap overwrites week, date and id; "visit"
	 * is written only for slots that have an id, so otherwise it keeps whatever an earlier tap
	 * stored.
	 */
	private Bundle bundle = new Bundle();
	/**
	 * Starts collapsed and is changed only by switchStatus.
	 */
	private boolean isExpanded = false;// 是否展开全部

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be injected before initData reads the Intent into them and starts the
		// request.
		initView();
		initData(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_transfer_doctor_info);
		ViewUtils.inject(this);
		// rootView is inherited from BaseActivity and is set to the parent of the layout_id view.
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		rl_transfer_tdiaty.setOnClickListener(this);
		iv_btn.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Reads the doctorId, doctorName, doctorHos and avatar extras; a missing doctorName makes
		// the title read "null医生", because Java concatenates null as text.
		duid = getIntent().getStringExtra("doctorId");
		String doctorName = getIntent().getStringExtra("doctorName");
		titlebar.setTitle(doctorName + "医生");
		tv_doctor_name_tdiaty.setText(doctorName);
		tv_doctor_hos_tdiaty.setText(getIntent().getStringExtra("doctorHos"));
		ImageLoader.getInstance().displayImage(
				(getIntent().getStringExtra("avatar")), head_image,
				ImageLoaderOptions.getDisplayImageOptions());
		// The name and hospital shown so far are placeholders that a successful response replaces.
		requestInterface();
	}

	private void requestInterface() {
		GsonRequest<GetDoctorIntro> gsonRequest = new GsonRequest<GetDoctorIntro>(
				HttpUrlComm.url_getdoctorintro, GetDoctorIntro.class,
				params.getDoctorIntro(duid),
				new Response.Listener<GetDoctorIntro>() {

					@Override
					public void onResponse(GetDoctorIntro response) {
						// The overlay and progress are cleared on every response, including ones
						// that fail the errno check.
						view_bg.setVisibility(View.GONE);
						hideProgress();
						// Only errno "0" counts as success; any other reply leaves the Intent data
						// on screen and shows no error view.
						if (response != null
								&& "0".equals(response.getErrno())) {
							String doctorGood = response.getDoctorinfo()
									.getGoodable();
							String doctorOverView = response.getDoctorinfo()
									.getIntroduce();
							// Empty or null text from the server is replaced by a fixed fallback
							// message, and the same holds for the introduction below.
							if (TextUtils.isEmpty(doctorGood)) {
								tv_doctor_good_tdiaty.setText("此医生暂时没有设置擅长");
							} else {
								tv_doctor_good_tdiaty.setText(doctorGood);
							}
							if (TextUtils.isEmpty(doctorOverView)) {
								tv_doctor_overview_tdiaty.setText("此医生暂无简介");
							} else {
								tv_doctor_overview_tdiaty
										.setText(doctorOverView);
							}
							tv_doctor_name_tdiaty.setText(response
									.getDoctorinfo().getZname());
							// The hospital line becomes hospital + " " + department name,
							// replacing the doctorHos extra.
							tv_doctor_hos_tdiaty.setText(response
									.getDoctorinfo().getHospital()
									+ " "
									+ response.getDoctorinfo().getCid_name());
							resultList = response.getExpertTime();
							List<WeekDay> list = getWeekListData(resultList);

							// The adapter is built once; on later successful calls it keeps the
							// list it was first given and is only asked to redraw.
							if (mAdapter == null) {
								getAdatper(list);
								lv_doctor_visit_tdiaty.setAdapter(mAdapter);
							} else {
								mAdapter.notifyDataSetChanged();
							}
							// The list is made unfocusable inside the ScrollView, and the scroll
							// view is moved to y = 20, near the top.
							lv_doctor_visit_tdiaty.setFocusable(false);
							sv.smoothScrollTo(0, 20);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A ServerError shows the busy screen; a timeout or any other VolleyError
						// shows the no-network screen.
						view_bg.setVisibility(View.GONE);
						if (error instanceof ServerError) {
							networkError(SERVICE_BUSY);
						} else if (error instanceof TimeoutError) {
							networkError(NO_NET);
						} else {
							networkError(NO_NET);
						}
					}
				});
		// Progress and the overlay are shown before the request is queued on the inherited mQueue,
		// and both callbacks hide them again.
		showProgress();
		view_bg.setVisibility(View.VISIBLE);
		mQueue.add(gsonRequest);
	}

	/**
	 * initNothingData is inherited and shows the chosen text and drawable in tv_nothing; a code
	 * other than the two constants shows nothing new but still installs the retry listener.
	 */
	private void networkError(int errorNo) {
		hideProgress();
		switch (errorNo) {
		case SERVICE_BUSY:
			initNothingData(R.string.server_busy, R.drawable.net_service_busy,
					tv_nothing);
			break;
		case NO_NET:
			initNothingData(R.string.network_not_to_force_click_reload,
					R.drawable.no_net, tv_nothing);
			break;
		}
		// Tapping the error view hides it and reissues the request, which shows progress again.
		tv_nothing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_nothing.setVisibility(View.GONE);
				requestInterface();
			}
		});
	}

	/**
	 * Always returns eight rows. For example, an entry with week "3", data_name "下午", price 50 and
	 * type name T fills row 3 (Wednesday) with afternoon type T, money "50元" and its id.
	 */
	private List<WeekDay> getWeekListData(List<GetVisitListInfo> info) {
		List<WeekDay> list = new ArrayList<WeekDay>();
		list.add(new WeekDay("", "", "", "", "", "", "", "", ""));// 第一个item是上中下
		list.add(new WeekDay("", "", "", "", "", "", "", "", ""));// 七天
		list.add(new WeekDay("", "", "", "", "", "", "", "", ""));
		list.add(new WeekDay("", "", "", "", "", "", "", "", ""));
		list.add(new WeekDay("", "", "", "", "", "", "", "", ""));
		list.add(new WeekDay("", "", "", "", "", "", "", "", ""));
		list.add(new WeekDay("", "", "", "", "", "", "", "", ""));
		list.add(new WeekDay("", "", "", "", "", "", "", "", ""));
		// A null list yields eight blank rows; week values outside 1–7 are skipped, and a
		// non-numeric week makes Integer.parseInt throw NumberFormatException.
		if (info != null) {
			for (int i = 0; i < info.size(); i++) {
				int week = Integer.parseInt(info.get(i).getWeek());
				switch (week) {
				case 1:
					setWeelListData(info.get(i), list.get(1));
					break;
				case 2:
					setWeelListData(info.get(i), list.get(2));
					break;
				case 3:
					setWeelListData(info.get(i), list.get(3));
					break;
				case 4:
					setWeelListData(info.get(i), list.get(4));
					break;
				case 5:
					setWeelListData(info.get(i), list.get(5));
					break;
				case 6:
					setWeelListData(info.get(i), list.get(6));
					break;
				case 7:
					setWeelListData(info.get(i), list.get(7));
					break;
				default:
					break;
				}
			}
			return list;
		} else {
			return list;
		}

	}

	/**
	 * data_name must match 上午, 下午 or 晚上 exactly, or the entry is ignored; a later entry for the
	 * same day and slot overwrites an earlier one.
	 */
	private void setWeelListData(GetVisitListInfo info, WeekDay day) {
		if (info.getData_name().equals("上午")) {
			day.setMorningType(info.getType_name());
			day.setMorningMoney(info.getPrice() + "元");
			day.setMorningId(info.getId());
		} else if (info.getData_name().equals("下午")) {
			day.setAftrernoonType(info.getType_name());
			day.setAftrernoonMoney(info.getPrice() + "元");
			day.setAfternoonId(info.getId());
		} else if (info.getData_name().equals("晚上")) {
			day.setNightType(info.getType_name());
			day.setNightMoney(info.getPrice() + "元");
			day.setNightId(info.getId());
		}
	}

	/**
	 * Binds each WeekDay row, sets the header row apart and attaches the slot tap handlers to rows
	 * 1–7.
	 */
	private void getAdatper(final List<WeekDay> list) {
		mAdapter = new QuickAdapter<WeekDay>(mContext,
				R.layout.item_lv_visitlist, list) {

			@Override
			protected void convert(final BaseAdapterHelper helper,
					final WeekDay item) {
				// A row at position p > 0 takes week[p - 1], so position 1 shows 周一 and position 7
				// shows 周日.
				String[] week = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
				// Position 0 shows only the three slot labels and hides the slot blocks.
				if (helper.getPosition() == 0) {
					helper.setText(R.id.tv_morning_item_visitList, "上午");
					helper.setText(R.id.tv_afternoon_item_visitList, "下午");
					helper.setText(R.id.tv_night_item_visitList, "夜晚");
					helper.setText(R.id.tv_week_item_visitList, "");
					helper.setVisible(R.id.tv_morning_item_visitList, true);
					helper.setVisible(R.id.tv_afternoon_item_visitList, true);
					helper.setVisible(R.id.tv_night_item_visitList, true);
					helper.setVisible(R.id.ll_morning_item_visitList, false);
					helper.setVisible(R.id.ll_afternoon_item_visitList, false);
					helper.setVisible(R.id.ll_night_item_visitList, false);
				} else {
					helper.setVisible(R.id.tv_morning_item_visitList, false);
					helper.setVisible(R.id.tv_afternoon_item_visitList, false);
					helper.setVisible(R.id.tv_night_item_visitList, false);
					helper.setVisible(R.id.ll_morning_item_visitList, true);
					helper.setVisible(R.id.ll_afternoon_item_visitList, true);
					helper.setVisible(R.id.ll_night_item_visitList, true);
					helper.setText(R.id.tv_week_item_visitList,
							week[helper.getPosition() - 1]);
					helper.setText(R.id.tv_type_morning_item_visitList,
							item.getMorningType());
					helper.setText(R.id.tv_price_morning_item_visitList,
							item.getMorningMoney());
					helper.setText(R.id.tv_type_afternoon_item_visitList,
							item.getAftrernoonType());
					helper.setText(R.id.tv_price_afternoon_item_visitList,
							item.getAftrernoonMoney());
					helper.setText(R.id.tv_type_night_item_visitList,
							item.getNightType());
					helper.setText(R.id.tv_price_night_item_visitList,
							item.getNightMoney());

					helper.setOnClickListener(R.id.ll_afternoon_item_visitList,
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Each slot tap first needs a connection, showing a toast if
									// there is none, and is then dropped if ClickHelperUtils
									// reports a fast repeat click.
									if (!NetworkUtils
											.isConnectInternet(mContext)) {
										Toast.makeText(mContext,
												R.string.network_error,
												Toast.LENGTH_SHORT).show();
										return;
									} else if (ClickHelperUtils.isFastClick()) {
										return;
									}

									// "week" is the row position 1–7, and "date" codes the slot as
									// 1 morning, 2 afternoon, 3 night; an empty id, the value rows
									// are built with, stores id "0" and no visit.
									int weekpos = helper.getPosition();
									bundle.putString("week", weekpos + "");
									bundle.putString("date", "2");
									if (!"".equals(item.getAfternoonId())) {
										GetVisitListInfo info = getVisitItem(item
												.getAfternoonId());
										bundle.putSerializable("visit", info);
										bundle.putString("id",
												item.getAfternoonId());

									} else {
										bundle.putString("id", "0");

									}
								}
							});

					helper.setOnClickListener(R.id.ll_morning_item_visitList,
							new OnClickListener() {

								@Override
								public void onClick(View v) {

									if (!NetworkUtils
											.isConnectInternet(mContext)) {
										Toast.makeText(mContext,
												R.string.network_error,
												Toast.LENGTH_SHORT).show();
										return;
									} else if (ClickHelperUtils.isFastClick()) {
										return;
									}

									int weekpos = helper.getPosition();
									bundle.putString("week", weekpos + "");
									bundle.putString("date", "1");
									if (!"".equals(item.getMorningId())) {
										GetVisitListInfo info = getVisitItem(item
												.getMorningId());
										bundle.putSerializable("visit", info);
										bundle.putString("id",
												item.getMorningId());

									} else {
										bundle.putString("id", "0");

									}
								}
							});

					helper.setOnClickListener(R.id.ll_night_item_visitList,
							new OnClickListener() {

								@Override
								public void onClick(View v) {

									if (!NetworkUtils
											.isConnectInternet(mContext)) {
										Toast.makeText(mContext,
												R.string.network_error,
												Toast.LENGTH_SHORT).show();
										return;
									} else if (ClickHelperUtils.isFastClick()) {
										return;
									}

									int weekpos = helper.getPosition();
									bundle.putString("week", weekpos + "");
									bundle.putString("date", "3");
									if (!"".equals(item.getNightId())) {
										GetVisitListInfo info = getVisitItem(item
												.getNightId());
										bundle.putSerializable("visit", info);
										bundle.putString("id",
												item.getNightId());

									} else {
										bundle.putString("id", "0");

									}
								}
							});
				}
			}
		};
	}

	/**
	 * Scans resultList linearly and returns the last entry whose id matches, or null if none does.
	 */
	private GetVisitListInfo getVisitItem(String id) {
		GetVisitListInfo info = null;
		for (int i = 0; i < resultList.size(); i++) {
			if (id.equals(resultList.get(i).getId())) {
				info = resultList.get(i);
			}
		}

		return info;
	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {

	}

	@Override
	public void onClick(View v) {
		// Bundle.putExtras(getIntent()) copies every extra of the launching Intent after the two
		// put here, so a doctorName or doctorHos key in it replaces the displayed text.
		switch (v.getId()) {
		case R.id.rl_transfer_tdiaty:
			Intent intent = new Intent(mContext, ApplyForTransferActivity.class);
			intent.putExtra("doctorName", tv_doctor_name_tdiaty.getText()
					.toString().trim());
			intent.putExtra("doctorHos", tv_doctor_hos_tdiaty.getText()
					.toString().trim());
			intent.putExtras(getIntent());
			startActivity(intent);
			break;
		case R.id.iv_btn:
			// Flips between the collapsed and expanded states using the current isExpanded value.
			if (isExpanded) {
				switchStatus(0);// 点击缩起
			} else {
				switchStatus(1);// 点击展开
			}
			break;
		}
	}

	/**
	 * 切换展开和收起状态
	 * 
	 * @param type
	 *            0:收起 1：展开
	 */
	private void switchStatus(int type) {
		// Collapsed caps the introduction at four lines and expanded uses Integer.MAX_VALUE; the
		// arrow icon is swapped to match, and any other type value changes nothing.
		switch (type) {
		case 0:
			isExpanded = false;
			tv_doctor_overview_tdiaty.setMaxLines(4);
			iv_btn.setImageResource(R.drawable.xiala_zk);
			break;
		case 1:
			isExpanded = true;
			tv_doctor_overview_tdiaty.setMaxLines(Integer.MAX_VALUE);
			iv_btn.setImageResource(R.drawable.xiala_sq);
			break;
		}
	}
}
