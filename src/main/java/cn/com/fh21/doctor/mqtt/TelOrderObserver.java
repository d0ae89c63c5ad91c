/*
 * Turns content changes on telephone-consult orders into messages for a Handler. The Handler given
 * to the constructor both sets the thread onChange runs on and receives every message posted here.
 * In home mode each change counts the current doctor's unread orders in certain states and posts
 * that count; otherwise it posts an empty list. queryDB is a separate path that reads a caller's
 * cursor into TelOrder objects, closes it and posts the list under the caller's code.
 */
package cn.com.fh21.doctor.mqtt;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.model.bean.SupplyList;
import cn.com.fh21.doctor.model.bean.TelOrder;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TelOrderObserver extends ContentObserver {

	/**
	 * Message code for the home-mode count; it is public and not final, while the non-home branch
	 * always posts the literal 10.
	 */
	public int TELORDER_OUTWHAT = 10;
	private Context mContext;
	private Handler handler;

	private boolean isHome;

	public TelOrderObserver(Context context, Handler handler, boolean isHome) {
		super(handler);
		mContext = context;
		this.handler = handler;
		this.isHome = isHome;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		if (isHome) {
			int number = 0;
			String uids = "";
			uids = SharedPrefsUtil.getValue(mContext, "uid", "");
			// Counts rows for the uid saved under "uid" that are unread (read_status 0) and either
			// have order_status strictly between 0 and 3, or have order_status 3 with
			// comment_status 2; an unread row with order_status 3 and comment_status 1 is not
			// counted.
			Cursor cs = mContext.getContentResolver().query(
					Constant.TELORDER_NOTIFY_URI,
					new String[] { "count(id) as number" }, "((order_status > ? and order_status < ?)or(comment_status = ? and order_status = ?)) and read_status = ? and doctor_uid = ?",
					new String[] { "0", "3", "2", "3", "0", uids }, null);
			// number stays 0 when there is no cursor or no row.
			if (cs != null) {
				if (cs.moveToNext()) {
					number = cs.getInt(cs.getColumnIndex("number"));
				}
				cs.close();
			}

			// Sets the "call_sql" preference to true each time this count runs.
			SharedPrefsUtil.putValue(mContext, "call_sql", true);
			handler.obtainMessage(TELORDER_OUTWHAT, number).sendToTarget();
		} else {
			SharedPrefsUtil.getValue(mContext, "uid", "");

			// Uses the same what code as the home branch, but obj is an empty List instead of an
			// Integer count.
			handler.obtainMessage(10, new ArrayList()).sendToTarget();
		}
	}

	/**
	 * A null cursor posts nothing; otherwise every remaining row is read, the cursor is closed and
	 * the list is posted under msg_type, so the caller must not reuse the cursor.
	 */
	public void queryDB(Cursor c, int msg_type) {
		if (c != null) {
			List<TelOrder> telOrderList = getListFromDB(c,
					new ArrayList<TelOrder>());
			c.close();
			handler.obtainMessage(msg_type, telOrderList).sendToTarget();
		}
	}

	private List<TelOrder> getListFromDB(Cursor c, List<TelOrder> telOrderList) {
		// Appends one TelOrder per remaining row to the given list and returns that same list.
		while (c.moveToNext()) {
			TelOrder telOrder = new TelOrder();
			Gson gson = new Gson();
			// Appending "" turns each value into text: numbers become their decimal form and a
			// NULL text column becomes the string "null".
			telOrder.setId(c.getInt(c.getColumnIndex("id")) + "");
			telOrder.setOrder_num(c.getString(c.getColumnIndex("order_num")) + "");
			telOrder.setTrade_num(c.getString(c.getColumnIndex("trade_num")) + "");
			telOrder.setPay_type(c.getInt(c.getColumnIndex("pay_type")) + "");
			telOrder.setUid(c.getInt(c.getColumnIndex("uid")) + "");
			telOrder.setDoctor_uid(c.getInt(c.getColumnIndex("doctor_uid")) + "");
			telOrder.setDoctor_name(c.getString(c.getColumnIndex("doctor_name")) + "");
			telOrder.setContact_number(c.getString(c.getColumnIndex("contact_number")) + "");
			telOrder.setRelationship(c.getInt(c.getColumnIndex("relationship")) + "");
			telOrder.setPatient_id(c.getInt(c.getColumnIndex("patient_id")) + "");
			telOrder.setPatient_name(c.getString(c.getColumnIndex("patient_name")) + "");
			// No append here, so a NULL patient_sex stays null.
			telOrder.setPatient_sex(c.getString(c.getColumnIndex("patient_sex")));
			telOrder.setPatient_age(c.getString(c.getColumnIndex("patient_age")) + "");
			telOrder.setPatient_area(c.getString(c.getColumnIndex("patient_area")) + "");
			telOrder.setSymptom(c.getString(c.getColumnIndex("symptom")) + "");
			telOrder.setDescription(c.getString(c.getColumnIndex("description")) + "");
			// The supply column holds a JSON array that Gson parses into SupplyList objects.
			List<SupplyList> retList = gson.fromJson(c.getString(c.getColumnIndex("supply")), new TypeToken<List<SupplyList>>(){}.getType());
			telOrder.setSupply(retList);
			telOrder.setOriginal_price(c.getInt(c.getColumnIndex("original_price")) + "");
			telOrder.setDiscount(c.getFloat(c.getColumnIndex("discount")) + "");
			telOrder.setConsult_price(c.getInt(c.getColumnIndex("consult_price")) + "");
			telOrder.setConsult_time(c.getInt(c.getColumnIndex("consult_time")) + "");
			telOrder.setBook_talk_time(c.getString(c.getColumnIndex("book_talk_time")) + "");
			telOrder.setExpect_talk_time(c.getString(c.getColumnIndex("expect_talk_time")) + "");
			telOrder.setOrder_status(c.getInt(c.getColumnIndex("order_status")) + "");
			telOrder.setPay_status(c.getInt(c.getColumnIndex("pay_status")) + "");
			telOrder.setComment_status(c.getInt(c.getColumnIndex("comment_status")) + "");
			telOrder.setAdd_time(c.getInt(c.getColumnIndex("add_time")) + "");
			telOrder.setPay_time(c.getInt(c.getColumnIndex("pay_time")) + "");
			telOrder.setFinish_time(c.getString(c.getColumnIndex("finish_time")) + "");
			telOrder.setComment_time(c.getInt(c.getColumnIndex("comment_time")) + "");
			telOrder.setDegree(c.getInt(c.getColumnIndex("degree")) + "");
			telOrder.setComment(c.getString(c.getColumnIndex("comment")) + "");
			telOrder.setTalk_mark(c.getString(c.getColumnIndex("talk_mark")) + "");
			telOrder.setPay_mark(c.getString(c.getColumnIndex("pay_mark")) + "");
			telOrder.setRemark(c.getString(c.getColumnIndex("remark")) + "");
			telOrder.setSourceid(c.getInt(c.getColumnIndex("sourceid")) + "");
			telOrder.setActivity(c.getInt(c.getColumnIndex("activity")) + "");
			telOrder.setRead_status(c.getInt(c.getColumnIndex("read_status")) + "");
			telOrder.setRemainder_talk_time(c.getInt(c.getColumnIndex("remainder_talk_time")) + "");
			telOrder.setConference(c.getString(c.getColumnIndex("conference")) + "");
			telOrder.setUpdate_time(c.getInt(c.getColumnIndex("update_time")) + "");
			

			telOrderList.add(telOrder);
		}
		return telOrderList;
	}
}
