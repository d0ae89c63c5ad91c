/*
 * Watches the same order table and, on each change, rereads the single order whose id equals the
 * one given at construction. It posts that order as one OrderChatList in a message whose what is
 * 2. Rows are mapped much as OrderObserver maps them, but total_price is read as a float, and
 * read_status, is_red and last_update_time are not set.
 */
package cn.com.fh21.doctor.mqtt;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;

import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.model.bean.Last_chat_media;
import cn.com.fh21.doctor.model.bean.Media;
import cn.com.fh21.doctor.model.bean.OrderChatList;
import cn.com.fh21.doctor.model.bean.Patient_info;
import cn.com.fh21.doctor.model.bean.RenewOrder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderOfChatObserver extends ContentObserver {

	private Context mContext;
	private android.os.Handler handler;
	/**
	 * Same what value as OrderObserver uses; here obj is one OrderChatList or null.
	 */
	private int ORDER_OUTWHAT = 2;
	/**
	 * Bound as the only argument of "id = ?"; the query passes no sort order.
	 */
	private String orderId;

	public OrderOfChatObserver(Context context, android.os.Handler handler,
			String orderId) {
		super(handler);
		mContext = context;
		this.handler = handler;
		this.orderId = orderId;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Stays null when no row matches, so the posted message then carries a null obj and
		// receivers must handle that case.
		OrderChatList chatOrder = null;
		Cursor c = mContext.getContentResolver().query(
				Constant.NOTIFY_URI,
				null,
				"id = ?",
				new String[] { orderId}, null);
		if (c != null) {
			// If several rows matched, each one replaces chatOrder and only the last one read is
			// sent.
			while (c.moveToNext()) {
				chatOrder = new OrderChatList();
				Gson gson = new Gson();
				// 将数据库数据转为对象
				chatOrder.setId(c.getInt(c.getColumnIndex("id")) + "");
				chatOrder.setOrder_num(c.getInt(c.getColumnIndex("order_num"))
						+ "");
				chatOrder.setTrade_num(c.getInt(c.getColumnIndex("trade_num"))
						+ "");
				chatOrder.setQuid(c.getInt(c.getColumnIndex("quid")) + "");
				chatOrder.setAuid(c.getInt(c.getColumnIndex("auid")) + "");
				chatOrder
						.setPatient_info(gson.fromJson(
								c.getString(
										c.getColumnIndex("patient_info")),
								Patient_info.class));
				chatOrder.setOriginal_price(c.getFloat(c
						.getColumnIndex("original_price"))
						+ "");
				chatOrder
						.setDiscount(c.getFloat(c.getColumnIndex("discount"))
								+ "");
				chatOrder.setDiscount_price(c.getFloat(c
						.getColumnIndex("discount_price"))
						+ "");
				// Read with getFloat, so a total of 30 becomes "30.0" here, while OrderObserver
				// gives "30".
				chatOrder.setTotal_price(c.getFloat(c
						.getColumnIndex("total_price"))
						+ "");
				chatOrder
						.setSourceid(c.getInt(c.getColumnIndex("sourceid"))
								+ "");
				chatOrder
						.setActivity(c.getInt(c.getColumnIndex("activity"))
								+ "");
				chatOrder.setLast_chat_time(c.getInt(c
						.getColumnIndex("last_chat_time"))
						+ "");
				chatOrder
						.setLast_chat_msg(c
								.getString(
										c.getColumnIndex("last_chat_msg"))
								+ "");
				chatOrder.setLast_chat_type(c.getInt(c
						.getColumnIndex("last_chat_type"))
						+ "");
				chatOrder.setCtime(c.getInt(c.getColumnIndex("ctime")) + "");
				chatOrder.setFirst_answer_time(c.getInt(c
						.getColumnIndex("first_answer_time"))
						+ "");
				chatOrder.setPay_time(c.getInt(c.getColumnIndex("pay_time"))
						+ "");
				chatOrder.setOrder_status(c.getInt(c
						.getColumnIndex("order_status"))
						+ "");
				chatOrder.setReason(c.getInt(c.getColumnIndex("reason")) + "");
				chatOrder.setPay_status(c.getInt(c.getColumnIndex("pay_status"))
						+ "");
				chatOrder.setDegree(c.getInt(c.getColumnIndex("degree")) + "");
				chatOrder.setRemark(c.getString(c.getColumnIndex("remark"))
						+ "");
				chatOrder.setComplete_time(c.getInt(c
						.getColumnIndex("complete_time"))
						+ "");
				chatOrder.setFirst_orderid(c.getInt(c
						.getColumnIndex("first_orderid"))
						+ "");
				chatOrder.setQuestion(c.getString(c.getColumnIndex("question"))
						+ "");
				// The appended "" makes a NULL media column reach Gson as the literal null, giving
				// a null Media.
				chatOrder.setMedia(gson.fromJson((c.getString(c
						.getColumnIndex("media"))) + "", Media.class));
				chatOrder.setCommentStatus(c.getString(c
						.getColumnIndex("commentStatus"))
						+ "");
				chatOrder.setLast_orderid(c.getInt(c
						.getColumnIndex("last_orderid"))
						+ "");
				chatOrder.setComment(c.getString(c.getColumnIndex("comment"))
						+ "");
				chatOrder.setComment_time(c.getString(
						c.getColumnIndex("comment_time")) + "");
				// A NULL or empty renewOrder column gives an empty list; otherwise the parsed list
				// is sorted in place.
				List<RenewOrder> retList = gson.fromJson(c.getString(c
						.getColumnIndex("renewOrder")),
						new TypeToken<List<RenewOrder>>() {
						}.getType());
				if (retList == null) {
					retList = new ArrayList<RenewOrder>();
				}
				Collections.sort(retList);
				chatOrder.setRenewOrder(retList);
				// Unlike media, no "" is appended, so a NULL last_chat_media is passed as a null
				// string, for which Gson's fromJson returns null.
				chatOrder.setLast_chat_media(gson.fromJson(c.getString(c
						.getColumnIndex("last_chat_media")), Last_chat_media.class));
			}
			c.close();
			// Sent whenever the cursor is non-null, even if no row matched.
			handler.obtainMessage(ORDER_OUTWHAT, chatOrder).sendToTarget();

		}

	}
}
