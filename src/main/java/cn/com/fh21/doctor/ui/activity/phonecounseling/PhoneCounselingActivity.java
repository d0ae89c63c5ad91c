/*
 * Lists a doctor's phone-consultation orders under two tabs: one for orders whose order_status
 * lies strictly between 0 and 3, and one for order_status 3. On each onStart, a worker thread
 * counts unread orders for the tab badges and passes two provider cursors to a TelOrderObserver
 * built with mHandler. mHandler sorts the list for message 2 or 3, updates the tab label count and
 * badge, and redraws the ListView only when that tab is active. The active tab is marked by
 * disabling its button, and the type field ("1" or "2") chooses how each row's time column is
 * drawn. A list header offers to reopen the service when the isopen_call preference is false, and
 * the bottom bar opens a popup of canned replies.
 */
package cn.com.fh21.doctor.ui.activity.phonecounseling;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.activity.ResponseStatePage;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.model.bean.TelOrder;
import cn.com.fh21.doctor.mqtt.TelOrderObserver;
import cn.com.fh21.doctor.setinfo.ServiceSetActivity;
import cn.com.fh21.doctor.ui.activity.MessageEditActivity;
import cn.com.fh21.doctor.utils.ClickHelperUtils;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.SpannableStringUtils;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.utils.TodayOrTomorrow;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.view.BadgeView;
import cn.com.fh21.doctor.view.CustomPopup;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *@ClassName: 电话咨询病例Activity . 
 */
