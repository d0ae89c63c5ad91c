/*
 * Reads and writes local order rows at NOTIFY_URI and chat message rows at CHAT_NOTIFY_URI through
 * the ContentResolver. Numeric columns are turned into strings on the beans, and media, patient
 * and renewal columns hold JSON that Gson parses into objects. Rows are matched by the id,
 * order_id and first_orderid strings the caller passes, and each cursor opened here is closed
 * before returning. The update and delete methods send changes back through the same URIs, so the
 * readers see them on their next query.
 */
package cn.com.fh21.doctor.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.model.bean.Img;
import cn.com.fh21.doctor.model.bean.Last_chat_media;
import cn.com.fh21.doctor.model.bean.Media;
import cn.com.fh21.doctor.model.bean.OrderChatList;
import cn.com.fh21.doctor.model.bean.Patient_info;
import cn.com.fh21.doctor.model.bean.RenewOrder;
import cn.com.fh21.doctor.model.bean.SendChatList;
import cn.com.fh21.doctor.model.bean.Voice;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 操作数据库
 */
public class DbUtils {
	private Context ct;

	public DbUtils(Context ct) {
		this.ct = ct;
	}

	/**
	 * The result is never null: with a null cursor or no matching row an empty OrderChatList comes
	 * back, and when several rows match only the first is read.
	 */
	public OrderChatList getOrderFromDB(String id) {
		OrderChatList chatOrder;
		Cursor c = ct.getContentResolver().query(Constant.NOTIFY_URI, null,
				"id = ?", new String[] { id }, null);
		chatOrder = new OrderChatList();
		if (c != null) {
			if (c.moveToNext()) {// 读取第一条记录
				Gson gson = new Gson();
				// Integer columns are read with getInt and turned into decimal strings, so an id
				// stored as 42 becomes "42".
				chatOrder.setId(new StringBuilder().append(
						c.getInt(c.getColumnIndex("id"))).toString());
				chatOrder.setOrder_num(new StringBuilder()
						.append(c.getInt(c.getColumnIndex("order_num")))
						.toString());
				chatOrder.setTrade_num(new StringBuilder()
						.append(c.getInt(c.getColumnIndex("trade_num")))
						.toString());
				chatOrder.setQuid(new StringBuilder().append(
						c.getInt(c.getColumnIndex("quid"))).toString());
				chatOrder.setAuid(new StringBuilder().append(
						c.getInt(c.getColumnIndex("auid"))).toString());
				chatOrder.setPatient_info(gson.fromJson(
						c.getString(c.getColumnIndex("patient_info")),
						Patient_info.class));
				// Price columns are read as floats, so a stored 12.5 gives "12.5" and a stored 10
				// gives "10.0".
				chatOrder
						.setOriginal_price(new StringBuilder()
								.append(c.getFloat(c
										.getColumnIndex("original_price")))
								.toString());
				chatOrder.setDiscount(new StringBuilder().append(
						c.getFloat(c.getColumnIndex("discount"))).toString());
				chatOrder
						.setDiscount_price(new StringBuilder()
								.append(c.getFloat(c
										.getColumnIndex("discount_price")))
								.toString());
				chatOrder.setTotal_price(new StringBuilder().append(
						c.getFloat(c.getColumnIndex("total_price"))).toString());
				chatOrder.setSourceid(new StringBuilder().append(
						c.getInt(c.getColumnIndex("sourceid"))).toString());
				chatOrder.setActivity(new StringBuilder().append(
						c.getInt(c.getColumnIndex("activity"))).toString());
				chatOrder
						.setLast_chat_time(new StringBuilder()
								.append(c.getInt(c
										.getColumnIndex("last_chat_time")))
								.toString());
				chatOrder
						.setLast_chat_msg(new StringBuilder()
								.append(c.getString(c
										.getColumnIndex("last_chat_msg")))
								.toString());
				chatOrder
						.setLast_chat_type(new StringBuilder()
								.append(c.getInt(c
										.getColumnIndex("last_chat_type")))
								.toString());
				chatOrder.setCtime(new StringBuilder().append(
						c.getInt(c.getColumnIndex("ctime"))).toString());
				chatOrder
						.setFirst_answer_time(new StringBuilder()
								.append(c.getInt(c
										.getColumnIndex("first_answer_time")))
								.toString());
				chatOrder.setPay_time(new StringBuilder().append(
						c.getInt(c.getColumnIndex("pay_time"))).toString());
				chatOrder
						.setOrder_status(new StringBuilder()
								.append(c.getInt(c
										.getColumnIndex("order_status")))
								.toString());
				chatOrder.setReason(new StringBuilder().append(
						c.getInt(c.getColumnIndex("reason"))).toString());
				chatOrder
						.setPay_status(new StringBuilder()
								.append(c.getInt(c.getColumnIndex("pay_status")))
								.toString());
				chatOrder.setDegree(new StringBuilder().append(
						c.getInt(c.getColumnIndex("degree"))).toString());
				// StringBuilder.append of a null String writes the four letters "null", so a NULL
				// text column reaches the bean as "null" rather than null.
				chatOrder.setRemark(new StringBuilder().append(
						c.getString(c.getColumnIndex("remark"))).toString());
				chatOrder.setFirst_orderid(new StringBuilder().append(
						c.getInt(c.getColumnIndex("first_orderid"))).toString());
				chatOrder.setRead_status(new StringBuilder().append(
						c.getInt(c.getColumnIndex("read_status"))).toString());
				chatOrder.setQuestion(new StringBuilder().append(
						c.getString(c.getColumnIndex("question"))).toString());
				// The media column goes through StringBuilder first, so a NULL value reaches Gson
				// as the text "null".
				chatOrder.setMedia(gson.fromJson(new StringBuilder()
						.append(c.getString(c.getColumnIndex("media")))
						.toString(), Media.class));
				chatOrder.setComplete_time(new StringBuilder().append(
						c.getInt(c.getColumnIndex("complete_time"))).toString());
				chatOrder.setCommentStatus(new StringBuilder().append(
						c.getString(c.getColumnIndex("commentStatus"))).toString());
				chatOrder.setLast_orderid(new StringBuilder().append(
						c.getInt(c.getColumnIndex("last_orderid"))).toString());
				chatOrder.setComment(new StringBuilder().append(
						c.getString(c.getColumnIndex("comment"))).toString());
				chatOrder.setComment_time(new StringBuilder().append(
						c.getString(c.getColumnIndex("comment_time")))
						.toString());
				chatOrder.setIs_red(new StringBuilder().append(
						c.getInt(c.getColumnIndex("is_red"))).toString());
				Type t = new TypeToken<List<RenewOrder>>() {
				}.getType();
				// A NULL or empty renewOrder column gives an empty list; otherwise the parsed list
				// is sorted by RenewOrder's natural order before it is set.
				List<RenewOrder> retList = gson.fromJson(c.getString(c
						.getColumnIndex("renewOrder")), t);
				if (retList == null) {
					retList = new ArrayList<RenewOrder>();
				}
				// Sorting needs RenewOrder's natural ordering, and it also sorts the empty list
				// made just above without error.
				Collections.sort(retList);
				chatOrder.setRenewOrder(retList);
				chatOrder.setLast_chat_media(gson.fromJson(
						c.getString(c.getColumnIndex("last_chat_media")),
						Last_chat_media.class));
			}
			c.close();
		}
		return chatOrder;
	}

