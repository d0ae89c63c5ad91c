/*
 * Hosts four income views (today, this month, last month, history) in R.id.fragment_content and
 * switches between them. The first view comes from the launch Intent's "item" extra; later
 * switches come from a full-screen dropdown opened from the header. The header text comes from the
 * "table" extra and then from the chosen menu entry. Fragments are created lazily and kept for
 * reuse, except the history fragment, which is dropped whenever another view is shown. The
 * activity adds itself to DoctorApplication's activities list on create and removes itself on
 * destroy.
 */
package cn.com.fh21.doctor.financial;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.utils.AnimUtils;

public class MainFinancialActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout popupwindow, table;
	/**
	 * Row highlighted when the menu opens; read from the Intent with default 1, then set by each
	 * menu pick.
	 */
	int listViewItemPosition;
	private TextView table_item;
	private ImageView imageView, back;
	private ListView popupwindowlistView;
	private PopupwindowAdapter popupwindowadapter;

	private PopupWindow menu;
	private String[] popupwindow_item;
	private LayoutInflater inflater;
	private View layoutt;
	/**
	 * True while the menu is closed; the header click uses it to choose between opening and
	 * dismissing.
	 */
	private Boolean xuanze = true;
	private TodayFragment todayActivity;
	private HistoryFragment historyActivity;
	private ThismonthFragment thismonthActivity;
	private LastmonthFragment lastmonthActivity;
	private String item;
	private String money;
	private String table_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_fragment);
		popupwindow = (RelativeLayout) findViewById(R.id.main_popupwindow);
		imageView = (ImageView) findViewById(R.id.maing_image);
		table = (RelativeLayout) findViewById(R.id.main_table);
		table_item = (TextView) findViewById(R.id.main_shouru);
		back = (ImageView) findViewById(R.id.main_image);
		back.setOnClickListener(this);
		popupwindow.setOnClickListener(this);
		Intent intent = getIntent();
		item = intent.getStringExtra("item");
		money = intent.getStringExtra("money");
		// The "item" extra must be present, since it is compared without a null check; values
		// other than "0" to "3" leave the container empty and the header unchanged.
		listViewItemPosition = intent.getIntExtra("listViewItemPosition", 1);
		table_text = intent.getStringExtra("table");
		if (item.equals("0")) {
			setItem(0);
			table_item.setText(table_text);
		} else if (item.equals("1")) {
			setItem(1);
			table_item.setText(table_text);
		} else if (item.equals("2")) {
			setItem(2);
			table_item.setText(table_text);
		} else if (item.equals("3")) {
			setItem(3);
			table_item.setText(table_text);
		}
		imageView.setImageResource(R.drawable.xiangxia);

		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.remove(this);
	}

	@Override
	public void initView() {
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.main_popupwindow:
			if (xuanze) {
				xuanze = false;
				// Turns the arrow with AnimUtils from 0 to 180 on opening; closing through a touch
				// on the popup or an item turns it from 180 to 360.
				AnimUtils.rotation(imageView, 0, 180, 300);
				initMenu();
			} else {
				menu.dismiss();
				xuanze = true;
			}
			break;
		case R.id.main_image:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new popup for every opening; a pick records its row, relabels the header, closes
	 * the menu and calls setItem with the same index, so menu order must match setItem's cases.
	 */
	private void initMenu() {
		popupwindow_item = new String[] { "今日收入", "本月收入", "上月收入",
				"历史收入" };
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutt = inflater.inflate(R.layout.popupwindow_list, null);
		popupwindowlistView = (ListView) layoutt
				.findViewById(R.id.popupwindow_listview);
		popupwindowadapter = new PopupwindowAdapter(MainFinancialActivity.this,
				popupwindow_item);
		popupwindowlistView.setAdapter(popupwindowadapter);
		popupwindowadapter.setSelectedPosition(listViewItemPosition);
		popupwindowadapter.notifyDataSetChanged();
		menu = new PopupWindow(layoutt, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		menu.setOutsideTouchable(true);
		menu.setFocusable(true);
		layoutt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				menu.dismiss();
				xuanze = true;
				AnimUtils.rotation(imageView, 180, 360, 300);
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
					AnimUtils.rotation(imageView, 180, 360, 300);
					xuanze = true;
					table_item.setText(popupwindow_item[arg2]);
					setItem(0);
					break;
				case 1:
					menu.dismiss();
					AnimUtils.rotation(imageView, 180, 360, 300);
					xuanze = true;
					table_item.setText(popupwindow_item[arg2]);
					setItem(1);
					break;
				case 2:
					menu.dismiss();
					AnimUtils.rotation(imageView, 180, 360, 300);
					xuanze = true;
					table_item.setText(popupwindow_item[arg2]);
					setItem(2);
					break;
				case 3:
					menu.dismiss();
					AnimUtils.rotation(imageView, 180, 360, 300);
					xuanze = true;
					table_item.setText(popupwindow_item[arg2]);
					setItem(3);
					break;
				default:
					break;
				}
			}
		});
		// Any key on the list closes the menu; returning false leaves the key to normal handling.
		popupwindowlistView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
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

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (menu != null && menu.isShowing()) {
			menu.dismiss();
			xuanze = true;
			imageView.setImageResource(R.drawable.xiangxia);
		}
		return true;
	}

	/**
	 * Each call replaces the container content and commits at once. The money extra is given to
	 * TodayFragment only when it is first created, so later calls reuse that instance with its
	 * original arguments.
	 */
	private void setItem(int i) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		switch (i) {
		case 0:
			if (todayActivity == null) {
				todayActivity = new TodayFragment();
				Bundle args = new Bundle();
				args.putString("money", money);
				todayActivity.setArguments(args);
			}
			if (historyActivity != null) {
				// Leaving history calls its onDestroyView directly and drops the reference, so
				// choosing history again builds a new HistoryFragment.
				historyActivity.onDestroyView();
				historyActivity = null;
			}
			fragmentTransaction.replace(R.id.fragment_content, todayActivity);
			fragmentTransaction.commit();
			break;
		case 1:
			if (thismonthActivity == null) {
				thismonthActivity = new ThismonthFragment();
			}
			if (historyActivity != null) {
				historyActivity.onDestroyView();
				historyActivity = null;
			}
			fragmentTransaction
					.replace(R.id.fragment_content, thismonthActivity);
			fragmentTransaction.commit();
			break;
		case 2:
			if (lastmonthActivity == null) {
				lastmonthActivity = new LastmonthFragment();
			}
			if (historyActivity != null) {
				historyActivity.onDestroyView();
				historyActivity = null;
			}
			fragmentTransaction
					.replace(R.id.fragment_content, lastmonthActivity);
			fragmentTransaction.commit();
			break;
		case 3:
			if (historyActivity == null) {
				historyActivity = new HistoryFragment();
			}
			fragmentTransaction.replace(R.id.fragment_content, historyActivity);
			fragmentTransaction.commit();
			break;
		default:
			break;
		}
	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {

	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

}