@ContentView(value = R.layout.activity_phone_counseling)
public class PhoneCounselingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The annotated views are filled by ViewUtils.inject in onCreate, so they are null until
	 * initView runs after it.
	 */
	@ViewInject(R.id.bottom_textview)
	private RelativeLayout bottom_textview;
	@ViewInject(R.id.bottom_bar)
	private RelativeLayout bottom_bar;
	@ViewInject(R.id.listview_bar)
	private RelativeLayout listview_bar;
	@ViewInject(R.id.title_bar_phone_counseling)
	private TitleBar_layout title_bar_phone_counseling;
	@ViewInject(R.id.phone_counseling_pullToRef_listview)
	private ListView phone_counseling_pullToRef_listview;
	@ViewInject(R.id.buttom_textview_left)
	private TextView buttom_textview_left;
	@ViewInject(R.id.buttom_textview_right)
	private TextView buttom_textview_right;
	/**
	 * The header view inflated once in initView and reused; showStateLayout adds it to the list
	 * and hideStateLayout removes it, and state_textview is its notice text.
	 */
	private TextView state_textview;
	private View view;

	/**
	 * Replaced by a new adapter on every showListView call; onClick clears the old one before
	 * switching tabs.
	 */
	private QuickAdapter<TelOrder> orderListAdapter;
	private CustomPopup popup;
	/**
	 * badge sits on the left (pending) tab button and badge_2 on the right (completed) tab button,
	 * both made by getRedPoint.
	 */
	private BadgeView badge;
	private BadgeView badge_2;
	/**
	 * The last sorted lists from handler messages 2 and 3, kept so onClick can switch tabs without
	 * querying again.
	 */
	private List<TelOrder> orderList_2 = new ArrayList<TelOrder>();
	private List<TelOrder> orderList_3 = new ArrayList<TelOrder>();

	/**
	 * "1" while the left tab is active and "2" for the right; setListViewItem reads it to pick the
	 * time-column format.
	 */
	private String type = "1";
	private String uid = null;

	/**
	 * Unread counts written by queryHoldCall on the worker thread and read by mHandler and onClick
	 * to decide whether a badge shows.
	 */
	private int number_hold_call = 0;
	private int number_hold_call_over = 0;

	private TelOrderObserver telOrderObserver;
	/**
	 * Canned reply texts from initData; the index of each text equals its row position in the
	 * popup.
	 */
	private List<String> strings = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before ViewUtils.inject installs the @ContentView layout, because a window
		// feature must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// initView needs the injected views, and it registers the observer that getDataFromDB
		// later uses in onStart.
		initView();
		initData(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so returning from the detail or time-setting screens reloads both
		// lists and badge counts.
		getDataFromDB();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void getDataFromDB() {
		// Provider queries run off the main thread; results reach the UI only through mHandler
		// messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				queryHoldCall();

				Cursor c_order_status_2 = getApplicationContext().getContentResolver().query(
						Constant.TELORDER_NOTIFY_URI,
						null,
						"doctor_uid = ? and order_status > ? and order_status < ?",
						new String[] { uid, "0", "3" }, null);

				Cursor c_order_status_3 = getApplicationContext().getContentResolver().query(
						Constant.TELORDER_NOTIFY_URI, null,
						"doctor_uid = ? and order_status = ?", new String[] { uid, "3" }, null);

				// The codes 2 and 3 passed here match the case labels handled in mHandler.
				telOrderObserver.queryDB(c_order_status_2, 2);
				telOrderObserver.queryDB(c_order_status_3, 3);
			}
		}).start();
	}

	/**
	 * Each query selects the single aggregate column count(id) as "number", so a cursor holds one
	 * row with the matching count.
	 */
	private void queryHoldCall() {
		Cursor cs = mContext.getContentResolver().query(
				Constant.TELORDER_NOTIFY_URI,
				new String[] { "count(id) as number" },
				"(read_status = ? and order_status > ? and order_status < ?) and doctor_uid = ?",
				new String[] { "0", "0", "3", SharedPrefsUtil.getValue(mContext, "uid", "") }, null);
		// If the cursor is null or empty, the field keeps its previous value instead of resetting
		// to zero.
		if (cs != null && cs.moveToNext()) {
			number_hold_call = cs.getInt(cs.getColumnIndex("number"));
		}
		// Counts unread orders with status 3 and comment_status 2; this count drives badge_2 on
		// the completed tab.
		Cursor cs_1 = mContext
				.getContentResolver()
				.query(Constant.TELORDER_NOTIFY_URI,
						new String[] { "count(id) as number" },
						"(read_status = ? and order_status = ? and comment_status = ?) and doctor_uid = ?",
						new String[] { "0", "3", "2", SharedPrefsUtil.getValue(mContext, "uid", "") },
						null);
		if (cs_1 != null && cs_1.moveToNext()) {
			number_hold_call_over = cs_1.getInt(cs.getColumnIndex("number"));
		}

		cs.close();
		cs_1.close();
		L.d("55555", "number_hold_call == " + number_hold_call + ",number_hold_call_over == "
				+ number_hold_call_over);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView; without it the observer would keep notifying a
		// destroyed activity's handler.
		getContentResolver().unregisterContentObserver(telOrderObserver);
	}

	@Override
	public void initView() {
		buttom_textview_right.setOnClickListener(this);
		buttom_textview_left.setOnClickListener(this);
		bottom_textview.setOnClickListener(this);
		// The left (pending) tab starts out selected.
		buttom_textview_left.setSelected(true);
		if (responseStatePage == null) {
			responseStatePage = new ResponseStatePage(mContext);
		}

		title_bar_phone_counseling.setTitle("电话咨询");
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();

		view = View.inflate(mContext, R.layout.activity_phone_counseling_listview_head, null);
		state_textview = (TextView) view.findViewById(R.id.state_textview);
		state_textview.setOnClickListener(this);
		buttom_textview_left.setOnClickListener(this);
		buttom_textview_right.setOnClickListener(this);

		// When the list has a header, ListView resolves getItemAtPosition through its header-aware
		// adapter, so position already includes the header offset; the header was added as not
		// selectable.
		phone_counseling_pullToRef_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(PhoneCounselingActivity.this, OrderDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("telOrder", (TelOrder) parent.getItemAtPosition(position));
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		uid = SharedPrefsUtil.getValue(mContext, "uid", "");
		// notifyForDescendants is true, so changes to URIs under TELORDER_NOTIFY_URI also reach
		// the observer.
		telOrderObserver = new TelOrderObserver(getApplicationContext(), mHandler, false);
		getContentResolver().registerContentObserver(Constant.TELORDER_NOTIFY_URI, true,
				telOrderObserver);
		// Each badge is a 10dp red dot anchored to its tab button.
		badge_2 = getRedPoint(buttom_textview_right);
		badge = getRedPoint(buttom_textview_left);
	}

	/**
	 * Bubble sort in place on getBook_talk_time using String.compareTo: it scans from the end and
	 * swaps whenever the later item is not smaller, leaving the list descending. Example: [1,3,2]
	 * becomes [3,1,2] in pass 0 and [3,2,1] in pass 1, and pass 2 makes no swap and returns. It
	 * returns the same list object it was given.
	 */
	private List mySort(List arr) {
		boolean swap;
		for (int i = 0; i < arr.size(); i++) {
			swap = false;
			for (int j = arr.size() - 2; j >= i; j--) {
				if (((TelOrder) arr.get(j + 1)).getBook_talk_time().compareTo(
						((TelOrder) arr.get(j)).getBook_talk_time()) >= 0) {
					TelOrder temp = (TelOrder) arr.get(j + 1);
					arr.set(j + 1, (TelOrder) arr.get(j));
					arr.set(j, temp);
					swap = true;
				}
			}
			if (!swap) {
				return arr;
			}
		}
		return arr;
	}

	/**
	 * The same descending bubble sort keyed on getFinish_time; mHandler does not reverse the
	 * result, so the latest finish time comes first.
	 */
	private List mySort2(List arr) {
		boolean swap;
		for (int i = 0; i < arr.size(); i++) {
			swap = false;
			for (int j = arr.size() - 2; j >= i; j--) {
				if (((TelOrder) arr.get(j + 1)).getFinish_time().compareTo(
						((TelOrder) arr.get(j)).getFinish_time()) >= 0) {
					TelOrder temp = (TelOrder) arr.get(j + 1);
					arr.set(j + 1, (TelOrder) arr.get(j));
					arr.set(j, temp);
					swap = true;
				}
			}
			if (!swap) {
				return arr;
			}
		}
		return arr;
	}

	/**
	 * The same descending sort on getAdd_time, but it uses break instead of return, so
	 * Collections.reverse always runs and the result is ascending. Example: [2,1,3] sorts to
	 * [3,2,1] and is returned as [1,2,3].
	 */
	private List mySort3(List arr) {
		boolean swap;
		for (int i = 0; i < arr.size(); i++) {
			swap = false;
			for (int j = arr.size() - 2; j >= i; j--) {
				if (((TelOrder) arr.get(j + 1)).getAdd_time().compareTo(
						((TelOrder) arr.get(j)).getAdd_time()) >= 0) {
					TelOrder temp = (TelOrder) arr.get(j + 1);
					arr.set(j + 1, (TelOrder) arr.get(j));
					arr.set(j, temp);
					swap = true;
				}
			}
			if (!swap) {
				break;
			}
		}
		Collections.reverse(arr);
		return arr;
	}

	/**
	 * Keeps orders that have a booked time in their incoming order and moves orders with an empty
	 * book_talk_time to the end, sorted ascending by add_time. Example: [booked A, empty add=5,
	 * booked B, empty add=2] gives [A, B, add=2, add=5].
	 */
	private List<TelOrder> GetNullSort(List<TelOrder> arr) {
		// 判断是否为空
		List<TelOrder> temp = new ArrayList<TelOrder>();
		List<TelOrder> temp_list = new ArrayList<TelOrder>();
		for (int i = 0; i < arr.size(); i++) {
			if (arr.get(i).getBook_talk_time().equals("")) {
				temp.add(arr.get(i));

			} else {
				temp_list.add(arr.get(i));
			}
		}
		temp = mySort3(temp);
		temp_list.addAll(temp);
		return temp_list;
	}

	private BadgeView getRedPoint(final View view) {
		BadgeView badge = new BadgeView(PhoneCounselingActivity.this, view);
		badge.setHeight(DisplayUtil.dip2px(10, mContext));
		badge.setWidth(DisplayUtil.dip2px(10, mContext));
		return badge;
	}

	/**
	 * Replaces the list area with the empty-orders page; the page's click listener does nothing.
	 */
	private void showNotContentPage(List<TelOrder> orderList) {
		responseStatePage.showPage(listview_bar, R.drawable.zwdd, "暂无订单",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		L.d("55555", "showNotContentPage");
	}

	@Override
	public void onClick(View v) {
		// isFastClick filters rapid repeat taps, so a double tap does not switch tabs twice or
		// open two popups.
		if (!ClickHelperUtils.isFastClick()) {
			switch (v.getId()) {
			case R.id.buttom_textview_left:
				if (orderListAdapter != null) {
					orderListAdapter.clear();
				}
				badge.hide();
				// Leaving the completed tab shows its badge again if unread completed orders
				// remain.
				if (0 < number_hold_call_over) {
					badge_2.show();
				}
				buttom_textview_right.setEnabled(true);
				buttom_textview_left.setEnabled(false);
				// type must be set before showDataToView, because the adapter draws rows according
				// to it.
				type = "1";
				if (orderList_2.size() > 0) {
					showDataToView(orderList_2);
					bottom_bar.setVisibility(View.VISIBLE);
				} else {
					showNotContentPage(orderList_2);
				}
				break;
			case R.id.buttom_textview_right:
				if (orderListAdapter != null) {
					orderListAdapter.clear();
				}
				if (0 < number_hold_call) {
					badge.show();
				}
				badge_2.hide();
				buttom_textview_right.setEnabled(false);
				buttom_textview_left.setEnabled(true);
				// The bottom bar with the reply popup is hidden while the completed tab is active.
				bottom_bar.setVisibility(View.GONE);
				type = "2";
				if (orderList_3.size() > 0) {
					showDataToView(orderList_3);
				} else {
					showNotContentPage(orderList_3);
				}
				bottom_bar.setVisibility(View.GONE);
				break;

			case R.id.bottom_textview:
				// A new popup is built on each tap and given its item listener before show.
				popup = new CustomPopup(mContext);
				setPopItemClk();
				popup.setStrings(strings);
				popup.show();
				break;
			}
		}
	}

	private void setPopItemClk() {
		popup.setItemClk(new AdapterView.OnItemClickListener() {
			private Intent intent;

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!ClickHelperUtils.isFastClick()) {
					switch (position) {
					// Position 0 opens the time-setting screen with from "1", position 6 opens the
					// dialer, and any other position opens the message editor with the matching
					// text from strings.
					case 0:
						intent = new Intent(mContext, TimeSetingActivity.class);
						intent.putExtra("from", "1");
						break;
					case 6:
						intent = new Intent();
						intent.setAction(Intent.ACTION_DIAL);
						// ACTION_DIAL only fills in the number in the dialer and lets the user
						// place the call.
						intent.setData(Uri.parse("tel:" + "010-55501234"));
						break;
					default:
						intent = new Intent(mContext, MessageEditActivity.class);
						intent.putExtra("messageType", 0);
						intent.putExtra("messageContent", strings.get(position));
						break;
					}
					startActivity(intent);
					popup.dismiss();
				}
			}
		});
	}

	private void showStateLayout() {
		String str_pro = "您已关闭服务，是否";
		
		// 要设置颜色的字符串
		String open = "开启";
		
		// setText replaces the earlier text before the span is appended, so repeated calls do not
		// stack copies of the notice.
		state_textview.setText(str_pro);

		SpannableString spStr = new SpannableString(open);
		
		// The "开启" part is drawn orange and underlined and opens ServiceSetActivity when tapped.
		ClickableSpan clickableSpan = new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor("#ff931e"));
				ds.setUnderlineText(true);
			}

			@Override
			public void onClick(View widget) {
				PhoneCounselingActivity.this.startActivity(new Intent(PhoneCounselingActivity.this, ServiceSetActivity.class));
			}
		};
		spStr.setSpan(clickableSpan, 0 , open.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A transparent highlight hides the selection color that a tap on the span would otherwise
		// leave.
		state_textview.setHighlightColor(Color.TRANSPARENT);
		state_textview.append(spStr);
		// ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
		state_textview.setMovementMethod(LinkMovementMethod.getInstance()); 
		// The header is added only when the list has none, so repeated calls from mHandler do not
		// stack headers.
		if (phone_counseling_pullToRef_listview.getHeaderViewsCount() < 1) {
			phone_counseling_pullToRef_listview.addHeaderView(view, null, false);
		}
	}

	private void hideStateLayout() {
		if (phone_counseling_pullToRef_listview.getHeaderViewsCount() >= 0) {
			phone_counseling_pullToRef_listview.removeHeaderView(view);
		}
	}

	private void showDataToView(List<TelOrder> list) {
		// The header notice appears only while the isopen_call preference is false, its default
		// when the key is missing.
		if (SharedPrefsUtil.getValue(mContext, "isopen_call", false)) {
			hideStateLayout();
		} else {
			showStateLayout();
		}

		hideProgress();
		showListView(list);
	};

	private void showListView(List<TelOrder> mDatas) {
		if (responseStatePage.isVisibility()) {
			responseStatePage.hidePage();
		}

		// The adapter wraps the list passed in; each row is drawn by setListViewItem with the
		// current type.
		orderListAdapter = new QuickAdapter<TelOrder>(mContext, R.layout.item_phone_counseling,
				mDatas) {
			@Override
			protected void convert(BaseAdapterHelper helper, TelOrder item) {
				setListViewItem(helper, item);
			}
		};
		phone_counseling_pullToRef_listview.setAdapter(orderListAdapter);
	}

	private void setListViewItem(BaseAdapterHelper helper, final TelOrder item) {
		String book_talk_time = item.getBook_talk_time();

		String patient_name = item.getPatient_name();
		// Names longer than four characters are cut, so "ABCDEF" shows as "ABCD...".
		if (patient_name.length() > 4) {
			patient_name = patient_name.substring(0, 4) + "...";
		}
		String patient_info = patient_name + "  " + item.getPatient_sex() + "  "
				+ item.getPatient_age();
		String patient_area = item.getPatient_area();
		String description = item.getDescription();
		String original_price = item.getOriginal_price();
		String consult_time = item.getConsult_time();
		// 设置阅读状态
		if ("0".equals(item.getRead_status())) {
			helper.setVisible_2(R.id.right_red_point, true);
		} else {
			helper.setVisible_2(R.id.right_red_point, false);
		}

		// Pending rows show the call time and a reschedule link, and completed rows show the
		// finish date and review state.
		if (type.equals("1")) {
			setHoldingTime(helper, book_talk_time, item);
		} else {
			setHoldingTimeHoldDone(helper, book_talk_time, item);
		}

		helper.setText(R.id.patients_info, SpannableStringUtils.getColorString("患者信息：", "#666666"));
		helper.setTextAppend(R.id.patients_info,
				SpannableStringUtils.getColorString(patient_info, "#000000"));
		helper.setText(R.id.patients_region, SpannableStringUtils.getColorString("患者地区：", "#666666"));
		helper.setTextAppend(R.id.patients_region,
				SpannableStringUtils.getColorString(patient_area, "#000000"));
		helper.setText(R.id.illness_describe,
				SpannableStringUtils.getColorString(description, "#000000"));

		// A price of exactly "0" shows 免费 followed by the maximum minutes at three-quarter size.
		if ("0".equals(original_price)) {
			SpannableString span_consult_price = new SpannableString("免费");
			span_consult_price.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
					span_consult_price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			SpannableString span_consult_time = new SpannableString("（最长" + consult_time + "分钟）");
			span_consult_time.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0,
					span_consult_time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			span_consult_time.setSpan(new RelativeSizeSpan(0.75f), 0, span_consult_time.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			helper.setText(R.id.consult_cost, SpannableStringUtils.getColorString("咨询费用：", "#666666"));
			helper.setTextAppend(R.id.consult_cost, span_consult_price);
			helper.setTextAppend(R.id.consult_cost, span_consult_time);
		} else {
			// Otherwise price and minutes are joined, so price "50" and time "15" show as
			// "50元/15分钟".
			SpannableString span_consult_price = new SpannableString(original_price + "元/"
					+ consult_time + "分钟");
			span_consult_price.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
					span_consult_price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			helper.setText(R.id.consult_cost, SpannableStringUtils.getColorString("咨询费用：", "#666666"));
			helper.setTextAppend(R.id.consult_cost, span_consult_price);

		}

	}

	private void setHoldingTime(BaseAdapterHelper helper, String book_talk_time,
			final TelOrder item) {
		helper.setText(R.id.holding_time, SpannableStringUtils.getColorString("通话时间：", "#666666"));
		// An unbooked order shows "待预约" and clears the reschedule link text.
		if (book_talk_time.equals("")) {
			helper.setTextAppend(R.id.holding_time,
					SpannableStringUtils.getColorString("待预约", "#ff931e"));
			helper.setText(R.id.holding_time_click, "");
		} else {
			SpannableString span_alter_time = SpannableStringUtils.getColorString("改约时间",
					"#007aff");
			span_alter_time.setSpan(new UnderlineSpan(), 0, span_alter_time.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			// isTodOrTom returns a label or null; with a label the text is the label plus the
			// formatted time from index 11 on, otherwise the formatted time from index 5 on.
			String tv_book_talk_time = TodayOrTomorrow.isTodOrTom(TimeUtil
					.getStrTime(book_talk_time));

			if (tv_book_talk_time != null) {
				helper.setTextAppend(R.id.holding_time, SpannableStringUtils.getColorString(
						(tv_book_talk_time + "  " + TimeUtil.getStrTime2(book_talk_time).substring(
								11)), "#ff3b30"));
			} else {
				helper.setTextAppend(R.id.holding_time, SpannableStringUtils.getColorString(
						TimeUtil.getStrTime2(book_talk_time).substring(5), "#ff3b30"));
			}

			helper.setTextStyle(R.id.holding_time_click, R.style.textsize_34);
			helper.setBackgroundColor(R.id.holding_time_click, Color.TRANSPARENT);
			helper.setText(R.id.holding_time_click, span_alter_time);
			// item is final so the listener can pass this row's order to TimeSetingActivity with
			// from "3".
			helper.setOnClickListener(R.id.holding_time_click, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ClickHelperUtils.isFastClick()) {
						Intent i = new Intent(PhoneCounselingActivity.this,
								TimeSetingActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("telOrder", item);
						i.putExtra("from", "3");
						i.putExtras(bundle);
						startActivity(i);
					}
				}
			});
		}
	}

	private void setHoldingTimeHoldDone(BaseAdapterHelper helper, String book_talk_time,
			TelOrder item) {
		SpannableString span_alter_time;
		// comment_status "2" shows an orange 已评价 tag on shape_d; any other value shows a grey 未评价
		// tag on shape_e.
		if ("2".equals(item.getComment_status())) {
			span_alter_time = SpannableStringUtils.getColorString("已评价", "#fd931e");
			helper.setTextColor(R.id.holding_time_click, Color.parseColor("#fd931e"));
			helper.setBackgroundRes(R.id.holding_time_click, R.drawable.shape_d);
			helper.setText(R.id.holding_time_click, span_alter_time);
		} else {
			String review = "未评价";
			helper.setTextColor(R.id.holding_time_click, Color.parseColor("#666666"));
			helper.setBackgroundRes(R.id.holding_time_click, R.drawable.shape_e);
			span_alter_time = SpannableStringUtils.getColorString(review, "#666666");
			helper.setText(R.id.holding_time_click, span_alter_time);
		}

		helper.setTextStyle(R.id.holding_time_click, R.style.textsize_27);
		helper.setText(R.id.holding_time, SpannableStringUtils.getColorString("完成时间：", "#666666"));
		// When a finish time is present, only its first ten formatted characters are appended;
		// otherwise the label stands alone.
		if (item.getFinish_time() != null && !item.getFinish_time().equals("")) {
			helper.setTextAppend(R.id.holding_time, SpannableStringUtils.getColorString(
					TimeUtil.getStrTime2(item.getFinish_time()).substring(0, 10), "#ff3b30"));
		}

	}

	/**
	 * msg.obj must be a List of TelOrder for every message, since its size is read before the
	 * switch, including for message 10.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			// The count shown after the tab name, so five orders give "(5)", drawn at
			// three-quarter size.
			String span_num = new String("(" + ((List<TelOrder>) msg.obj).size() + ")");
			if (SharedPrefsUtil.getValue(mContext, "isopen_call", false)) {
				hideStateLayout();
			} else {
				showStateLayout();
			}
			switch (msg.what) {
			case 2:
				orderList_2 = (List<TelOrder>) msg.obj;
				// mySort sorts orderList_2 in place and returns the same list, so reversing it
				// makes the booked times ascending before GetNullSort moves unbooked orders to the
				// end.
				Collections.reverse((List<TelOrder>) mySort(orderList_2));
				orderList_2 = GetNullSort(orderList_2);

				buttom_textview_left.setText("待通话");
				buttom_textview_left.append(SpannableStringUtils.getStringSize(span_num, 0.75f));
				// With no unread pending orders the badge is hidden; otherwise it shows only while
				// this tab is not the active (disabled) one.
				if (0 == number_hold_call) {
					badge.hide();
				} else if (buttom_textview_left.isEnabled()) {
					badge.show();
				}

				// The list is redrawn only when this tab is the active one; the other tab's data
				// is just stored for onClick.
				if (!buttom_textview_left.isEnabled()) {
					if (orderList_2.size() > 0) {
						bottom_bar.setVisibility(View.VISIBLE);
						showDataToView(orderList_2);
					} else {
						showNotContentPage(orderList_2);
					}
					L.d("55555", "orderList_2");
				}
				break;
			case 3:
				orderList_3 = (List<TelOrder>) msg.obj;
				orderList_3 = mySort2(orderList_3);
				buttom_textview_right.setText("已完成");
				buttom_textview_right.append(SpannableStringUtils.getStringSize(span_num, 0.75f));
				if (0 == number_hold_call_over) {
					badge_2.hide();
				} else if (buttom_textview_right.isEnabled()) {
					badge_2.show();
				}

				if (!buttom_textview_right.isEnabled()) {
					L.d("55555", "orderList_3");
					if (orderList_3.size() > 0) {
						showDataToView(orderList_3);
					} else {
						showNotContentPage(orderList_3);
					}
					bottom_bar.setVisibility(View.GONE);
				}
				break;
			// Message 10 repeats the full reload from the provider.
			case 10:
				getDataFromDB();
				break;
			}

		};
	};

	@Override
	public void initData(Bundle savedInstanceState) {
		// The index order matters: setPopItemClk treats positions 0 and 6 specially and shows the
		// others as message text.
		strings.add(0, "我有空，x点可接电话");
		strings.add(1, "我这几天没空，请x号后联系");
		strings.add(2, "现在不能接，等通知");
		strings.add(3, "请拨打x号码转接电话");
		strings.add(4, "通话断线，请重新转接电话");
		strings.add(5, "您的其他安排");
		strings.add(6, "电话联系医助");
	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {

	}

}
