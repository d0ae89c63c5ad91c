/*
 * Shows a patient's phone-consultation orders with the signed-in doctor, limited to orders with
 * status above 0 and listed newest first. onCreate reads the patient id and name from the
 * launching Intent and the doctor uid from shared preferences. It then queries the order content
 * provider on a worker thread and hands the cursor to a TelOrderObserver with message code 27.
 * mHandler receives that code with a List<TelOrder>, writes the count into the header and binds a
 * new list adapter. Each row is drawn by setListViewItem, which picks the pending or finished time
 * layout by order status; rows open OrderDetailActivity and the reschedule link opens
 * TimeSetingActivity.
 */
package cn.com.fh21.doctor.ui.activity.phonecounseling;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.model.bean.TelOrder;
import cn.com.fh21.doctor.mqtt.TelOrderObserver;
import cn.com.fh21.doctor.utils.ClickHelperUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.SpannableStringUtils;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.utils.TodayOrTomorrow;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class CallOrderListActivity extends BaseActivity {

	@ViewInject(R.id.title_bar)
	private TitleBar_layout titleBar_layout;
	@ViewInject(R.id.call_number_tv)
	private TextView call_number_tv;//于本人电话咨询次数
	@ViewInject(R.id.call_number_list)
	private ListView phone_counseling_pullToRef_listview;

	private QuickAdapter<TelOrder> orderListAdapter;
	private String uid = null;
	private String patient_id, username;
	private String callNum;
	private TelOrderObserver telOrderObserver;

	/**
	 * Built as a field while the activity is constructed on the UI thread, so results posted from
	 * the query thread are handled there. Every message hides the progress indicator. Only code
	 * 27, the code queryHoldCall passes to queryDB, is read, and its obj must be a List<TelOrder>.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgress();
			switch (msg.what) {
			case 27:
				// The header count is the list size: three orders give "共向您电话咨询" followed by "3次"
				// in red.
				callNum = "" + ((List<TelOrder>) msg.obj).size();
				call_number_tv.setText(Html.fromHtml("<font color='#000000' >" + username + " 共向您电话咨询</font>"
						+ "<font color='#ff3b30' >" + callNum + "次</font>"));
				showListView((List<TelOrder>) msg.obj);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_orderlist);
		// Injection fills the @ViewInject fields that initView uses. initView then sets uid,
		// patient_id and telOrderObserver, which the query needs, so these three calls must stay
		// in this order.
		ViewUtils.inject(this);
		initView();
		getDataFromDB();
	}

	private void getDataFromDB() {
		showProgress();
		// The content-provider query runs off the UI thread; the progress shown above is hidden
		// when mHandler gets a message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				queryHoldCall();
			}
		}).start();
	}

	private void queryHoldCall() {
		// Selects this doctor's orders (uid from preferences) with this patient (the patientUid
		// extra) whose status is above 0, ordered by add_time descending.
		Cursor c = getApplicationContext().getContentResolver().query(Constant.TELORDER_NOTIFY_URI, null,
				"doctor_uid = ? and uid = ? and order_status > ?",
				new String[] { uid, patient_id, "0" }, "add_time desc");
		telOrderObserver.queryDB(c, 27);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
		titleBar_layout.setTitle("电话咨询服务记录");
		patient_id = getIntent().getStringExtra("patientUid");
		username = getIntent().getStringExtra("username");
		uid = SharedPrefsUtil.getValue(mContext, "uid", "");
		// The observer gets mHandler, so results of queryDB can reach handleMessage on the UI
		// thread.
		telOrderObserver = new TelOrderObserver(getApplicationContext(), mHandler, false);
	}

	private void showListView(List<TelOrder> mDatas) {
		// A new adapter is built for each result message and replaces the previous one; the old
		// adapter is not updated.
		orderListAdapter = new QuickAdapter<TelOrder>(mContext, R.layout.item_call_by_parent, mDatas) {
			@Override
			protected void convert(BaseAdapterHelper helper, TelOrder item) {
				setListViewItem(helper, item);
			}
		};
		phone_counseling_pullToRef_listview.setAdapter(orderListAdapter);
		phone_counseling_pullToRef_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(CallOrderListActivity.this, OrderDetailActivity.class);
				Bundle bundle = new Bundle();
				// The tapped row's TelOrder is passed whole as a Serializable extra under
				// "telOrder".
				bundle.putSerializable("telOrder", (TelOrder) parent.getItemAtPosition(position));
				i.putExtras(bundle);
				startActivity(i);
			}
		});
	}

	private void setListViewItem(BaseAdapterHelper helper, final TelOrder item) {
		String book_talk_time = item.getBook_talk_time();
		String patient_name = item.getPatient_name();
		// Names longer than four characters are cut, so "ABCDEF" becomes "ABCD...".
		if (patient_name.length() > 4) {
			patient_name = patient_name.substring(0, 4) + "...";
		}
		String patient_info = patient_name + "  " + item.getPatient_sex() + "  " + item.getPatient_age();
		String patient_area = item.getPatient_area();
		String description = item.getDescription();
		String original_price = item.getOriginal_price();
		String consult_time = item.getConsult_time();
		String order_statue = null;
		if ("1".endsWith(item.getOrder_status()) || "2".endsWith(item.getOrder_status())) {
			order_statue = "待通话";
		} else {
			order_statue = "已完成";
		}
		// Read status "0" shows the red dot and any other value hides it, so a dot left in a
		// reused row is cleared.
		if ("0".equals(item.getRead_status())) {
			helper.setVisible_2(R.id.right_red_point, true);
		} else {
			helper.setVisible_2(R.id.right_red_point, false);
		}

		// Status "3" uses the finished layout with completion date and review badge; any other
		// status uses the booking-time layout.
		if (item.getOrder_status().equals("3")) {
			setHoldingTimeHoldDone(helper, book_talk_time, item);
		} else {
			setHoldingTime(helper, book_talk_time, item);
		}

		helper.setText(R.id.patients_info, SpannableStringUtils.getColorString("患者信息：", "#666666"));
		helper.setTextAppend(R.id.patients_info, SpannableStringUtils.getColorString(patient_info, "#000000"));
		helper.setText(R.id.patients_region, SpannableStringUtils.getColorString("患者地区：", "#666666"));
		helper.setTextAppend(R.id.patients_region, SpannableStringUtils.getColorString(patient_area, "#000000"));
		helper.setText(R.id.order_statue, SpannableStringUtils.getColorString("订单状态：", "#666666"));
		helper.setTextAppend(R.id.order_statue, SpannableStringUtils.getColorString(order_statue, "#007aff"));
		helper.setText(R.id.illness_describe, SpannableStringUtils.getColorString(description, "#000000"));
		// Price "0" shows 免费 plus a grey note at 0.75 size, e.g. consult_time "15" gives
		// "（最长15分钟）". Any other price reads like "30元/15分钟" for price "30".
		if ("0".equals(original_price)) {
			SpannableString span_consult_price = new SpannableString("免费");
			span_consult_price.setSpan(new ForegroundColorSpan(Color.BLACK), 0, span_consult_price.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			SpannableString span_consult_time = new SpannableString("（最长" + consult_time + "分钟）");
			span_consult_time.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0,
					span_consult_time.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			span_consult_time.setSpan(new RelativeSizeSpan(0.75f), 0, span_consult_time.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			helper.setText(R.id.consult_cost, SpannableStringUtils.getColorString("咨询费用：", "#666666"));
			helper.setTextAppend(R.id.consult_cost, span_consult_price);
			helper.setTextAppend(R.id.consult_cost, span_consult_time);
		} else {
			SpannableString span_consult_price = new SpannableString(
					"" + original_price + "元/" + consult_time + "分钟");
			span_consult_price.setSpan(new ForegroundColorSpan(Color.BLACK), 0, span_consult_price.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			helper.setText(R.id.consult_cost, SpannableStringUtils.getColorString("咨询费用：", "#666666"));
			helper.setTextAppend(R.id.consult_cost, span_consult_price);
		}

	}

	/**
	 * 处理待通话界面的通话时间
	 * 
	 * @param helper
	 * @param book_talk_time
	 * @param item
	 */
	private void setHoldingTime(BaseAdapterHelper helper, String book_talk_time, final TelOrder item) {

		// The link view is made visible in both branches; when there is no booking its text is
		// blanked rather than the view hidden.
		helper.setVisible(R.id.holding_time_click, true);
		helper.setText(R.id.holding_time, SpannableStringUtils.getColorString("通话时间：", "#666666"));

		if (book_talk_time.equals("")) {
			helper.setTextAppend(R.id.holding_time, SpannableStringUtils.getColorString("待预约", "#ff931e"));
			helper.setText(R.id.holding_time_click, "");
		} else {
			SpannableString span_alter_time = SpannableStringUtils.getColorString("改约时间", "#007aff");
			span_alter_time.setSpan(new UnderlineSpan(), 0, span_alter_time.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// When isTodOrTom returns a label, the label is shown before the getStrTime2 text from
			// index 11 on. Otherwise the getStrTime2 text from index 5 on is shown alone.
			String tv_book_talk_time = TodayOrTomorrow.isTodOrTom(TimeUtil.getStrTime(book_talk_time));
			if (tv_book_talk_time != null) {
				helper.setTextAppend(R.id.holding_time, SpannableStringUtils.getColorString(
						tv_book_talk_time + "  " + TimeUtil.getStrTime2(book_talk_time).substring(11), "#ff3b30"));
			} else {
				helper.setTextAppend(R.id.holding_time, SpannableStringUtils
						.getColorString(TimeUtil.getStrTime2(book_talk_time).substring(5), "#ff3b30"));
			}
			helper.setTextStyle(R.id.holding_time_click, R.style.textsize_34);
			// 0x000000 has zero alpha, so the link's background is fully transparent.
			helper.setBackgroundColor(R.id.holding_time_click, 0x000000);
			helper.setText(R.id.holding_time_click, span_alter_time);

			helper.setOnClickListener(R.id.holding_time_click, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isFastClick filters rapid repeat taps, so one tap starts one
					// TimeSetingActivity; the order goes with it along with the "from" value "3".
					if (!ClickHelperUtils.isFastClick()) {
						Intent i = new Intent(CallOrderListActivity.this, TimeSetingActivity.class);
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

	/**
	 * 处理已完成界面的通话时间
	 * 
	 * @param helper
	 * @param book_talk_time
	 * @param item
	 */
	private void setHoldingTimeHoldDone(BaseAdapterHelper helper, String book_talk_time, TelOrder item) {

		helper.setVisible(R.id.holding_time_click, true);
		// The badge opens nothing, also in a row that showed a reschedule link before.
		helper.setOnClickListener(R.id.holding_time_click, null);

		// Comment status "0" gives a grey 未评价 badge and "2" an orange 已评价 one. For any other value
		// the badge keeps whatever text and look it had, apart from the text size set below.
		if ("0".equals(item.getComment_status())) {
			String review = "未评价";
			helper.setTextColor(R.id.holding_time_click, Color.parseColor("#666666"));
			helper.setBackgroundRes(R.id.holding_time_click, R.drawable.shape_e);
			SpannableString span_alter_time = SpannableStringUtils.getColorString(review, "#666666");
			helper.setText(R.id.holding_time_click, span_alter_time);
		} else if ("2".equals(item.getComment_status())) {
			SpannableString span_alter_time = SpannableStringUtils.getColorString("已评价", "#fd931e");
			helper.setTextColor(R.id.holding_time_click, Color.parseColor("#fd931e"));
			helper.setBackgroundRes(R.id.holding_time_click, R.drawable.shape_d);
			helper.setText(R.id.holding_time_click, span_alter_time);
		}
		helper.setTextStyle(R.id.holding_time_click, R.style.textsize_27);
		helper.setText(R.id.holding_time, SpannableStringUtils.getColorString("完成时间：", "#666666"));
		// Only the first 10 characters of the formatted finish time are shown; a null or empty
		// finish time leaves just the label.
		if (item.getFinish_time() != null && !item.getFinish_time().equals("")) {
			helper.setTextAppend(R.id.holding_time, SpannableStringUtils
					.getColorString(TimeUtil.getStrTime2(item.getFinish_time()).substring(0, 10), "#ff3b30"));
		}

	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {
	}

}