	/**
	 * Changes only order_status, on every order row whose id matches.
	 */
	public void updateOrderStatus(String id, int status) {
		ContentValues values = new ContentValues();
		values.put("order_status", status);
		ct.getContentResolver().update(Constant.NOTIFY_URI, values, "id = ?",
				new String[] { id });
	}

	/**
	 * Stores the latest message summary on the order row. media is expected as JSON text, since
	 * getOrderFromDB parses last_chat_media with Gson into Last_chat_media.
	 */
	public void updateOrderMsg(String id, int last_chat_time,
			int last_chat_type, String last_chat_msg, int is_red, String media) {
		ContentValues values = new ContentValues();
		values.put("last_chat_time", last_chat_time);
		values.put("last_chat_type", last_chat_type);
		values.put("last_chat_msg", last_chat_msg);
		values.put("is_red", is_red);
		values.put("last_chat_media", media);
		ct.getContentResolver().update(Constant.NOTIFY_URI, values, "id = ?",
				new String[] { id });
	}

	// 获取所有发送患者的消息条数
	public int getPatientMsgCount(String id, String firstId) {
		// The count is aliased as number so it can be read back by column name; only rows of type
		// "1" for this order and first order are counted.
		Cursor c = ct.getContentResolver().query(Constant.CHAT_NOTIFY_URI,
				new String[] { "count(order_id) as number" },
				"order_id = ? and first_orderid=? and type = ?",
				new String[] { id, firstId, "1" }, null);
		// Stays 0 when the cursor is null or no row comes back.
		int count = 0;
		if (c != null) {
			if (c.moveToFirst()) {
				count = c.getInt(c.getColumnIndex("number"));
			}
			c.close();
		}
		return count;
	}

