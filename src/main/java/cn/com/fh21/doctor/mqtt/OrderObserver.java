/*
 * Watches the order table behind Constant.NOTIFY_URI and, on each change notification, rereads the
 * logged-in doctor's open orders and posts them to a Handler. onChange queries for rows whose auid
 * equals the "uid" preference and whose order_status is 0, 1 or 3, newest last_chat_time first. It
 * copies each row into an OrderChatList, turning numeric columns into text and parsing JSON
 * columns with Gson, then sends the whole list as the obj of a message whose what is 2. When a qid
 * is given at construction, the query also requires quid to equal it. The same Handler both
 * schedules the callback and receives the result, so querying, parsing and delivery all run on
 * that Handler's thread.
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
import cn.com.fh21.doctor.utils.SharedPrefsUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderObserver extends ContentObserver {
	private Context mContext;
	private android.os.Handler handler;
	/**
	 * The what code of every posted result message; OrderOfChatObserver posts with the same value
	 * 2, but with a single OrderChatList as obj instead of a list.
	 */
	private int ORDER_OUTWHAT = 2;
	/**
	 * When null, onChange lists all of the user's open orders; otherwise it lists only rows whose
	 * quid column equals this text.
	 */
	private String qid;

	/**
	 * Leaves qid null, so this observer reports every open order of the user.
	 */
	public OrderObserver(Context context, android.os.Handler handler) {
		// Passing the handler to ContentObserver makes onChange run on that handler's thread
		// instead of a binder thread.
		super(handler);
		mContext = context;
		this.handler = handler;
	}

	/**
	 * Narrows reports to one quid; qid is bound as a string argument of the query.
	 */
	public OrderObserver(Context context, android.os.Handler handler, String qid) {

		super(handler);
		this.qid = qid;
		mContext = context;
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (qid == null) {
			// The "uid" preference is read again on every change, so a different login takes
			// effect at the next notification; if it is unset, the empty string is bound for auid.
			Cursor c = mContext.getContentResolver().query(
					Constant.NOTIFY_URI,
					null,
					"auid = ? and order_status in (0,1,3)",
					new String[] { SharedPrefsUtil.getValue(mContext, "uid",
							"") }, "last_chat_time desc");
			// A null cursor sends no message at all, while a cursor with zero rows still sends an
			// empty list.
			if (c != null) {
				Gson gson = new Gson();
				List<OrderChatList> orderList = new ArrayList<OrderChatList>();

				while (c.moveToNext()) {
					// Every row gets a fresh OrderChatList; numbers become their decimal text, so
					// a discount of 0.5 gives "0.5" and an original_price of 30 gives "30.0"
					// because getFloat is used, while total_price goes through getInt, so 30 gives
					// "30".
					OrderChatList chatOrder = new OrderChatList();
					// 将数据库数据转为对象
					chatOrder.setId(c.getInt(c.getColumnIndex("id")) + "");
					chatOrder.setOrder_num(c.getInt(c
							.getColumnIndex("order_num")) + "");
					chatOrder.setTrade_num(c.getInt(c
							.getColumnIndex("trade_num")) + "");
					chatOrder.setQuid(c.getInt(c.getColumnIndex("quid")) + "");
					chatOrder.setAuid(c.getInt(c.getColumnIndex("auid")) + "");
					// patient_info is handed to Gson without an appended "", so a NULL column is
					// passed as a null string and Gson returns a null Patient_info.
					chatOrder.setPatient_info(gson.fromJson(c.getString(c
							.getColumnIndex("patient_info")),
							Patient_info.class));
					chatOrder.setOriginal_price(c.getFloat(c
							.getColumnIndex("original_price")) + "");
					chatOrder.setDiscount(c.getFloat(c
							.getColumnIndex("discount")) + "");
					chatOrder.setDiscount_price(c.getFloat(c
							.getColumnIndex("discount_price")) + "");
					chatOrder.setTotal_price(c.getInt(c
							.getColumnIndex("total_price")) + "");
					chatOrder.setSourceid(c.getInt(c
							.getColumnIndex("sourceid")) + "");
					chatOrder.setActivity(c
							.getInt(c.getColumnIndex("activity")) + "");
					chatOrder.setLast_chat_time(c.getInt(c
							.getColumnIndex("last_chat_time")) + "");
					// Appending "" turns a NULL text column into the four-letter string "null"
					// rather than a null reference; the same holds for remark, question, comment
					// and the other getString calls here.
					chatOrder
							.setLast_chat_msg(c.getString(
									c.getColumnIndex("last_chat_msg")) + "");
					chatOrder.setLast_chat_type(c.getInt(c
							.getColumnIndex("last_chat_type")) + "");
					// The appended "" makes a NULL column reach Gson as the JSON literal null,
					// which Gson reads as a null object.
					chatOrder.setLast_chat_media(gson.fromJson(
							(c.getString(c.getColumnIndex("last_chat_media")))
									+ "", Last_chat_media.class));
					chatOrder.setLast_update_time(c.getInt(c
							.getColumnIndex("last_update_time")) + "");
					chatOrder.setCtime(c.getInt(c.getColumnIndex("ctime")) + "");
					chatOrder
							.setFirst_answer_time(c.getInt(c
									.getColumnIndex("first_answer_time"))
									+ "");
					chatOrder.setPay_time(c.getInt(c.getColumnIndex("pay_time"))
							+ "");
					chatOrder.setOrder_status(c.getInt(c
							.getColumnIndex("order_status")) + "");
					chatOrder.setReason(c.getInt(c.getColumnIndex("reason"))
							+ "");
					chatOrder.setPay_status(c.getInt(c
							.getColumnIndex("pay_status")) + "");
					chatOrder.setDegree(c.getInt(c.getColumnIndex("degree"))
							+ "");
					chatOrder
							.setRemark(c.getString(c.getColumnIndex("remark"))
									+ "");
					chatOrder.setFirst_orderid(c.getInt(c
							.getColumnIndex("first_orderid")) + "");
					chatOrder.setRead_status(c.getInt(c
							.getColumnIndex("read_status")) + "");
					chatOrder.setQuestion(c
							.getString(c.getColumnIndex("question")) + "");
					chatOrder.setMedia(gson.fromJson((c.getString(
							c.getColumnIndex("media"))) + "", Media.class));
					chatOrder.setComplete_time(c.getInt(c
							.getColumnIndex("complete_time")) + "");
					chatOrder.setCommentStatus(c.getString(c
							.getColumnIndex("commentStatus")) + "");
					chatOrder.setLast_orderid(c.getInt(c
							.getColumnIndex("last_orderid")) + "");
					chatOrder
							.setComment(c.getString(c.getColumnIndex("comment"))
									+ "");
					chatOrder.setComment_time(c.getString(
							c.getColumnIndex("comment_time")) + "");
					chatOrder.setIs_red(c.getInt(c.getColumnIndex("is_red"))
							+ "");

					// A NULL or empty renewOrder column gives an empty list; otherwise the parsed
					// list is sorted in place right away using RenewOrder's natural ordering.
					List<RenewOrder> retList = gson.fromJson(c.getString(c
							.getColumnIndex("renewOrder")),
							new TypeToken<List<RenewOrder>>() {
							}.getType());
					if (retList == null) {
						retList = new ArrayList<RenewOrder>();
					}
					// Sorting needs RenewOrder to be Comparable; the resulting order is whatever
					// its compareTo defines.
					Collections.sort(retList);
					chatOrder.setRenewOrder(retList);
					orderList.add(chatOrder);
				}
				// Closing before sending does no harm because every value has already been copied
				// out of the cursor.
				c.close();
				// The list keeps the cursor's last_chat_time descending order, and a new list is
				// built on each change, so the receiver gets its own list.
				handler.obtainMessage(ORDER_OUTWHAT, orderList).sendToTarget();

			}
		} else {
			// Same query as above with an extra quid = qid condition. This branch fills the same
			// fields except last_update_time, which it never sets.
			Cursor c = mContext
					.getContentResolver()
					.query(Constant.NOTIFY_URI,
							null,
							"quid = ? and auid = ? and order_status in (0,1,3)",
							new String[] {
									qid,
									SharedPrefsUtil.getValue(mContext, "uid",
											"") }, "last_chat_time desc");
			if (c != null) {

				Gson gson = new Gson();
				List<OrderChatList> orderList = new ArrayList<OrderChatList>();

				while (c.moveToNext()) {
					OrderChatList chatOrder = new OrderChatList();
					// 将数据库数据转为对象
					chatOrder.setId(c.getInt(c.getColumnIndex("id")) + "");
					chatOrder.setOrder_num(c.getInt(c
							.getColumnIndex("order_num")) + "");
					chatOrder.setTrade_num(c.getInt(c
							.getColumnIndex("trade_num")) + "");
					chatOrder.setQuid(c.getInt(c.getColumnIndex("quid")) + "");
					chatOrder.setAuid(c.getInt(c.getColumnIndex("auid")) + "");
					chatOrder.setPatient_info(gson.fromJson(c.getString(c
							.getColumnIndex("patient_info")),
							Patient_info.class));
					chatOrder.setOriginal_price(c.getFloat(c
							.getColumnIndex("original_price")) + "");
					chatOrder.setDiscount(c.getFloat(c
							.getColumnIndex("discount")) + "");
					chatOrder.setDiscount_price(c.getFloat(c
							.getColumnIndex("discount_price")) + "");
					chatOrder.setTotal_price(c.getInt(c
							.getColumnIndex("total_price")) + "");
					chatOrder.setSourceid(c.getInt(c
							.getColumnIndex("sourceid")) + "");
					chatOrder.setActivity(c
							.getInt(c.getColumnIndex("activity")) + "");
					chatOrder.setLast_chat_time(c.getInt(c
							.getColumnIndex("last_chat_time")) + "");
					chatOrder
							.setLast_chat_msg(c.getString(
									c.getColumnIndex("last_chat_msg")) + "");
					chatOrder.setLast_chat_type(c.getInt(c
							.getColumnIndex("last_chat_type")) + "");
					chatOrder.setLast_chat_media(gson.fromJson(
							(c.getString(c.getColumnIndex("last_chat_media")))
									+ "", Last_chat_media.class));
					chatOrder.setCtime(c.getInt(c.getColumnIndex("ctime")) + "");
					chatOrder
							.setFirst_answer_time(c.getInt(c
									.getColumnIndex("first_answer_time"))
									+ "");
					chatOrder.setPay_time(c.getInt(c.getColumnIndex("pay_time"))
							+ "");
					chatOrder.setOrder_status(c.getInt(c
							.getColumnIndex("order_status")) + "");
					chatOrder.setReason(c.getInt(c.getColumnIndex("reason"))
							+ "");
					chatOrder.setPay_status(c.getInt(c
							.getColumnIndex("pay_status")) + "");
					chatOrder.setDegree(c.getInt(c.getColumnIndex("degree"))
							+ "");
					chatOrder
							.setRemark(c.getString(c.getColumnIndex("remark"))
									+ "");
					chatOrder.setFirst_orderid(c.getInt(c
							.getColumnIndex("first_orderid")) + "");
					chatOrder.setRead_status(c.getInt(c
							.getColumnIndex("read_status")) + "");
					chatOrder.setQuestion(c
							.getString(c.getColumnIndex("question")) + "");
					chatOrder.setMedia(gson.fromJson((c.getString(
							c.getColumnIndex("media"))) + "", Media.class));
					chatOrder.setComplete_time(c.getInt(c
							.getColumnIndex("complete_time")) + "");
					chatOrder.setCommentStatus(c.getString(c
							.getColumnIndex("commentStatus")) + "");
					chatOrder.setLast_orderid(c.getInt(c
							.getColumnIndex("last_orderid")) + "");
					chatOrder
							.setComment(c.getString(c.getColumnIndex("comment"))
									+ "");
					chatOrder.setComment_time(c.getString(
							c.getColumnIndex("comment_time")) + "");
					chatOrder.setIs_red(c.getInt(c.getColumnIndex("is_red"))
							+ "");

					List<RenewOrder> retList = gson.fromJson(c.getString(c
							.getColumnIndex("renewOrder")),
							new TypeToken<List<RenewOrder>>() {
							}.getType());
					if (retList == null) {
						retList = new ArrayList<RenewOrder>();
					}
					// As in the other branch, RenewOrder's own compareTo decides the order of the
					// renewals.
					Collections.sort(retList);
					chatOrder.setRenewOrder(retList);
					orderList.add(chatOrder);
				}
				c.close();
				// Sent even when no row matched, so the receiver may get an empty list for this
				// quid.
				handler.obtainMessage(ORDER_OUTWHAT, orderList).sendToTarget();

			}
		}

	}

}
