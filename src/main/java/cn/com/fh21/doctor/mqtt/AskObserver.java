/*
 * Counts the pending ask notifications for the stored user each time the observed content changes,
 * sets the "ask_sql" flag, and posts the count to the handler with what = 2.
 */
package cn.com.fh21.doctor.mqtt;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;

public class AskObserver extends ContentObserver {

	private Context mContext;
	private int ORDER_OUTWHAT = 2;
	private Handler handler;

	public AskObserver(Context context, Handler handler) {
		super(handler);
		mContext = context;
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		int number = 0;

		String uid = SharedPrefsUtil.getValue(mContext, "uid", "");
		// Matches rows for the stored uid that are unread (read_status 1), or whose last chat type
		// is 1 with order status 1 or 3, or whose order status is 0; a null cursor or one with no
		// row leaves number at 0.
		Cursor c = mContext.getContentResolver().query(Constant.NOTIFY_URI,
				new String[] { "count(id) as number" },
				" (read_status = ? or (last_chat_type = ? and (order_status = ? or order_status = ? )) or order_status = ? ) and auid = ?",
				new String[] { "1", "1", "1", "3", "0", uid }, null);
		if (c != null && c.moveToNext()) {
			number = c.getInt(c.getColumnIndex("number"));
		}
		if (c != null) {
			c.close();
		}

		SharedPrefsUtil.putValue(mContext, "ask_sql", true);
		handler.obtainMessage(ORDER_OUTWHAT, number).sendToTarget();

	}
}
