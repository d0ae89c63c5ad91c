/*
 * Counts a patient's orders with the given doctor by querying two content-provider URIs and
 * counting the returned rows. A null cursor counts as 0.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.Context;
import android.database.Cursor;

import cn.com.fh21.doctor.db.Constant;

public class PatientInfoDao {

	public static int getChatOrderTotalCount(Context context, String quid,String auid) {
		Cursor cursor = context.getContentResolver()
				.query(Constant.NOTIFY_URI, null,
						"quid = ? and auid = ? and order_status in (0,1,3)",
						new String[]{quid, auid},
						null);
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}

		return count;
	}

	public static int getCallOrderTotalCount(Context context, String quid,String auid) {
		Cursor cursor = context.getContentResolver()
				.query(Constant.TELORDER_NOTIFY_URI, null,
						"uid = ? and doctor_uid = ? and order_status in (1,2,3)",
						new String[]{quid, auid},
						null);
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;

	}

}
