/*
 * Shows a doctor's yearly income history: it requests HttpUrlComm.url_getIncome with type "2" and
 * a year, then fills a horizontal row of year buttons and a list of MoneyData entries.
 * onCreateView runs indata, cilck and inter in that order. indata sets the views and the default
 * year that the other two need. MyHandler receives each response and replaces the shared
 * historyList and moneyData fields. The year buttons and the list click listener both read those
 * fields. A popup menu of four period labels only changes the header text and sends no request.
 */
package cn.com.fh21.doctor.financial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.MoneyData;
import cn.com.fh21.doctor.model.bean.MyIncomeForHistory;
import cn.com.fh21.doctor.sevice.DoctorFactoty;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryFragment extends Fragment implements View.OnClickListener {

	/**
	 * Year string of the last tapped year button; the retry in onClick prefers it over time.
	 */
	private String s;
	/**
	 * Current year as a four-digit string, set in indata; it is the year of the first request.
	 */
	private String time;
	private PopupWindow menu;
	private Activity activity;
	private LayoutInflater inflater;
	private View layoutt;
	private RelativeLayout popupwindow;
	private int width;
	private LinearLayout layout;
	/**
	 * Stays true until the first response has added the year buttons to layout, so later responses
	 * never add a second row.
	 */
	private boolean ISFRIST = true;
	private ListView listView;
	private HistoryAdapter adapter;
	private RelativeLayout unnet;
	private RelativeLayout progress;
	private RelativeLayout progresst;
	private RelativeLayout nocontent;
	/**
	 * True while the popup is closed; every path that dismisses menu sets it back to true.
	 */
	private Boolean xuanze = true;

	private RelativeLayout table;
	private TextView table_item;
	private ListView popupwindowlistView;
	private ImageView imageView;
	private PopupwindowAdapter popupwindowadapter;
	private String[] popupwindow_item;
	private BaseHandler handler;
	private String[] historyList;
	private List<MoneyData> moneyData;
	private ImageView iv_image_historyaty;
	
	/**
	 * Starts at 3, the index of the fourth popup label, so the first opening highlights that
	 * label; item clicks update it so later openings highlight the last choice.
	 */
	int listViewItemPosition = 3; // 列表项位置

	/* 网络请求队列 */
	private RequestQueue mQueue;
	/**
	 * Kept across onCreateView calls so the layout is inflated only once, although indata still
	 * runs on every call.
	 */
	private View rootView;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		activity = getActivity();
		// A new queue on each onCreateView; onStop cancels the requests matched by
		// MyRequestFilter.
		mQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.history, container, false);
		}
		indata();// 初始化
		cilck();// 点击
		// The first request always asks for type "2" and the current year.
		inter("2", time);

		return rootView;
	}

	/**
	 * 点击事件
	 */
	private void cilck() {
		popupwindow.setOnClickListener(this);
		unnet.setOnClickListener(this);
	}

	/**
	 * 初始化
	 */
	private void indata() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		time = sdf.format(new Date());
		layout = (LinearLayout) rootView
				.findViewById(R.id.horizontalScrollView1);
		listView = (ListView) rootView.findViewById(R.id.hostory_listView1);
		popupwindow = (RelativeLayout) rootView
				.findViewById(R.id.history_popupwindow);
		imageView = (ImageView) rootView.findViewById(R.id.history_image);
		table = (RelativeLayout) rootView.findViewById(R.id.history_table);
		table_item = (TextView) rootView
				.findViewById(R.id.history_shouru);
		
		unnet = (RelativeLayout) rootView
				.findViewById(R.id.unnet);
		progress = (RelativeLayout) rootView
				.findViewById(R.id.progress);
		
		nocontent = (RelativeLayout) rootView
				.findViewById(R.id.nocontent);
		progresst = (RelativeLayout) rootView
				.findViewById(R.id.progresst);
		iv_image_historyaty = (ImageView)  rootView
				.findViewById(R.id.iv_image_historyaty);
		// The clicked position indexes moneyData directly, which works because the adapter is
		// built from that same list in MyHandler.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent intent = new Intent(getActivity(), MonthActivity.class);
				String date = moneyData.get(arg2).getDay();
				String money = moneyData.get(arg2).getIncome();
				intent.putExtra("money", money);
				intent.putExtra("time", date);
				startActivity(intent);

			}
		});
		progresst.setVisibility(View.GONE);
		WindowManager wm = (WindowManager) activity
				.getSystemService(activity.WINDOW_SERVICE);

		// Each year button gets a third of this width, so three buttons fill the row.
		width = wm.getDefaultDisplay().getWidth(); // 屏幕宽度

	}

	/**
	 * 网络请求
	 * 
	 * @param type 收入类型
	 * @param time 年份
	 */
	private void inter(String type, String time) {
		boolean netMode = NetworkUtils.isConnectInternet(getActivity());
		if (netMode) {
			unnet.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			Params parmas = new Params(activity);
			// The main looper lets handleMessage change views directly.
			handler = new MyHandler(Looper.getMainLooper(), activity);
			DoctorFactoty.doctorUrlMethod(mQueue, getActivity(),HttpUrlComm.url_getIncome,
					parmas.getInComeParmas(type, time), handler, 202);

		} else {
			progresst.setVisibility(View.GONE);
			progress.setVisibility(View.GONE);
			unnet.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 重置所有年份按钮的文字颜色并隐藏指示图
	 */
	private void bt_color() {
		// Relies on the ids set in MyHandler: child i holds button id i and image id 1000 + i. For
		// example, the third child holds button 2 and image 1002.
		for (int i = 0; i < layout.getChildCount(); i++) {
			Button button = (Button) ((RelativeLayout) layout.getChildAt(i))
					.findViewById(i);

			button.setTextColor(Color.parseColor("#000000"));

			ImageView iv = (ImageView) ((RelativeLayout) layout.getChildAt(i))
					.findViewById(i + 1000);
			iv.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Handles message code 202, the code passed with each income request. After the switch it
	 * checks resultno and always hides both progress views.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends BaseHandler {
		private Context context;

		public MyHandler(Context context) {
			super(context);
			this.context = context;
		}

		public MyHandler(Looper looper, Context context) {
			super(looper, context);
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 202:
				Bundle bundle = msg.getData();
				MyIncomeForHistory formonth = (MyIncomeForHistory) bundle
						.getSerializable("result");
				// Both fields are replaced on every response; clicks on the year buttons and list
				// items read the current values.
				historyList = formonth.getHistoryList();
				moneyData = formonth.getMoneyData();
				// More than three years cannot all fit at width / 3 each, so iv_image_historyaty
				// is shown as an indicator.
				if (historyList.length>3) {
					iv_image_historyaty.setVisibility(View.VISIBLE);
				}else{
					iv_image_historyaty.setVisibility(View.GONE);
				}

				if (formonth != null && historyList.length != 0) {
					// For each year, builds a RelativeLayout with the button centred and the
					// indicator image aligned to the bottom centre.
					for (int i = 0; i < historyList.length; i++) {
						final Button button = new Button(getActivity());
						// 设置按钮
						final ImageView imageVieww = new ImageView(getActivity());
						// 设置ImageView
						RelativeLayout zidingyi = new RelativeLayout(getActivity());
						// 自定义一个RelativeLayout
						RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						// 设置button的参数

						LinearLayout.LayoutParams r = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						// 设置LinearLayout中RelativeLayout的参数

						RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						// 设置imageview的参数
						rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
						rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
						button.setLayoutParams(rlp);
						// -----------------------设置位置
						zidingyi.setLayoutParams(r);
						// The index doubles as the button id, so a click can look up
						// historyList[v.getId()] and bt_color can find the button again.
						button.setId(i);
						// -----------------------设置按钮id
						imageVieww.setId(1000 + i);
						// ----------------------------设置imageViewid
						imageVieww.setLayoutParams(rl);
						// ------------------------设置imageView的位置
						imageVieww.setImageResource(R.drawable.twzx_fenduan);
						// --------------------------------加载图片
						button.setWidth(width / 3);// 设置按钮宽度
						button.setBackgroundColor(Color.parseColor("#ffffff"));// 设置按钮背景颜色
						button.setText(historyList[i] + "年");
						button.setTextSize(ResourceUtils.getXmlDef(activity, R.dimen.px_38));
						button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

						// The first year, with button id 0 and image id 1000, starts highlighted.
						if (button.getId() == 0) {
							button.setTextColor(Color.parseColor("#00a5ec"));
						}
						if (imageVieww.getId() == 1000) {
							imageVieww.setVisibility(View.VISIBLE);
						} else {
							imageVieww.setVisibility(View.INVISIBLE);
						}
						// On later responses the new buttons and images are built but never
						// attached. The listeners on the first set stay in use and read
						// historyList at click time.
						if (ISFRIST) {
							zidingyi.addView(button);
							zidingyi.addView(imageVieww);
							layout.addView(zidingyi);
						}
						button.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								// Stored so that a retry from unnet asks for this year again.
								s = historyList[v.getId()];
								boolean netMode = NetworkUtils
										.isConnectInternet(activity);
								if (netMode) {
									unnet.setVisibility(View.GONE);
									progresst.setVisibility(View.VISIBLE);
									Params parmas = new Params(activity);
									// The response passes through the same handleMessage; ISFRIST
									// is already false by then, so no buttons are added again.
									BaseHandler handler = new MyHandler(
											getActivity());
									DoctorFactoty.doctorUrlMethod(mQueue,getActivity(),HttpUrlComm.url_getIncome,
											parmas.getInComeParmas("2",
													historyList[v.getId()]),
											handler, 202);
								} else {
									progress.setVisibility(View.GONE);
									progresst.setVisibility(View.GONE);
									unnet.setVisibility(View.VISIBLE);
									Toast.makeText(activity, "网络不给力",
											Toast.LENGTH_SHORT).show();
								}
								// bt_color must run before this button is highlighted, or the
								// reset would clear the new highlight.
								ISFRIST = false;
								bt_color();
								button.setTextColor(Color
										.parseColor("#00a5ec"));
								imageVieww.setVisibility(View.VISIBLE);

							}

						});
					}
					ISFRIST = false;

					// A non-empty moneyData gets a fresh adapter; a null or empty one shows
					// nocontent instead.
					if (moneyData != null && moneyData.size() > 0) {
						progresst.setVisibility(View.GONE);
						progress.setVisibility(View.GONE);
						nocontent.setVisibility(View.GONE);
						adapter = new HistoryAdapter(getActivity(), moneyData);
						listView.setAdapter(adapter);
					} else {
						progresst.setVisibility(View.GONE);
						progress.setVisibility(View.GONE);
						nocontent.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
			// Either of these resultno values shows unnet again, whichever message arrived.
			if ("1002".equals(resultno)) {
				unnet.setVisibility(View.VISIBLE);
			} else if ("1001".equals(resultno)) {
				unnet.setVisibility(View.VISIBLE);
			}
			// Runs after every message, so neither progress view stays visible once a reply
			// arrives.
			progress.setVisibility(View.GONE);
			progresst.setVisibility(View.GONE);
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unnet:
			boolean netMode = NetworkUtils.isConnectInternet(getActivity());
			if (netMode) {
				unnet.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				// Retries with the last tapped year, or with the current year if no year button
				// has been tapped.
				inter("2", s != null ? s : time);

			} else {
				progress.setVisibility(View.GONE);
				unnet.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case R.id.history_popupwindow:
			// Opens the menu when it is closed; otherwise dismisses the open menu.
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
	 * Builds a new PopupWindow on each opening. The chosen label only updates table_item.
	 */
	private void initMenu() {

		// popupwindow
		popupwindow_item = new String[] { "今日收入", "本月收入", "上月收入", "历史收入" };

		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		layoutt = inflater.inflate(R.layout.popupwindow_list, null);
		popupwindowlistView = (ListView) layoutt
				.findViewById(R.id.popupwindow_listview);
		popupwindowadapter = new PopupwindowAdapter(getActivity(),
				popupwindow_item);
		popupwindowlistView.setAdapter(popupwindowadapter);

		popupwindowadapter.setSelectedPosition(listViewItemPosition);
		// 通知listView刷新
		popupwindowadapter.notifyDataSetChanged();
		// The popup fills the screen, so a touch anywhere outside the list reaches layoutt's touch
		// listener and dismisses it.
		menu = new PopupWindow(layoutt, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		menu.setOutsideTouchable(true);
		menu.setFocusable(true);
		/**
		 * 菜单外触摸关闭菜单
		 */
		layoutt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				menu.dismiss();
				xuanze = true;
				imageView.setImageResource(R.drawable.xiangxia);
				return true;

			}
		});

		/**
		 * 列表监听选择时间段
		 * 
		 */

		popupwindowlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				listViewItemPosition = arg2;

				// All four cases take the same steps: dismiss, restore the arrow, reset xuanze and
				// show the chosen label.
				switch (arg2) {
				case 0:
					menu.dismiss();
					imageView.setImageResource(R.drawable.xiangxia);
					xuanze = true;
					table_item.setText(popupwindow_item[arg2]);
					break;
				case 1:
					menu.dismiss();
					imageView.setImageResource(R.drawable.xiangxia);
					xuanze = true;
					table_item.setText(popupwindow_item[arg2]);

					break;
				case 2:
					menu.dismiss();
					imageView.setImageResource(R.drawable.xiangxia);
					xuanze = true;
					table_item.setText(popupwindow_item[arg2]);
					break;
				case 3:
					menu.dismiss();
					imageView.setImageResource(R.drawable.xiangxia);
					xuanze = true;
					table_item.setText(popupwindow_item[arg2]);
					break;
				}

			}
		});

		/**
		 * 关闭事件
		 */
		popupwindowlistView.setOnKeyListener(new View.OnKeyListener() {

			// Any key event closes the menu; returning false leaves the event unconsumed.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				menu.dismiss();
				xuanze = true;
				return false;
			}
		});

		show();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mQueue != null) {
			mQueue.cancelAll(new MyRequestFilter());
		}
	}

	/**
	 * 在选项栏下方显示菜单
	 */
	private void show() {
		// Anchored to table so the list drops down below the header.
		menu.showAsDropDown(table);
	}

	/**
	 * 屏幕触摸菜单消失
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Dismisses the menu only when it is showing, and always reports the touch as consumed.
		if (menu != null && menu.isShowing()) {
			menu.dismiss();
			xuanze = true;
			imageView.setImageResource(R.drawable.xiangxia);
		}
		return true;
	}
}
