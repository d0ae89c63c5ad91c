/*
 * Reloads the chat history of one order each time the chat content changes. onChange queries the
 * rows matching the order id and first order id given to the constructor, oldest first. It turns
 * each row into a SendChatList whose fields are all strings and posts the whole list to the
 * handler with what = 1.
 */
package cn.com.fh21.doctor.mqtt;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.model.bean.Img;
import cn.com.fh21.doctor.model.bean.Media;
import cn.com.fh21.doctor.model.bean.SendChatList;
import cn.com.fh21.doctor.model.bean.Voice;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ChatObserver extends ContentObserver {
	private Context mContext;
	private Handler handler;
	private String orderId;
	private String first_orderId;
	private int CHAT_OUTWHAT = 1;
	private Media mmedia;

	public ChatObserver(Context context, Handler handler, String str_orderId,
			String str_first_orderid) {
		super(handler);

		mContext = context;
		this.handler = handler;
		orderId = str_orderId;
		first_orderId = str_first_orderid;

		// Placeholder media with empty image and voice lists; each row without media gets this
		// same instance, so a change made through one bean shows up in all of them.
		mmedia = new Media();

		List<Img> img = new ArrayList<Img>();
		mmedia.setImg(img);
		List<Voice> voice = new ArrayList<Voice>();
		mmedia.setVoice(voice);
	}

	@Override
	public void onChange(boolean selfChange) {

		super.onChange(selfChange);

		/**
		 * 聊天内容的本地查询
		 */
		Cursor c = mContext.getContentResolver().query(
				Constant.CHAT_NOTIFY_URI, null,
				"order_id = ? and first_orderid=?",
				new String[] { orderId, first_orderId }, "ctime asc");

		// When the query returns null, no message is posted at all; a cursor with no rows still
		// posts an empty list.
		if (c != null) {
			List<SendChatList> chatList = new ArrayList<SendChatList>();
			Gson gson = new Gson();

			while (c != null && c.moveToNext()) {
				SendChatList chatbean = new SendChatList();

				// Numeric columns are read as ints and turned into strings by concatenation, so a
				// ctime of 1500 becomes "1500"; a null content string becomes the text "null".
				chatbean.setId(c.getInt(c.getColumnIndex("id")) + "");
				chatbean.setQuid(c.getInt(c.getColumnIndex("quid")) + "");
				chatbean.setAuid(c.getInt(c.getColumnIndex("auid")) + "");
				chatbean.setType(c.getInt(c.getColumnIndex("type")) + "");
				chatbean.setOrder_id(c.getInt(c.getColumnIndex("order_id")) + "");
				chatbean.setCtime(c.getInt(c.getColumnIndex("ctime")) + "");
				chatbean.setContent(c.getString(c.getColumnIndex("content"))
						+ "");

				if (c.getString(c.getColumnIndex("media")) == null
						|| "".equals(c.getString(c.getColumnIndex("media")))) {
					chatbean.setMedia(mmedia);
				} else {

					// Non-empty media is parsed as JSON into a new Media object for that row.
					chatbean.setMedia(gson.fromJson(c.getString(c
							.getColumnIndex("media")) + "", Media.class));
				}

				chatbean.setStatus(c.getInt(c.getColumnIndex("status")) + "");
				chatbean.setSourceid(c.getInt(c.getColumnIndex("sourceid"))
						+ "");
				chatbean.setFirst_orderid(c.getInt(c
						.getColumnIndex("first_orderid")) + "");
				chatbean.setSendstatus(c.getInt(c.getColumnIndex("sendstatus"))
						+ "");
				chatList.add(chatbean);
			}

			handler.obtainMessage(CHAT_OUTWHAT, chatList).sendToTarget();

			c.close();
		}

	}

}
