/*
 * Shows one day's income breakdown, split into six collapsible sections. It reads a date and an
 * amount from the launching Intent and turns the date into a yyyyMMdd key. It then sends that key
 * to the server through a Volley queue that belongs to this activity. The success callback fills
 * the day total and each section's total. It stores each section's rows in fields, inserting a
 * blank row at index 0 that the adapters draw as the column header, and it greys out and disables
 * sections that have no rows. Tapping a section header works like an accordion: every list is
 * hidden, the other sections' flags and arrows are reset, and an adapter is built over the stored
 * rows. Pending requests are cancelled in onStop, and the queue is stopped in onDestroy.
 */
package cn.com.fh21.doctor.financial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.DayDetail;
import cn.com.fh21.doctor.model.bean.DayDetailDetail;
import cn.com.fh21.doctor.model.bean.DayDetailDetailList;
import cn.com.fh21.doctor.model.bean.GetDayDetail;
import cn.com.fh21.doctor.model.bean.Iask;
import cn.com.fh21.doctor.model.bean.IaskList;
import cn.com.fh21.doctor.model.bean.IaskListDetail;
import cn.com.fh21.doctor.model.bean.OnLine;
import cn.com.fh21.doctor.model.bean.OnLineList;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.utils.AnimUtils;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, so a single onClick switch handles the back arrow, the retry
 * area and all six section headers.
 */
