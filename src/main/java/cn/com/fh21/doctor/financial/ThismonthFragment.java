/*
 * Shows the current month's income inside MainFinancialActivity. onCreateView_getView computes the
 * month as yyyyMM, binds the views, wires the clicks and calls inter, which posts a month-detail
 * request on the host activity's shared queue. The response fills the day list and six HTML
 * category totals, and tapping a day opens DayActivity. A header row opens a popup menu of income
 * periods; its selection, kept in listViewItemPosition, only retitles the header and shows a
 * toast. onAttach must run first, since inter and errorListener use the activity and params it
 * sets.
 */
package cn.com.fh21.doctor.financial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.fragment.BaseFragment;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.DayList;
import cn.com.fh21.doctor.model.bean.GetMonthDetail;
import cn.com.fh21.doctor.model.bean.MonthDayDetail;
import cn.com.fh21.doctor.model.bean.MyIncomeForMonth;
import cn.com.fh21.doctor.model.bean.TotalList;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ThismonthFragment extends BaseFragment implements
		View.OnClickListener {
	private TextView thismonth_text, table_item;
	private String time, money;
	private ThismonthAdapter adapter;
	/**
	 * Host activity, set in onAttach; it supplies the request queue and the progress indicator.
	 */
	private MainFinancialActivity activity;

	private Params params;
	private BaseHandler handler;
	private ListView thismonth_list, popupwindowlistView;
	private List<DayList> dayList;

	private RelativeLayout progress, unnet;
	private MyIncomeForMonth formonth;

	private TextView mText_zixuan, mText_dianhua, mText_jiangli,
			mText_menzheng, mText_tuwen, mText_chengfa;
	private RelativeLayout popupwindow, table;
	private ImageView imageView;
	private String popupwindow_item[];
	/**
	 * true while the period menu is closed. Every path that dismisses the menu sets it back to
	 * true, so the next header tap opens it again.
	 */
	private Boolean xuanze = true;
	private LayoutInflater inflater;
	private PopupwindowAdapter popupwindowadapter;
	private View layout;
	private PopupWindow menu;
	/**
	 * Starts at 1, the index of 本月收入 among the menu items, which matches the month this fragment
	 * loads. Item clicks overwrite it, so reopening marks the last choice.
	 */
	int listViewItemPosition = 1;// 选择器点第几个

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unnet:
			// Retry checks connectivity again before calling inter; when offline it keeps the
			// error panel and shows a toast.
			if (NetworkUtils.isConnectInternet(getActivity())) {
				unnet.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				inter(time, "");
			} else {
				progress.setVisibility(View.GONE);
				unnet.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.thismonth_popupwindow:
			// The header tap toggles the menu: when closed it switches the arrow image and builds
			// a fresh menu, and when open it dismisses the menu.
			if (xuanze) {
				xuanze = false;
				imageView.setImageResource(R.drawable.triangle);
				initMenu();
			} else {
				menu.dismiss();
				xuanze = true;
			}
			break;
		}
	}

	/**
	 * 开启事件
	 */
	private void cilck() {

		popupwindow.setOnClickListener(this);

		unnet.setOnClickListener(this);
	}

	/**
	 * 数据初始化
	 */
	private void indata() {
		// Formats the current date; a day in March 2015 gives "201503", the month parameter that
		// inter sends.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		time = sdf.format(new Date());// 获取当前时间
		thismonth_text = (TextView) rootView.findViewById(R.id.thismonth_text);//当月收入显示
		thismonth_list = (ListView) rootView.findViewById(R.id.thismonth_list);//当月详情收入列表
		popupwindow = (RelativeLayout) rootView
				.findViewById(R.id.thismonth_popupwindow);//下拉选择弹框
		table = (RelativeLayout) rootView.findViewById(R.id.thismonth_table);//下拉选择弹框标题
		imageView = (ImageView) rootView.findViewById(R.id.thismonth_image);
		table_item = (TextView) rootView.findViewById(R.id.thismonth_shouru);
		unnet = (RelativeLayout) rootView.findViewById(R.id.unnet);
		progress = (RelativeLayout) rootView.findViewById(R.id.progress);

		mText_zixuan = (TextView) rootView.findViewById(R.id.zixuan);
		mText_dianhua = (TextView) rootView.findViewById(R.id.dianhua);
		mText_jiangli = (TextView) rootView.findViewById(R.id.jiangli);
		mText_menzheng = (TextView) rootView.findViewById(R.id.menzheng);
		mText_tuwen = (TextView) rootView.findViewById(R.id.tuwen);
		mText_chengfa = (TextView) rootView.findViewById(R.id.chengfa);
	}

	/**
	 * Rebuilds the list, adapter and PopupWindow every time it opens, so only listViewItemPosition
	 * carries over between openings.
	 */
	private void initMenu() {
		popupwindow_item = new String[] { "今日收入", "本月收入", "上月收入", "历史收入" };
		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.popupwindow_list, null);
		popupwindowlistView = (ListView) layout.findViewById(R.id.popupwindow_listview);//下拉选择框列表
		popupwindowadapter = new PopupwindowAdapter(getActivity(),
				popupwindow_item);
		popupwindowlistView.setAdapter(popupwindowadapter);
		// The selection is set before notifyDataSetChanged, so the rows redraw with the checkmark
		// on the current choice.
		popupwindowadapter.setSelectedPosition(listViewItemPosition);//标记当前选择项
		popupwindowadapter.notifyDataSetChanged();// 刷新listview从而刷新对应item的背景色
		// The window fills its parent, so its background catches touches around the list. Being
		// focusable and outside-touchable lets it receive key events and close on outside touches.
		menu = new PopupWindow(layout, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		menu.setOutsideTouchable(true);
		menu.setFocusable(true);

		// pop布局的触摸事件
		layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				menu.dismiss();
				xuanze = true;
				imageView.setImageResource(R.drawable.xiangxia);

				return true;
			}
		});

		// 选择项监听事件
		popupwindowlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listViewItemPosition = position;
				// All four cases close the menu, restore the arrow and set the header to the
				// chosen label; no period triggers a new request.
				switch (position) {
					case 0:
						menu.dismiss();
						imageView.setImageResource(R.drawable.xiangxia);
						xuanze = true;
						Toast.makeText(getActivity().getApplicationContext(), "0",
								Toast.LENGTH_LONG).show();
						table_item.setText(popupwindow_item[position]);
						break;
					case 1:
					menu.dismiss();
					imageView.setImageResource(R.drawable.xiangxia);
					xuanze = true;
					Toast.makeText(getActivity().getApplicationContext(), "1",
							Toast.LENGTH_LONG).show();
					table_item.setText(popupwindow_item[position]);
					break;
					case 2:
						menu.dismiss();
						imageView.setImageResource(R.drawable.xiangxia);
						xuanze = true;
						Toast.makeText(getActivity().getApplicationContext(), "2",
								Toast.LENGTH_LONG).show();
						table_item.setText(popupwindow_item[position]);
						break;
					case 3:
						menu.dismiss();
						imageView.setImageResource(R.drawable.xiangxia);
						xuanze = true;
						Toast.makeText(getActivity().getApplicationContext(), "3",
								Toast.LENGTH_LONG).show();
						table_item.setText(popupwindow_item[position]);
						break;

				}
			}
		});

		// 监听列表的按键事件
		popupwindowlistView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Any key event on the list closes the menu; returning false leaves the key for
				// the list's normal handling.
				menu.dismiss();
				xuanze = true;
				return false;
			}
		});


		show();
	}

	private void show() {

		menu.showAsDropDown(table);
	}
	/*
	 * 点击屏幕
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// 判断菜单显示时按屏幕是否消失菜单
		if (menu != null && menu.isShowing()) {
			menu.dismiss();
			xuanze = true;
			imageView.setImageResource(R.drawable.xiangxia);
		}
		return true;
	}

	private Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			activity.hideProgress();
			progress.setVisibility(View.GONE);
			unnet.setVisibility(View.VISIBLE);
			String errmsg = "";
			// Only server, timeout and HttpOkErrorNoError errors produce a toast. Any other error
			// leaves errmsg empty and only shows the error panel.
			if (error instanceof ServerError) {
				// 服务器繁忙
				errmsg = "服务器繁忙，请稍候再试";
			} else if (error instanceof TimeoutError) {
				// 网络不给力
				errmsg = "网络不给力";
			} else if (error instanceof HttpOkErrorNoError) {
				// 网络返回200时的error_num
				errmsg = "网络返回200时的error_num";
			}
			if (!"".equals(errmsg)) {
				Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
			}
		}
	};


	/**
	 * Offline, no request is made and only the error panel appears. Online, the request goes on
	 * the host's queue, so the host controls its lifetime.
	 */
	private void inter(String time, String uid) {
		if (NetworkUtils.isConnectInternet(getActivity())) {
			unnet.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			GsonRequest<GetMonthDetail> gsonRequest = new GsonRequest<>(
					HttpUrlComm.url_getmonthdetail, GetMonthDetail.class,
					params.getMonthDetail(time, uid),
					new Response.Listener<GetMonthDetail>() {
						@Override
						public void onResponse(GetMonthDetail Response) {
							// The host's progress indicator is hidden for any response, even a
							// null one; the list, totals and in-layout panel change only for a
							// non-null response.
							activity.hideProgress();

							if (Response != null) {
								MonthDayDetail mDay = Response.getDayDetail();
								TotalList mTotal = mDay.getTotalList();
								dayList = mDay.getDayList();
								adapter = new ThismonthAdapter(context,
										dayList);
								thismonth_list.setAdapter(adapter);
								thismonth_text.setText(mDay.getTotalMoney());
								String data, data1, data2, data3, data4, data5;
								// Each amount is wrapped by getColor after &nbsp spacing, so
								// Html.fromHtml shows the label plain and the amount colored.
								data = "自选答题&nbsp&nbsp"
										+ getColor(mTotal.getIaskIncome()) + "";
								data1 = "电话咨询&nbsp&nbsp"
										+ getColor(mTotal.getOnlineIncome())
										+ "";
								data2 = "奖励&nbsp&nbsp"
										+ getColor(mTotal.getAwardIncome()) + "";
								data3 = "图文咨询&nbsp&nbsp"
										+ getColor(mTotal.getChatIncome()) + "";
								data4 = "门诊预约&nbsp&nbsp"
										+ getColor(mTotal.getBespeakIncome())
										+ "";
								data5 = "惩罚&nbsp&nbsp"
										+ getColor(mTotal.getPunishIncome())
										+ "";

								mText_zixuan.setText(Html.fromHtml(data));
								mText_dianhua.setText(Html.fromHtml(data1));
								mText_jiangli.setText(Html.fromHtml(data2));
								// data4 is the outpatient booking amount and data3 the image-text
								// consult amount, so they are matched to views by content, not by
								// number.
								mText_menzheng.setText(Html.fromHtml(data4));
								mText_tuwen.setText(Html.fromHtml(data3));
								mText_chengfa.setText(Html.fromHtml(data5));
								progress.setVisibility(View.GONE);
							}
						}
					}, errorListener);
			// showProgress runs before queuing so that the response listener or errorListener can
			// hide it.
			activity.showProgress();
			activity.mQueue.add(gsonRequest);
		} else {
			progress.setVisibility(View.GONE);
			unnet.setVisibility(View.VISIBLE);
		}
	}

	public String getColor(String data) {
		data = "<font color='#ff931e'>" + data + "</font>";
		return data;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels the requests on the shared host queue that MyRequestFilter matches whenever this
		// fragment stops.
		if (activity.mQueue != null) {
			activity.mQueue
					.cancelAll(new MyRequestFilter());
		}
	}

	/**
	 * 生成视图
	 */
	private View rootView;

	@Override
	public View onCreateView_getView(LayoutInflater inflater) {
		// The root view is inflated only once and then reused. indata, cilck and inter still run
		// on every call, so each view creation binds the same views again and requests the month
		// again.
		if (rootView == null) {
			rootView = View.inflate(context, R.layout.thismonth, null);
		}
		indata();
		cilck();
		inter(time, "");
		thismonth_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					/**
					 * 单个收入列表点击事件
					 */
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent(getActivity(),
								DayActivity.class);
						// arg2 indexes dayList directly; rows exist only after a response has set
						// both dayList and the adapter.
						String date = dayList.get(arg2).getDay();
						String money = dayList.get(arg2).getIncome();
						intent.putExtra("money", money);
						intent.putExtra("time", date);
						startActivity(intent);

					}
				});
		return rootView;
	}
	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException unless the host is a MainFinancialActivity; both
		// fields are set before super.onAttach is called.
		this.activity = (MainFinancialActivity) activity;
		params = new Params(activity);
		super.onAttach(activity);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}
}