	// 查询当前用户在数据库中最新一条消息的ctime
	public String getCtimeFromDb(String uid) {
		// Returned as is when the cursor is null or the user has no messages.
		String ctime = "0";
		// The limit rides in the sort-order argument, so the provider returns only the newest row;
		// with ctimes 100 and 250 stored, "250" comes back.
		Cursor c = ct.getContentResolver().query(Constant.CHAT_NOTIFY_URI,
				new String[] { "ctime" }, "auid = ?", new String[] { uid },
				"ctime desc limit 1");
		if (c != null) {
			if (c.moveToFirst()) {
				ctime = new StringBuilder().append(
						c.getInt(c.getColumnIndex("ctime"))).toString();
			}
			c.close();
		}
		return ctime;
	}

	public List<SendChatList> getDataFromDB(String orderId, String firstId) {
		// Messages come back oldest first because of the ascending ctime sort.
		Cursor c = ct.getContentResolver().query(Constant.CHAT_NOTIFY_URI,
				null, "order_id = ? and first_orderid = ?",
				new String[] { orderId, firstId }, "ctime asc");
		// A null cursor gives null, while a cursor with no rows gives an empty list, so callers
		// must handle both.
		if (c != null) {// 判断游标是否为空
			List<SendChatList> list = new ArrayList<SendChatList>();
			Gson gson = new Gson();
			// One Media with empty image and voice lists is shared by every row that has no media,
			// so a change to it shows on all of those rows.
			Media mmedia = new Media();
			List<Img> img = new ArrayList<Img>();
			mmedia.setImg(img);
			List<Voice> voices = new ArrayList<Voice>();
			mmedia.setVoice(voices);
			while (c.moveToNext()) {// 遍历游标
				SendChatList chatbean = new SendChatList();
				chatbean.setId(new StringBuilder().append(
						c.getInt(c.getColumnIndex("id"))).toString());
				chatbean.setQuid(new StringBuilder().append(
						c.getInt(c.getColumnIndex("quid"))).toString());
				chatbean.setAuid(new StringBuilder().append(
						c.getInt(c.getColumnIndex("auid"))).toString());
				chatbean.setType(new StringBuilder().append(
						c.getInt(c.getColumnIndex("type"))).toString());
				chatbean.setOrder_id(new StringBuilder().append(

				c.getInt(c.getColumnIndex("order_id"))).toString());
				chatbean.setCtime(new StringBuilder().append(
						c.getInt(c.getColumnIndex("ctime"))).toString());
				chatbean.setContent(new StringBuilder().append(
						c.getString(c.getColumnIndex("content"))).toString());
				// Only a non-null, non-empty media value goes to Gson; anything else gets the
				// shared empty Media.
				if (c.getString(c.getColumnIndex("media")) != null
						&& !"".equals(c.getString(c.getColumnIndex("media")))) {
					chatbean.setMedia(gson.fromJson(
							new StringBuilder().append(
									c.getString(c.getColumnIndex("media")))
									.toString(), Media.class));
				} else {
					chatbean.setMedia(mmedia);
				}
				chatbean.setStatus(new StringBuilder().append(
						c.getInt(c.getColumnIndex("status"))).toString());
				chatbean.setSourceid(new StringBuilder().append(
						c.getInt(c.getColumnIndex("sourceid"))).toString());
				chatbean.setFirst_orderid(new StringBuilder().append(
						c.getInt(c.getColumnIndex("first_orderid"))).toString());
				chatbean.setSendstatus(new StringBuilder().append(
						c.getInt(c.getColumnIndex("sendstatus"))).toString());
				list.add(chatbean);
			}
			c.close();
			return list;
		}
		return null;
	}

	/**
	 * Removes chat message rows by their own id, not by order.
	 */
	public void deleteFromDb(String id) {
		ct.getContentResolver().delete(Constant.CHAT_NOTIFY_URI, "id = ?",
				new String[] { id });
	}

	/**
	 * Marks the send status of a single chat message row.
	 */
	public void updateDb(String id, int sendStatus) {
		ContentValues values = new ContentValues();
		values.put("sendstatus", sendStatus);
		ct.getContentResolver().update(Constant.CHAT_NOTIFY_URI, values,
				"id = ?", new String[] { id });
	}

}