public class DayActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "DayActivity";

	/**
	 * Each section has an amount view (mText_*) and a caption view (mText_*_text). Both are
	 * recoloured to #b3b3b3 when the server returns no rows for that section; mText_yisheng shows
	 * the doctor level.
	 */
	private TextView table, day_text, mText_zixuan, mText_yisheng, mText_tuwen,
			mText_dianhua, mText_jiangli, mText_chengfa, mText_menzheng,
			mText_tuwen_text, mText_zixuan_text, mText_jiangli_text,
			mText_dianhua_text, mText_chengfa_text, mText_menzheng_text;
	private ListView listView;
	private ImageView back, image_zixuan, image_tuwen, image_dianhua,
			image_jiangli, image_chengfa, image_menzheng;
	private RelativeLayout unnet, progress, zixuan, tuwen, dianhua, jiangli,
			chengfa, menzheng;
	/**
	 * One list per section, hidden until its header is tapped. clarr hides all of them before any
	 * header click is handled, so at most one is visible at a time.
	 */
	private ListViewForScrollView zixuan_listview, tuwen_listview,
			dianhua_listview, jiangli_listview, chengfa_listview,
			menzheng_listview;
	/**
	 * Used only for the zixuan section and rebuilt on every expand from the five answer groups.
	 */
	private Dayadapter adapter;

	/**
	 * tiem is the raw "time" extra, shown in the title and cut into intToday, the yyyyMMdd key
	 * sent to the server; money is the "money" extra and is only logged.
	 */
	private String tiem, money, intToday;
	private RequestQueue mQueue;
	String form[] = { "1", "3", "5", "7", "9", "11" };
	String formm[] = { "2", "4", "6", "8", "10", "12" };

	/**
	 * Toggle flags, one per section: true means collapsed, so the next tap expands. Tapping any
	 * header sets the other five back to true, because opening one section closes the others.
	 */
	boolean xuanze_ = true, dianhua_ = true, tuwen_ = true, jiangli_ = true,
			chengfa_ = true, menzheng_ = true;

	/**
	 * The zixuan rows, copied from the response's iask list. If that list is absent they keep
	 * their previous values, which are null before the first response, and they are passed
	 * straight to Dayadapter.
	 */
	private IaskListDetail answer, firstAnswer, acceptAnswer, chase, error;
	private String[] optionNames = { "", "回答", "首条", "采纳", "追答", "常识错误" };
	/**
	 * Row lists taken from the response: list3 (chat) feeds tuwen, list6 (bespeak) feeds menzheng,
	 * list4 (award) feeds jiangli and list5 (punish) feeds chengfa. Each gets a placeholder at
	 * index 0 that the adapters render as the header row.
	 */
	private List<OnLineList> list3, list6;
	private List<DayDetailDetailList> list4, list5;
	/**
	 * Holds the online rows for the dianhua section. Until a response replaces it, expanding
	 * dianhua shows an empty list.
	 */
	private List<OnLineList> list = new ArrayList<OnLineList>();

	/**
	 * Shared failure path for the day-detail request. It undoes both loading indicators, shows the
	 * unnet retry area and toasts a message chosen by the error's subclass.
	 */
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			hideProgress();
			progress.setVisibility(View.GONE);
			unnet.setVisibility(View.VISIBLE);
			L.d("登陆请求失败");
			String errmsg = "";
			if (error instanceof ServerError) {
				errmsg = "服务器繁忙，请稍候再试";
			} else if (error instanceof TimeoutError) {
				errmsg = "网络不给力";
			} else if (error instanceof HttpOkErrorNoError) {
				errmsg = "网络返回200时的error_num";
			}
			Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// indata must run before cilck and inter, because it binds every view they touch and
		// computes intToday; inter is called with an empty uid.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.day);
		// A queue private to this activity; onStop cancels its requests and onDestroy stops it.
		mQueue = Volley.newRequestQueue(getApplicationContext());
		indata();
		cilck();
		inter(intToday, "");

		// Registers this screen in the application's activity list, and onDestroy removes it
		// again.
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.add(this);
	}

	/**
	 * Checks connectivity before building anything. Offline, it shows the retry area and a toast
	 * and sends nothing. Online, it swaps the retry area for the progress layout and enqueues a
	 * GsonRequest parsed into GetDayDetail; the body comes from params.getDayDetail(year, uid),
	 * and failures go to errorListener.
	 */
	private void inter(String year, String uid) {

		if (NetworkUtils.isConnectInternet(this)) {
			unnet.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			GsonRequest<GetDayDetail> gsonRequest = new GsonRequest<GetDayDetail>(
					HttpUrlComm.url_getdaydetail, GetDayDetail.class,
					params.getDayDetail(year, uid),
					new Response.Listener<GetDayDetail>() {
						@Override
						public void onResponse(GetDayDetail response) {

							// Every section below is filled from the same DayDetail. The loading
							// indicators are cleared only at the end of this block, after all
							// sections are set.
							if (response != null) {
								DayDetail dayDetail = response.getDayDetail();
								String money3 = dayDetail.getMoney();
								response.getUserType();
								OnLine online = dayDetail.getOnline();
								if (money3 != null) {
									day_text.setText(money3);
								}

								Iask iask = dayDetail.getIask();
								DayDetailDetail punish = dayDetail.getPunish();
								DayDetailDetail award = dayDetail.getAward();
								OnLine chat = dayDetail.getChat();
								OnLine bespeak = dayDetail.getBespeak();
								list6 = bespeak.getList();

								// Emptiness is tested before the header placeholder is added, so
								// it counts only real rows. A disabled header does not deliver
								// clicks, so an empty menzheng section can never be expanded.
								if (list6.size() == 0) {
									mText_menzheng_text.setTextColor(Color
											.parseColor("#b3b3b3"));
									mText_menzheng.setTextColor(Color
											.parseColor("#b3b3b3"));
									menzheng.setEnabled(false);
								}

								OnLineList onLineListt = new OnLineList();
								// Index 0 is the header row: with 2 orders the list holds 3 items,
								// the adapter shows headings at position 0 and the orders at
								// positions 1 and 2.
								list6.add(0, onLineListt);
								mText_menzheng.setText(bespeak.getMoney());

								// The online rows replace the initial empty list and back the
								// dianhua section; the same rule applies, with the emptiness check
								// first and then the header placeholder.
								list = online.getList();
								if (list.size() == 0) {
									mText_dianhua_text.setTextColor(Color
											.parseColor("#b3b3b3"));
									mText_dianhua.setTextColor(Color
											.parseColor("#b3b3b3"));
									dianhua.setEnabled(false);
								}

								OnLineList onLineList = new OnLineList();
								list.add(0, onLineList);
								mText_dianhua.setText(online.getMoney());
								IaskList list2 = iask.getList();

								// zixuan is disabled only when all five answer groups are null. If
								// list2 itself is null the header stays enabled and the answer
								// fields are left as they were.
								if (list2 != null) {
									if (list2.getAnswer() == null
											&& list2.getFirstAnswer() == null
											&& list2.getAcceptAnswer() == null
											&& list2.getChase() == null
											&& list2.getError() == null) {
										mText_zixuan_text.setTextColor(Color
												.parseColor("#b3b3b3"));
										mText_zixuan.setTextColor(Color
												.parseColor("#b3b3b3"));
										zixuan.setEnabled(false);
									}
								}

								String doctorLevel = iask.getDoctorLevel();
								String money2 = iask.getMoney();
								mText_yisheng.setText(doctorLevel);
								mText_zixuan.setText(money2);
								if (list2 != null) {
									answer = list2.getAnswer();
									firstAnswer = list2.getFirstAnswer();
									acceptAnswer = list2.getAcceptAnswer();
									chase = list2.getChase();
									error = list2.getError();
								}

								// chat rows back the tuwen section, with the same
								// check-then-insert order as above.
								list3 = chat.getList();
								if (list3.size() == 0) {
									mText_tuwen_text.setTextColor(Color
											.parseColor("#b3b3b3"));
									mText_tuwen.setTextColor(Color
											.parseColor("#b3b3b3"));
									tuwen.setEnabled(false);
								}

								OnLineList onLineList2 = new OnLineList();
								list3.add(0, onLineList2);
								mText_tuwen.setText(chat.getMoney());

								// award rows back jiangli; they use DayDetailDetailList, which
								// carries a remark instead of an order number.
								list4 = award.getList();
								if (list4.size() == 0) {
									mText_jiangli_text.setTextColor(Color
											.parseColor("#b3b3b3"));
									mText_jiangli.setTextColor(Color
											.parseColor("#b3b3b3"));
									jiangli.setEnabled(false);
								}

								DayDetailDetailList dayDetailDetailList = new DayDetailDetailList();
								list4.add(0, dayDetailDetailList);
								mText_jiangli.setText(award.getMoney());

								// punish rows back chengfa, handled the same way as award.
								list5 = punish.getList();
								if (list5.size() == 0) {
									mText_chengfa_text.setTextColor(Color
											.parseColor("#b3b3b3"));
									mText_chengfa.setTextColor(Color
											.parseColor("#b3b3b3"));
									chengfa.setEnabled(false);
								}

								DayDetailDetailList dayDetailDetailList2 = new DayDetailDetailList();
								list5.add(0, dayDetailDetailList2);
								mText_chengfa.setText(punish.getMoney());

								String userType1 = response.getUserType();

								// For user types "1" and "4" the tuwen and dianhua headers are
								// removed from the layout entirely, not just disabled.
								if ("1".equals(userType1) || "4".equals(userType1)) {
									tuwen.setVisibility(View.GONE);
									dianhua.setVisibility(View.GONE);
								}
								
								// Both indicators are cleared: the progress layout shown by inter
								// and the showProgress call made just before the request was
								// enqueued.
								progress.setVisibility(View.GONE);
								hideProgress();
							}
						}
					}, errorListener);

			// Paired with hideProgress in either the success callback or errorListener.
			showProgress();
			mQueue.add(gsonRequest);
		} else {
			progress.setVisibility(View.GONE);
			unnet.setVisibility(View.VISIBLE);
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the queue so no callback can touch views after destruction, and drops the
		// registration made in onCreate.
		super.onDestroy();
		if (mQueue != null) {
			mQueue.stop();
		}
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.remove(this);

	}

	/**
	 * Routes every clickable header, the back arrow and the retry area to onClick; it relies on
	 * indata having bound these views first.
	 */
	private void cilck() {

		back.setOnClickListener(this);
		unnet.setOnClickListener(this);
		zixuan.setOnClickListener(this);
		tuwen.setOnClickListener(this);
		dianhua.setOnClickListener(this);
		jiangli.setOnClickListener(this);
		chengfa.setOnClickListener(this);
		menzheng.setOnClickListener(this);

	}

	/**
	 * Reads the extras, binds all views, sets the title and derives intToday. The substring
	 * offsets 0-4, 5-7 and 8-10 assume the "time" extra is in yyyy-MM-dd form.
	 */
	private void indata() {

		Intent intent = getIntent();
		tiem = intent.getStringExtra("time");
		money = intent.getStringExtra("money");

		listView = (ListView) findViewById(R.id.day_listview);

		day_text = (TextView) findViewById(R.id.day_text);
		table = (TextView) findViewById(R.id.day_table);
		back = (ImageView) findViewById(R.id.day_image);
		unnet = (RelativeLayout) findViewById(R.id.unnet);
		progress = (RelativeLayout) findViewById(R.id.progress);

		zixuan = (RelativeLayout) findViewById(R.id.zixuan);
		tuwen = (RelativeLayout) findViewById(R.id.tuwen);
		dianhua = (RelativeLayout) findViewById(R.id.dianhua);
		jiangli = (RelativeLayout) findViewById(R.id.jiangli);
		chengfa = (RelativeLayout) findViewById(R.id.chengfa);
		menzheng = (RelativeLayout) findViewById(R.id.menzheng);

		zixuan_listview = (ListViewForScrollView) findViewById(R.id.zixuan_listview);
		tuwen_listview = (ListViewForScrollView) findViewById(R.id.tuwen_listview);
		dianhua_listview = (ListViewForScrollView) findViewById(R.id.dianhua_listview);
		jiangli_listview = (ListViewForScrollView) findViewById(R.id.jiangli_listview);
		chengfa_listview = (ListViewForScrollView) findViewById(R.id.chengfa_listview);
		menzheng_listview = (ListViewForScrollView) findViewById(R.id.menzheng_listview);

		image_zixuan = (ImageView) findViewById(R.id.image_zixuan);
		image_tuwen = (ImageView) findViewById(R.id.image_tuwen);
		image_dianhua = (ImageView) findViewById(R.id.image_dianhua);
		image_jiangli = (ImageView) findViewById(R.id.image_jiangli);
		image_chengfa = (ImageView) findViewById(R.id.image_chengfa);
		image_menzheng = (ImageView) findViewById(R.id.image_menzheng);

		mText_zixuan = (TextView) findViewById(R.id.tv_zixuan_text_dayaty);
		mText_yisheng = (TextView) findViewById(R.id.tv_text_dayaty);
		mText_tuwen = (TextView) findViewById(R.id.tv_tuwen_text_dayaty);
		mText_dianhua = (TextView) findViewById(R.id.tv_dianhua_text_dayaty);
		mText_jiangli = (TextView) findViewById(R.id.tv_jiangli_text_dayaty);
		mText_chengfa = (TextView) findViewById(R.id.tv_chengfa_text_dayaty);
		mText_menzheng = (TextView) findViewById(R.id.tv_menzheng_text_dayaty);

		mText_tuwen_text = (TextView) findViewById(R.id.textView2);
		mText_zixuan_text = (TextView) findViewById(R.id.textView3);
		mText_jiangli_text = (TextView) findViewById(R.id.textView10);
		mText_dianhua_text = (TextView) findViewById(R.id.textView8);
		mText_chengfa_text = (TextView) findViewById(R.id.textView5);
		mText_menzheng_text = (TextView) findViewById(R.id.textView6);

		L.e(TAG, tiem);
		L.e(TAG, money);

		// The title is set only when a time was passed; the yyyyMMdd key below still cuts fixed
		// offsets from tiem.
		if (!TextUtils.isEmpty(tiem)) {
			table.setText(tiem + "收入");
		}
		// "yyyy-MM-dd" -> "yyyyMMdd"
		intToday = tiem.substring(0, 4) + tiem.substring(5, 7)
				+ tiem.substring(8, 10);

		// Sets the arrow image on five section headers. From here on the arrows' rotation marks
		// each section's state: 90 degrees when expanded, 0 when collapsed.
		image_dianhua.setImageResource(R.drawable.wdcw_sj1);
		image_tuwen.setImageResource(R.drawable.wdcw_sj1);
		image_jiangli.setImageResource(R.drawable.wdcw_sj1);
		image_chengfa.setImageResource(R.drawable.wdcw_sj1);
		image_menzheng.setImageResource(R.drawable.wdcw_sj1);
	}

	@Override
	protected void onStop() {
		// Cancels the queued requests that MyRequestFilter selects, so a response is not applied
		// while the screen is stopped.
		super.onStop();
		if (mQueue != null) {
			mQueue.cancelAll(new MyRequestFilter());
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Retry repeats the connectivity check that inter also performs, so a tap while still
		// offline just refreshes the retry state and toast.
		case R.id.unnet:
			if (NetworkUtils.isConnectInternet(this)) {
				unnet.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				inter(intToday, "");
			} else {
				unnet.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.day_image:

			finish();

			break;

		// Every section case follows the same pattern. clarr hides all lists and the other five
		// flags reset; then this section either expands or collapses.
		case R.id.zixuan:

			clarr();
			tuwen_ = true;
			dianhua_ = true;
			jiangli_ = true;
			menzheng_ = true;
			chengfa_ = true;

			// Expanding rotates this arrow to 90 and turns back any other arrow still at 90. It
			// then shows the list with a new adapter, which picks up data loaded since the last
			// expand.
			if (xuanze_) {
				AnimUtils.rotation(image_zixuan, 0, 90, 200);

				// Compares each arrow's current rotation with exactly 90, so only arrows left in
				// the expanded position are animated back to 0.
				if (image_menzheng.getRotation() == 90) {
					AnimUtils.rotation(image_menzheng, 90, 0, 200);
				}

				if (image_chengfa.getRotation() == 90) {
					AnimUtils.rotation(image_chengfa, 90, 0, 200);
				}

				if (image_jiangli.getRotation() == 90) {
					AnimUtils.rotation(image_jiangli, 90, 0, 200);
				}

				if (image_dianhua.getRotation() == 90) {
					AnimUtils.rotation(image_dianhua, 90, 0, 200);
				}

				if (image_tuwen.getRotation() == 90) {
					AnimUtils.rotation(image_tuwen, 90, 0, 200);
				}

				zixuan_listview.setVisibility(View.VISIBLE);

				adapter = new Dayadapter(mContext, R.layout.today_item, answer,
						firstAnswer, acceptAnswer, chase, error);

				zixuan_listview.setAdapter(adapter);
				xuanze_ = false;
			} else {
				AnimUtils.rotation(image_zixuan, 90, 0, 200);
				zixuan_listview.setVisibility(View.GONE);
				xuanze_ = true;
			}
			break;

		case R.id.tuwen:

			clarr();
			xuanze_ = true;
			dianhua_ = true;
			jiangli_ = true;
			menzheng_ = true;
			chengfa_ = true;
			if (tuwen_) {
				AnimUtils.rotation(image_tuwen, 0, 90, 200);

				if (image_menzheng.getRotation() == 90) {
					AnimUtils.rotation(image_menzheng, 90, 0, 200);
				}
				if (image_chengfa.getRotation() == 90) {
					AnimUtils.rotation(image_chengfa, 90, 0, 200);
				}
				if (image_jiangli.getRotation() == 90) {
					AnimUtils.rotation(image_jiangli, 90, 0, 200);
				}
				if (image_dianhua.getRotation() == 90) {
					AnimUtils.rotation(image_dianhua, 90, 0, 200);
				}
				if (image_zixuan.getRotation() == 90) {
					AnimUtils.rotation(image_zixuan, 90, 0, 200);
				}

				tuwen_listview.setVisibility(View.VISIBLE);
				// The adapter is rebuilt over list3 on each expand; position 0 is the placeholder
				// row added in onResponse.
				tuwen_listview.setAdapter(new QuickAdapter<OnLineList>(
						mContext, R.layout.today_item_tuwen, list3) {

					@Override
					protected void convert(BaseAdapterHelper helper,
							OnLineList item) {

						int position = helper.getPosition();

						// Position 0 gets fixed headings and all-grey styling and never reads the
						// empty placeholder's getters. Other rows get a grey time cell and white
						// order and amount cells with black text.
						if (position == 0) {
							helper.setText(R.id.tv_shijian_text_dayaty, "时间");
							helper.setText(R.id.tv_dinddanhao_text_dayaty,
									"订单号");
							helper.setText(R.id.tv_jinge_text_dayaty, "金额");
							helper.setTextColor(R.id.tv_shijian_text_dayaty,
									Color.parseColor("#999999"));
							helper.setTextColor(
									R.id.tv_dinddanhao_text_dayaty,
									Color.parseColor("#999999"));
							helper.setTextColor(R.id.tv_jinge_text_dayaty,
									Color.parseColor("#999999"));
							helper.setBackgroundColor(
									R.id.tv_shijian_text_dayaty,
									Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(
									R.id.tv_dinddanhao_text_dayaty,
									Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(
									R.id.tv_jinge_text_dayaty,
									Color.parseColor("#f9f9f9"));
						} else {
							// Both branches set text, text colour and background on all three
							// cells, so a reused row view never keeps styling from another
							// position.
							helper.setBackgroundColor(
									R.id.tv_shijian_text_dayaty,
									Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(
									R.id.tv_dinddanhao_text_dayaty,
									Color.parseColor("#ffffff"));
							helper.setBackgroundColor(
									R.id.tv_jinge_text_dayaty,
									Color.parseColor("#ffffff"));
							helper.setTextColor(R.id.tv_shijian_text_dayaty,
									Color.parseColor("#999999"));
							helper.setTextColor(
									R.id.tv_dinddanhao_text_dayaty,
									Color.parseColor("#000000"));
							helper.setTextColor(R.id.tv_jinge_text_dayaty,
									Color.parseColor("#000000"));
							helper.setText(R.id.tv_shijian_text_dayaty,
									item.getTime());
							helper.setText(R.id.tv_dinddanhao_text_dayaty,
									item.getOrderNum());
							helper.setText(R.id.tv_jinge_text_dayaty,
									item.getMoney());
						}

					}
				});
				tuwen_ = false;
			} else {
				AnimUtils.rotation(image_tuwen, 90, 0, 200);
				tuwen_listview.setVisibility(View.GONE);
				tuwen_ = true;
			}
			break;

		case R.id.dianhua:

			clarr();
			xuanze_ = true;
			tuwen_ = true;
			jiangli_ = true;
			menzheng_ = true;
			chengfa_ = true;

			if (dianhua_) {
				AnimUtils.rotation(image_dianhua, 0, 90, 200);

				if (image_menzheng.getRotation() == 90) {
					AnimUtils.rotation(image_menzheng, 90, 0, 200);
				}

				if (image_chengfa.getRotation() == 90) {
					AnimUtils.rotation(image_chengfa, 90, 0, 200);
				}
				if (image_jiangli.getRotation() == 90) {
					AnimUtils.rotation(image_jiangli, 90, 0, 200);
				}
				if (image_zixuan.getRotation() == 90) {
					AnimUtils.rotation(image_zixuan, 90, 0, 200);
				}
				if (image_tuwen.getRotation() == 90) {
					AnimUtils.rotation(image_tuwen, 90, 0, 200);
				}

				dianhua_listview.setVisibility(View.VISIBLE);
				// Same layout logic as tuwen, but over `list`, the online rows, with the dianhua
				// cell ids.
				dianhua_listview.setAdapter(new QuickAdapter<OnLineList>(
						mContext, R.layout.today_item_dianhua, list) {

					@Override
					protected void convert(BaseAdapterHelper helper,
							OnLineList item) {

						int position = helper.getPosition();

						if (position == 0) {
							helper.setText(
									R.id.tv_dianhuazixun_shijian_text_dayaty,
									"时间");
							helper.setText(
									R.id.tv_dianhuazixun_dingdanhao_text_dayaty,
									"订单号");
							helper.setText(
									R.id.tv_dianhuazixun_jinge_text_dayaty, "金额");
							helper.setTextColor(
									R.id.tv_dianhuazixun_shijian_text_dayaty,
									Color.parseColor("#999999"));
							helper.setTextColor(
									R.id.tv_dianhuazixun_dingdanhao_text_dayaty,
									Color.parseColor("#999999"));
							helper.setTextColor(
									R.id.tv_dianhuazixun_jinge_text_dayaty,
									Color.parseColor("#999999"));
							helper.setBackgroundColor(
									R.id.tv_dianhuazixun_shijian_text_dayaty,
									Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(
									R.id.tv_dianhuazixun_dingdanhao_text_dayaty,
									Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(
									R.id.tv_dianhuazixun_jinge_text_dayaty,
									Color.parseColor("#f9f9f9"));
						} else {
							helper.setBackgroundColor(
									R.id.tv_dianhuazixun_shijian_text_dayaty,
									Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(
									R.id.tv_dianhuazixun_dingdanhao_text_dayaty,
									Color.parseColor("#ffffff"));
							helper.setBackgroundColor(
									R.id.tv_dianhuazixun_jinge_text_dayaty,
									Color.parseColor("#ffffff"));
							helper.setTextColor(
									R.id.tv_dianhuazixun_shijian_text_dayaty,
									Color.parseColor("#999999"));
							helper.setTextColor(
									R.id.tv_dianhuazixun_dingdanhao_text_dayaty,
									Color.parseColor("#000000"));
							helper.setTextColor(
									R.id.tv_dianhuazixun_jinge_text_dayaty,
									Color.parseColor("#000000"));
							helper.setText(
									R.id.tv_dianhuazixun_shijian_text_dayaty,
									item.getTime());
							helper.setText(
									R.id.tv_dianhuazixun_dingdanhao_text_dayaty,
									item.getOrderNum());
							helper.setText(R.id.tv_dianhuazixun_jinge_text_dayaty,
									item.getMoney());
						}

					}
				});
				dianhua_ = false;
			} else {
				AnimUtils.rotation(image_dianhua, 90, 0, 200);
				dianhua_listview.setVisibility(View.GONE);
				dianhua_ = true;
			}
			break;

		case R.id.menzheng:

			clarr();
			xuanze_ = true;
			tuwen_ = true;
			dianhua_ = true;
			jiangli_ = true;
			chengfa_ = true;

			if (menzheng_) {
				AnimUtils.rotation(image_menzheng, 0, 90, 200);

				if (image_tuwen.getRotation() == 90) {
					AnimUtils.rotation(image_tuwen, 90, 0, 200);
				}

				if (image_chengfa.getRotation() == 90) {
					AnimUtils.rotation(image_chengfa, 90, 0, 200);
				}
				if (image_jiangli.getRotation() == 90) {
					AnimUtils.rotation(image_jiangli, 90, 0, 200);
				}
				if (image_dianhua.getRotation() == 90) {
					AnimUtils.rotation(image_dianhua, 90, 0, 200);
				}
				if (image_zixuan.getRotation() == 90) {
					AnimUtils.rotation(image_zixuan, 90, 0, 200);
				}

				menzheng_listview.setVisibility(View.VISIBLE);
				// Same three-column logic over list6, the bespeak rows, with the menzheng cell
				// ids.
				menzheng_listview.setAdapter(new QuickAdapter<OnLineList>(
						mContext, R.layout.today_item_menzheng, list6) {

					@Override
					protected void convert(BaseAdapterHelper helper,
							OnLineList item) {

						int position = helper.getPosition();

						if (position == 0) {
							helper.setText(
									R.id.tv_menzheng_shijian_text_dayaty, "时间");
							helper.setText(
									R.id.tv_menzheng_dingdanhao_text_dayaty,
									"订单号");
							helper.setText(
									R.id.tv_menzheng_jinge_text_dayaty, "金额");
							helper.setTextColor(
									R.id.tv_menzheng_shijian_text_dayaty,
									Color.parseColor("#999999"));
							helper.setTextColor(
									R.id.tv_menzheng_dingdanhao_text_dayaty,
									Color.parseColor("#999999"));
							helper.setTextColor(
									R.id.tv_menzheng_jinge_text_dayaty,
									Color.parseColor("#999999"));
							helper.setBackgroundColor(
									R.id.tv_menzheng_shijian_text_dayaty,
									Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(
									R.id.tv_menzheng_dingdanhao_text_dayaty,
									Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(
									R.id.tv_menzheng_jinge_text_dayaty,
									Color.parseColor("#f9f9f9"));
						} else {
							helper.setBackgroundColor(
									R.id.tv_menzheng_shijian_text_dayaty,
									Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(
									R.id.tv_menzheng_dingdanhao_text_dayaty,
									Color.parseColor("#ffffff"));
							helper.setBackgroundColor(
									R.id.tv_menzheng_jinge_text_dayaty,
									Color.parseColor("#ffffff"));
							helper.setTextColor(
									R.id.tv_menzheng_shijian_text_dayaty,
									Color.parseColor("#999999"));
							helper.setTextColor(
									R.id.tv_menzheng_dingdanhao_text_dayaty,
									Color.parseColor("#000000"));
							helper.setTextColor(
									R.id.tv_menzheng_jinge_text_dayaty,
									Color.parseColor("#000000"));
							helper.setText(
									R.id.tv_menzheng_shijian_text_dayaty,
									item.getTime());
							helper.setText(
									R.id.tv_menzheng_dingdanhao_text_dayaty,
									item.getOrderNum());
							helper.setText(R.id.tv_menzheng_jinge_text_dayaty,
									item.getMoney());
						}

					}
				});
				menzheng_ = false;
			} else {
				AnimUtils.rotation(image_menzheng, 90, 0, 200);
				menzheng_listview.setVisibility(View.GONE);
				menzheng_ = true;
			}
			break;

		case R.id.jiangli:

			clarr();
			xuanze_ = true;
			tuwen_ = true;
			dianhua_ = true;
			menzheng_ = true;
			chengfa_ = true;

			if (jiangli_) {
				AnimUtils.rotation(image_jiangli, 0, 90, 200);

				if (image_menzheng.getRotation() == 90) {
					AnimUtils.rotation(image_menzheng, 90, 0, 200);
				}

				if (image_chengfa.getRotation() == 90) {
					AnimUtils.rotation(image_chengfa, 90, 0, 200);
				}
				if (image_zixuan.getRotation() == 90) {
					AnimUtils.rotation(image_zixuan, 90, 0, 200);
				}
				if (image_dianhua.getRotation() == 90) {
					AnimUtils.rotation(image_dianhua, 90, 0, 200);
				}
				if (image_tuwen.getRotation() == 90) {
					AnimUtils.rotation(image_tuwen, 90, 0, 200);
				}

				jiangli_listview.setVisibility(View.VISIBLE);
				// Over list4, the award rows. The middle column shows the remark rather than an
				// order number, under its own heading at position 0.
				jiangli_listview.setAdapter(new QuickAdapter<DayDetailDetailList>(
						mContext, R.layout.today_item_jiangli, list4) {

					@Override
					protected void convert(BaseAdapterHelper helper,
							DayDetailDetailList item) {

						int position = helper.getPosition();

						if (position == 0) {
							helper.setTextColor(
									R.id.tv_jiangli_shijian_text_dayaty,
									Color.parseColor("#999999"));
							helper.setTextColor(
									R.id.tv_jiangli_beizhu_text_dayaty,
									Color.parseColor("#999999"));
							helper.setTextColor(R.id.tv_jiangli_jine_text_dayaty,
									Color.parseColor("#999999"));
							helper.setBackgroundColor(
									R.id.tv_jiangli_shijian_text_dayaty,
									Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(
									R.id.tv_jiangli_beizhu_text_dayaty,
									Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(
									R.id.tv_jiangli_jine_text_dayaty,
									Color.parseColor("#f9f9f9"));
							helper.setText(R.id.tv_jiangli_shijian_text_dayaty,
									"时间");
							helper.setText(R.id.tv_jiangli_beizhu_text_dayaty,
									"备注");
							helper.setText(R.id.tv_jiangli_jine_text_dayaty,
									"金额");
						} else {
							helper.setBackgroundColor(
									R.id.tv_jiangli_shijian_text_dayaty,
									Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(
									R.id.tv_jiangli_beizhu_text_dayaty,
									Color.parseColor("#ffffff"));
							helper.setBackgroundColor(
									R.id.tv_jiangli_jine_text_dayaty,
									Color.parseColor("#ffffff"));

							helper.setTextColor(
									R.id.tv_jiangli_shijian_text_dayaty,
									Color.parseColor("#999999"));
							helper.setTextColor(
									R.id.tv_jiangli_beizhu_text_dayaty,
									Color.parseColor("#000000"));
							helper.setTextColor(R.id.tv_jiangli_jine_text_dayaty,
									Color.parseColor("#000000"));
							helper.setText(R.id.tv_jiangli_shijian_text_dayaty,
									item.getTime());
							helper.setText(R.id.tv_jiangli_beizhu_text_dayaty,
									item.getRemark());
							helper.setText(R.id.tv_jiangli_jine_text_dayaty,
									item.getMoney());
						}

					}
				});
				jiangli_ = false;
			} else {
				AnimUtils.rotation(image_jiangli, 90, 0, 200);
				jiangli_listview.setVisibility(View.GONE);
				jiangli_ = true;
			}
			break;

		case R.id.chengfa:

			clarr();
			xuanze_ = true;
			tuwen_ = true;
			dianhua_ = true;
			menzheng_ = true;
			jiangli_ = true;

			if (chengfa_) {
				AnimUtils.rotation(image_chengfa, 0, 90, 200);

				if (image_menzheng.getRotation() == 90) {
					AnimUtils.rotation(image_menzheng, 90, 0, 200);
				}

				if (image_zixuan.getRotation() == 90) {
					AnimUtils.rotation(image_zixuan, 90, 0, 200);
				}
				if (image_jiangli.getRotation() == 90) {
					AnimUtils.rotation(image_jiangli, 90, 0, 200);
				}
				if (image_dianhua.getRotation() == 90) {
					AnimUtils.rotation(image_dianhua, 90, 0, 200);
				}
				if (image_tuwen.getRotation() == 90) {
					AnimUtils.rotation(image_tuwen, 90, 0, 200);
				}

				chengfa_listview.setVisibility(View.VISIBLE);
				// Over list5, the punish rows, laid out like jiangli with time, remark and amount.
				chengfa_listview.setAdapter(new QuickAdapter<DayDetailDetailList>(
						mContext, R.layout.today_item_chengfa, list5) {

					@Override
					protected void convert(BaseAdapterHelper helper,
							DayDetailDetailList item) {

						int position = helper.getPosition();

						if (position == 0) {

							helper.setText(R.id.tv_chengfa_shijian_text_dayaty,
									"时间");
							helper.setText(R.id.tv_chengfa_beizhu_text_dayaty,
									"备注");
							helper.setText(R.id.tv_chengfa_jine_text_dayaty,
									"金额");
							helper.setTextColor(
									R.id.tv_chengfa_shijian_text_dayaty,
									Color.parseColor("#999999"));
							helper.setTextColor(
									R.id.tv_chengfa_beizhu_text_dayaty,
									Color.parseColor("#999999"));
							helper.setTextColor(R.id.tv_chengfa_jine_text_dayaty,
									Color.parseColor("#999999"));
							helper.setBackgroundColor(
									R.id.tv_chengfa_shijian_text_dayaty,
									Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(
									R.id.tv_chengfa_beizhu_text_dayaty,
									Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(
									R.id.tv_chengfa_jine_text_dayaty,
									Color.parseColor("#f9f9f9"));
						} else {

							helper.setBackgroundColor(
									R.id.tv_chengfa_shijian_text_dayaty,
									Color.parseColor("#f9f9f9"));
							helper.setBackgroundColor(
									R.id.tv_chengfa_beizhu_text_dayaty,
									Color.parseColor("#ffffff"));
							helper.setBackgroundColor(
									R.id.tv_chengfa_jine_text_dayaty,
									Color.parseColor("#ffffff"));
							helper.setTextColor(
									R.id.tv_chengfa_shijian_text_dayaty,
									Color.parseColor("#999999"));
							helper.setTextColor(
									R.id.tv_chengfa_beizhu_text_dayaty,
									Color.parseColor("#000000"));
							helper.setTextColor(R.id.tv_chengfa_jine_text_dayaty,
									Color.parseColor("#000000"));
							helper.setText(R.id.tv_chengfa_shijian_text_dayaty,
									item.getTime());
							helper.setText(R.id.tv_chengfa_beizhu_text_dayaty,
									item.getRemark());
							helper.setText(R.id.tv_chengfa_jine_text_dayaty,
									item.getMoney());
						}
					}
				});
				chengfa_ = false;
			} else {
				AnimUtils.rotation(image_chengfa, 90, 0, 200);
				chengfa_listview.setVisibility(View.GONE);
				chengfa_ = true;
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Hides all six section lists; each header case calls it first, so at most one list is visible
	 * at a time.
	 */
	private void clarr() {
		zixuan_listview.setVisibility(View.GONE);
		tuwen_listview.setVisibility(View.GONE);
		dianhua_listview.setVisibility(View.GONE);
		jiangli_listview.setVisibility(View.GONE);
		chengfa_listview.setVisibility(View.GONE);
		menzheng_listview.setVisibility(View.GONE);
	}

	/**
	 * Empty hooks required by BaseActivity; all setup for this screen happens in onCreate through
	 * indata and cilck.
	 */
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
