/*
 * Shows the doctor's income for the month before the current one: a per-day list plus six category
 * totals. onAttach must run first, since it stores the host MainFinancialActivity and builds the
 * Params used for the request. onCreateView_getView then inflates the layout once. It calls indata
 * to compute the month key and bind views, click to wire listeners, and inter to fetch data
 * through the host's request queue. The response fills the list and totals. Tapping a day opens
 * DayActivity. onStop cancels pending requests matched by MyRequestFilter.
 */
package cn.com.fh21.doctor.financial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import cn.com.fh21.doctor.model.bean.MouthMoney;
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

public class LastmonthFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	private RelativeLayout popupwindow, table, unnet, progress;
	private ListView lastmonth_list, popupwindowlistView;
	private PopupwindowAdapter popupwindowadapter;
	private PopupWindow menu;
	private String[] popupwindow_item;
	private LayoutInflater inflater;
	private View layout;
	private ImageView imageView;
	/**
	 * True while the dropdown menu is closed; each tap on the menu header flips it, choosing
	 * between opening a new menu and dismissing the current one.
	 */
	private Boolean xuanze = true;
	private TextView last_text, last_table;
	private TextView mText_zixuan;
	private TextView mText_dianhua;
	private TextView mText_jiangli;
	private TextView mText_menzheng;
	private TextView mText_tuwen;
	private TextView mText_chengfa;
	private String month_time;
	private String years_time;
	/**
	 * Month key sent to the server, built by indata as four-digit year followed by two-digit
	 * month; reused by the retry tap on the offline view.
	 */
	private String time;
	/**
	 * Row highlighted when the menu opens; starts at 2, the third entry, and is updated by each
	 * menu pick.
	 */
	private int listViewItemPosition = 2;
	private Params params;
	private BaseHandler handler;
	private MainFinancialActivity activity;

	private LastmonthAdapter adapter;
	private String money;
	private List<DayList> dayList;
	private List<MouthMoney> monthMoney;
	/**
	 * Maps the error type to a short toast; any other VolleyError type leaves the message empty.
	 */
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			activity.hideProgress();
			String errmsg = "";
			if (error instanceof ServerError) {
				errmsg = "服务器繁忙，请稍候再试";
			} else if (error instanceof TimeoutError) {
				errmsg = "网络不给力";
			} else if (error instanceof HttpOkErrorNoError) {
				errmsg = "网络返回200时的error_num";
			}
			Toast.makeText(activity, errmsg, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	/**
	 * Computes the key and binds all views; it must run before click and inter, which use the
	 * views it assigns.
	 */
	private void indata() {

		// previous month as "yyyyMM"
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		years_time = sdf.format(new Date());
		SimpleDateFormat sdff = new SimpleDateFormat("MM");
		month_time = sdff.format(new Date());
		int timee = Integer.parseInt(years_time);
		int month_timee = Integer.parseInt(month_time);
		// January has no earlier month in the same year, so it wraps to month 12 of the previous
		// year; other months just subtract one.
		if (month_timee == 1) {
			month_timee = 12;
			timee = timee - 1;
		} else {
			month_timee = month_timee - 1;
		}
		years_time=String.valueOf(timee);
		month_time=String.valueOf(month_timee);
		 // Pads single-digit months so the key is always six characters, e.g. current month 03
		 // gives 2, padded to 02, and the year followed by 02.
		 if(month_time.length()==1){
			month_time="0"+month_time;
		}
		 else{
			 month_time=month_time;
		 }	
		time=years_time+month_time;
		
		String arr[][] = { { "", "回答", "删除" }, { "回答", "3", "1" },
		{ "回答", "3", "1" }, { "回答", "3", "1" }, { "回答", "3", "1" },
		{ "回答", "3", "1" } };
		popupwindow = (RelativeLayout) rootView
				.findViewById(R.id.last_popupwindow);
		table = (RelativeLayout) rootView
				.findViewById(R.id.last_table);
		lastmonth_list = (ListView) rootView
				.findViewById(R.id.lastmonth_list);
		imageView = (ImageView) rootView.findViewById(R.id.last_image);
		last_text = (TextView) rootView.findViewById(R.id.last_text);
		last_table = (TextView) rootView.findViewById(R.id.last_shouru);
		unnet = (RelativeLayout) rootView.findViewById(R.id.unnet);
		progress = (RelativeLayout) rootView.findViewById(R.id.progress);
		mText_zixuan = (TextView) rootView.findViewById(R.id.zixuan);
		mText_dianhua = (TextView) rootView.findViewById(R.id.dianhua);
		mText_jiangli = (TextView) rootView.findViewById(R.id.jiangli);
		mText_menzheng = (TextView) rootView.findViewById(R.id.menzheng);
		mText_tuwen = (TextView) rootView.findViewById(R.id.tuwen);
		mText_chengfa = (TextView) rootView.findViewById(R.id.chengfa);
	}

	private void click() {
		popupwindow.setOnClickListener(this);
		unnet.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unnet:
			if(NetworkUtils.isConnectInternet(getActivity())){
				unnet.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				inter(time, "");
			}else{
				progress.setVisibility(View.GONE);
				unnet.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.last_popupwindow:
			// The header arrow changes to the triangle image when opening; closing through the
			// overlay touch or an item sets it back.
			if (xuanze) {
				xuanze = false;
				imageView.setImageResource(R.drawable.triangle);
				initMenu();
			} else {
				menu.dismiss();
				xuanze = true;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a new popup each time it opens, with the four period entries and the last chosen row
	 * highlighted. In this fragment a pick only dismisses the menu and relabels the header; it
	 * does not switch fragments or reload data.
	 */
	private void initMenu() {
		popupwindow_item = new String[] { "今日收入", "本月收入", "上月收入",
				"历史收入" };
		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.popupwindow_list, null);
		popupwindowlistView = (ListView) layout
				.findViewById(R.id.popupwindow_listview);
		popupwindowadapter = new PopupwindowAdapter(getActivity(),
				popupwindow_item);
		popupwindowlistView.setAdapter(popupwindowadapter);
		popupwindowadapter.setSelectedPosition(listViewItemPosition);
		popupwindowadapter.notifyDataSetChanged();
		menu = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		menu.setOutsideTouchable(true);
		menu.setFocusable(true);
		// A touch anywhere on the full-screen popup layout closes it and restores the closed
		// state; returning true consumes the touch.
		layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				menu.dismiss();

				imageView.setImageResource(R.drawable.xiangxia);
				xuanze = true;
				return true;
			}
		});
		popupwindowlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				listViewItemPosition = arg2;
				switch (arg2) {
				case 0:
					menu.dismiss();
					imageView.setImageResource(R.drawable.xiangxia);
					xuanze = true;
					last_table.setText(popupwindow_item[arg2]);
					break;
				case 1:
					menu.dismiss();
					imageView.setImageResource(R.drawable.xiangxia);
					last_table.setText(popupwindow_item[arg2]);
					xuanze = true;
					break;
				case 2:
					menu.dismiss();
					imageView.setImageResource(R.drawable.xiangxia);
					last_table.setText(popupwindow_item[arg2]);
					xuanze = true;
					break;
				case 3:
					menu.dismiss();
					imageView.setImageResource(R.drawable.xiangxia);
					last_table.setText(popupwindow_item[arg2]);
					xuanze = true;
					break;
				default:
					break;
				}
			}
		});
		show();
	}

	private void show() {
		menu.showAsDropDown(table);
	}
	/**
	 * Loads one month's detail if a connection exists, else shows the offline view. The uid
	 * argument is passed straight to Params; callers here pass an empty string.
	 */
	private void inter(String _year,String uid) {
		if(NetworkUtils.isConnectInternet(getActivity())){
			unnet.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);		
		GsonRequest<GetMonthDetail> gsonRequest = new GsonRequest<GetMonthDetail>(
				HttpUrlComm.url_getmonthdetail, GetMonthDetail.class,
				params.getMonthDetail(_year, uid),
				new Response.Listener<GetMonthDetail>() {
					@Override
					public void onResponse(GetMonthDetail response) {
						activity.hideProgress();
						// A null response leaves the progress view showing; only a successful
						// parse replaces the list adapter and texts.
						if (response != null) {
							MonthDayDetail dayDetail = response.getDayDetail();
							TotalList totalList = dayDetail.getTotalList();
							dayList = dayDetail.getDayList();
							adapter=new LastmonthAdapter(getActivity(),dayList);
							lastmonth_list.setAdapter(adapter);				
							last_text.setText(dayDetail.getTotalMoney());
							// Each category line is HTML: a label followed by the amount, colored
							// by getColor, then rendered through Html.fromHtml.
							String data = "自选答题&nbsp&nbsp"
									+ getColor(totalList.getIaskIncome());							
							String data1 = "电话咨询&nbsp&nbsp"
									+ getColor(totalList.getOnlineIncome());
							String data2 = "奖励&nbsp&nbsp"
									+ getColor(totalList.getAwardIncome());
							String data3 = "图文咨询&nbsp&nbsp"
									+ getColor(totalList.getChatIncome());
							String data4 = "门诊预约&nbsp&nbsp"
									+ getColor(totalList.getBespeakIncome());
							String data5 = "惩罚&nbsp&nbsp"
									+ getColor(totalList.getPunishIncome());
							mText_zixuan.setText(Html.fromHtml(data));
							mText_dianhua.setText(Html.fromHtml(data1));
							mText_jiangli.setText(Html.fromHtml(data2));
							mText_menzheng.setText(Html.fromHtml(data4));
							mText_tuwen.setText(Html.fromHtml(data3));
							mText_chengfa.setText(Html.fromHtml(data5));
							progress.setVisibility(View.GONE);
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Swaps the progress view for the offline view so the user can tap to
						// retry, then passes the error to the activity's shared error handling.
						progress.setVisibility(View.GONE);
						unnet.setVisibility(View.VISIBLE);
						activity.errorListener.onErrorResponse(error);
					}
				});

		// The host activity owns both the global progress indicator and the Volley queue; the
		// response and error callbacks both hide the indicator again.
		activity.showProgress();
		activity.mQueue.add(gsonRequest);
		}else{
			progress.setVisibility(View.GONE);
			unnet.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (activity.mQueue != null) {
			activity.mQueue
					.cancelAll(new MyRequestFilter());
		}
	}

	/**
	 * Wraps a value in an orange font tag after HTML-escaping it; a null value is passed through
	 * String.valueOf and so becomes the text null.
	 */
	public String getColor(String str) {
		return "<font color='#ff931e'>" + TextUtils.htmlEncode(String.valueOf(str)) + "</font>";
	}
	@Override
	public View onCreateView_getView(LayoutInflater inflater) {
		// The inflated view is kept across calls, but indata, click and inter run on every call,
		// so each view creation refetches the month.
		if (rootView == null)  {
		 rootView = View.inflate(activity, R.layout.lastmonth, null);
		 }
		indata();
		click();
		inter(time,"");
		lastmonth_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(getActivity(),DayActivity.class);
				// Rows map one-to-one to dayList, which is set only by a successful response; the
				// list has no adapter before that, so no row can be tapped early.
				String date=dayList.get(arg2).getDay();
				String money=dayList.get(arg2).getIncome();
				intent.putExtra("money", money);
				intent.putExtra("time", date);
				startActivity(intent);
				
			}
		});
		return rootView;
	}
	@Override
	public void onAttach(Activity activity) {
		// The cast requires this fragment to be hosted by MainFinancialActivity, whose queue and
		// progress methods inter depends on.
		this.activity = (MainFinancialActivity) activity;
		params = new Params(activity);
		super.onAttach(activity);
	}
}
