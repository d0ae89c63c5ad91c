/*
 * Reads and writes the signed-in doctor's patient rows through the content provider at
 * Constant.PATIENT_NOTIFY_URI, filtered by the uid read from shared preferences when the object is
 * built. Query methods turn cursor rows into MyPatient objects whose numeric columns become
 * strings. requestInterface asks the server only for changes newer than the largest local utime. A
 * background thread then sorts the returned patients into updates or inserts by looking up each
 * id. Only the two-argument constructor sets the request queue, so requestInterface needs an
 * instance built that way.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.model.bean.GetMyPatientList;
import cn.com.fh21.doctor.model.bean.MyPatient;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class GetMyPatientListDao {
	/** 正常用户 */
	public static final String IS_NORMAL_PATIENT = "1";
	/**
	 * Sort clauses passed straight to the ContentResolver as sortOrder; "time desc" lists the most
	 * recent contacts first.
	 */
	public static final String ORDER_BY_TIME_ASC = "time asc";
	public static final String ORDER_BY_TIME_DESC = "time desc";

	/**
	 * Same sort clause format, ordering on the close column instead of time.
	 */
	public static final String ORDER_BY_CLOSE_ASC = "close asc";
	public static final String ORDER_BY_CLOSE_DESC = "close desc";
	
	
	private Context mContext;
	private String uid;
	/**
	 * Shared result list: each queryPatient call clears and refills this same instance, so a list
	 * returned earlier changes on the next call.
	 */
	private List<MyPatient> list = new ArrayList<MyPatient>();
	private Params params;
	private RequestQueue mQueue;
	public static int IS_QUERY_ALL_RESULT = 100;

	public GetMyPatientListDao(Context mContext) {
		this.mContext = mContext;
		// The uid is captured once here, so a later change to the stored uid is not seen by this
		// instance.
		this.uid = SharedPrefsUtil.getValue(mContext, "uid", "");
		params = new Params(mContext);
	}
	/**
	 * Called after patients missing from the local table have been bulk-inserted.
	 */
	public OnQueryAllResultListener queryAllListener;
	public void setOnQueryAllResultListener(OnQueryAllResultListener listener){
		this.queryAllListener = listener;
	}
	public interface OnQueryAllResultListener{
		void queryAllResult();
	}
	
	public GetMyPatientListDao(RequestQueue mQueue,Context mContext){
		this(mContext);
		this.mQueue = mQueue;
	}

	/*
	 * 查询数据库获取最近联系人
	 */
	public List<MyPatient> queryPatient() {
		return queryPatient(ORDER_BY_TIME_DESC);
	}

	public List<MyPatient> queryPatient(String orderType) {
		// Clearing first means a query with no rows returns an empty list, never null.
		list.clear();
		// Only rows of the current uid with status "1" are returned, in the order given by
		// orderType.
		Cursor cursor = mContext.getContentResolver().query(
				Constant.PATIENT_NOTIFY_URI, null,
				"uid = ? and status = ?", new String[] {
				uid, IS_NORMAL_PATIENT }, orderType);
		if (null != cursor && cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				// This local int shadows the uid field inside the loop.
				int uid = cursor.getInt(cursor.getColumnIndex("uid"));
				int fuid = cursor.getInt(cursor.getColumnIndex("fuid"));
				int time = cursor.getInt(cursor.getColumnIndex("time"));
				int utime = cursor.getInt(cursor.getColumnIndex("utime"));
				int close = cursor.getInt(cursor.getColumnIndex("close"));
				int status = cursor.getInt(cursor.getColumnIndex("status"));
				String remark = cursor.getString(cursor.getColumnIndex("remark"));
				String username = cursor.getString(cursor.getColumnIndex("username"));
				String avatar = cursor.getString(cursor.getColumnIndex("avatar"));

				// Ints become strings by concatenation, e.g. id 42 becomes "42", matching the
				// string fields MyPatient takes.
				MyPatient myPatient = new MyPatient(id + "", uid + "", fuid + "",
						time + "", close + "", remark, username, utime + "",
						avatar, status + "");
				list.add(myPatient);
			}
		}
		if (null != cursor) {
			cursor.close();
		}
		return list;
	}

	/*
	 * 获取联系人数量
	 */
	public int getMyPatientCount() {
		// Counts by fetching the matching rows and reading the cursor size; a null or empty cursor
		// yields 0.
		Cursor cursor = mContext.getContentResolver()
				.query(Constant.PATIENT_NOTIFY_URI,
						null,
						"uid = ? and status = ?",
						new String[] { uid,IS_NORMAL_PATIENT }, null);

		if (cursor != null && cursor.getCount() != 0) {
			int count = cursor.getCount();
			cursor.close();
			return count;
		}
		if (cursor != null) {
			cursor.close();
		}
		return 0;
	}
	
	/**
	 *  医生台编辑患者备注
	 * @param remark
	 * @param fuid
	 */
	public int updatePatientRemark(String remark,String fuid){
		ContentValues contentValues = new ContentValues();
		contentValues.put("remark", remark);
		// Matches on fuid alone, without the uid filter, so rows with that fuid under any uid get
		// the new remark; returns the number of rows changed.
		int count = mContext.getContentResolver().update(Constant.PATIENT_NOTIFY_URI,contentValues,"fuid = ?",new String[]{fuid});
		return count;
	}
	
	public int queryTodayAddCount(){
		// Both bounds are strict, so a time exactly equal to either value from TimeUtil is not
		// counted.
		Cursor cursor = mContext.getContentResolver().query(Constant.PATIENT_NOTIFY_URI, null, " uid = ? and time > ? and time < ? and status = ?",
				new String[] { uid ,String.valueOf( TimeUtil.getTimesmorning()),String.valueOf(TimeUtil.getTimesEvening()) ,IS_NORMAL_PATIENT}, null);
		if(cursor != null){
			// Both branches give getCount, so this is just the row count.
			int count = cursor.getCount() == 0 ? 0:cursor.getCount();
			cursor.close();
			return count;
		}
		return 0;
	}
	/**
	 * 数据库查询一个病人
	 * @param patientId
	 * @return
	 */
	public MyPatient queryPatientById(String patientId){
		MyPatient patient = null;
		// patientId is matched against fuid, not id, within the current uid; only the first
		// matching row is read, and null is returned when none match.
		Cursor cursor = mContext.getContentResolver().query(Constant.PATIENT_NOTIFY_URI, null, "fuid = ? and uid = ?", 
				new String[]{patientId,uid}, null);
		if(null !=cursor){
			if (cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				int uid = cursor.getInt(cursor.getColumnIndex("uid"));
				int fuid = cursor.getInt(cursor.getColumnIndex("fuid"));
				int time = cursor.getInt(cursor.getColumnIndex("time"));
				int utime = cursor.getInt(cursor.getColumnIndex("utime"));
				int close = cursor.getInt(cursor.getColumnIndex("close"));
				int status = cursor.getInt(cursor.getColumnIndex("status"));
				String remark = cursor.getString(cursor.getColumnIndex("remark"));
				String username = cursor.getString(cursor.getColumnIndex("username"));
				String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
				
				patient = new MyPatient(id+"", uid+"", fuid+"", time+"", close+"", 
						remark, username, utime+"", avatar, status+"");
			}
			cursor.close();
		}
		return patient;
	}

	/**
	 * 获取本地保存的utime最大值
	 */
	private String queryMaxUtime() {
		int utime = 0;
		// "limit 1" rides on the sort clause so only the highest-utime row comes back; rows of any
		// status count here.
		Cursor cursor = mContext.getContentResolver().query(
				Constant.PATIENT_NOTIFY_URI,
				new String[] { "utime" }, "uid = ?", new String[] { uid },
				"utime desc limit 1");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				utime = cursor.getInt(0);
			}
			cursor.close();
		}
		// With no local rows this returns "0", so the first sync asks for everything from 0.
		return utime + "";
	}

	/*
	 * 请求网络，获取后台数据
	 */
	public void requestInterface() {
		// The newest local utime becomes the request's start time, so only newer server changes
		// are fetched.
		String startTime = queryMaxUtime();
		GsonRequest<GetMyPatientList> gsonRequest = new GsonRequest<GetMyPatientList>(
				HttpUrlComm.url_getmypatientlist, GetMyPatientList.class,
				params.getMypatientList(uid, startTime),
				new Response.Listener<GetMyPatientList>() {

					@Override
					public void onResponse(final GetMyPatientList response) {
						// Work starts only on errno "0" with a non-empty list; anything else is
						// just logged.
						if ("0".equals(response.getErrno())&& response.getPatientList().size() != 0) {
							// Database lookups and writes run on a new thread rather than on the
							// response callback's thread.
							new Thread(new Runnable() {
										public void run() {
											// The stored "startup" value defaults to 1; any other
											// value drops the response without touching the
											// database.
											int startup = SharedPrefsUtil.getStartUpValue(mContext, "startup", 1);
											if (startup == 1) {
												inspectIsHave(response);// 查询是否存在
											}
										}
									}).start();
						} else {
							L.e("666666666666"+FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno()));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Each of these three error types shows its own toast; any other
						// VolleyError is ignored.
						if (error instanceof ServerError) {
							Toast.makeText(mContext,R.string.service_busy_try_again_later,Toast.LENGTH_SHORT).show();
						} else if (error instanceof TimeoutError) {
							Toast.makeText(mContext, R.string.no_net,Toast.LENGTH_SHORT).show();
						}
						else if(error instanceof HttpOkErrorNoError){
							Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
						}
					}
				});

		mQueue.add(gsonRequest);
	}

	private void inspectIsHave(GetMyPatientList response) {
		List<MyPatient> list = response.getPatientList();
		List<MyPatient> updateTemp = new ArrayList<MyPatient>();
		List<MyPatient> insertTemp = new ArrayList<MyPatient>();
		// One lookup per patient by server id, with no uid filter; a hit means the row exists and
		// is updated, otherwise it is inserted.
		for (MyPatient myPatient : list) {
			Cursor cursor = mContext.getContentResolver().query(
					Constant.PATIENT_NOTIFY_URI, new String[] { "id" },
					"id = ?", new String[] { myPatient.getId() }, null);
			if (cursor != null && cursor.getCount() != 0) {
				updateTemp.add(myPatient);
			} else {
				insertTemp.add(myPatient);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		
		// Updates run before inserts, and each list is skipped when empty.
		if (updateTemp.size() != 0) {
			updateMyPatientList(updateTemp);
		}
		if (insertTemp.size() != 0) {
			dealInsertMyPatientList(insertTemp);
		}
	}
	
	/*
	 * 更新最近联系人
	 */
	private void updateMyPatientList(List<MyPatient> datas) {
		for (int i = 0; i < datas.size(); i++) {
			MyPatient patienttemp = datas.get(i);
			ContentValues contentValues = new ContentValues();
			// Integer.valueOf throws NumberFormatException if the server sends a non-numeric value
			// in these fields.
			contentValues.put("uid", Integer.valueOf(patienttemp.getUid()));
			contentValues.put("fuid", Integer.valueOf(patienttemp.getFuid()));
			contentValues.put("time", Integer.valueOf(patienttemp.getTime()));
			contentValues.put("close", Integer.valueOf(patienttemp.getClose()));
			contentValues.put("status", Integer.valueOf(patienttemp.getStatus()));
			contentValues.put("utime", Integer.valueOf(patienttemp.getUtime()));
			// Concatenating "" turns a null remark, avatar or username into the text "null".
			contentValues.put("remark", patienttemp.getRemark() + "");
			contentValues.put("avatar", patienttemp.getAvater() + "");
			contentValues.put("username", patienttemp.getUsername() + "");
			// The row is addressed by appending its id to the URI, e.g. id 42 gives
			// PATIENT_NOTIFY_URI/42, so no selection is passed.
			Uri resultUri = ContentUris
					.withAppendedId(Constant.PATIENT_NOTIFY_URI,
							Long.parseLong(patienttemp.getId()));
			mContext.getContentResolver().update(resultUri, contentValues, null,
					null);
		}

	}

	/*
	 * 插入最近联系人
	 */
	private int dealInsertMyPatientList(List<MyPatient> datas) {
		// The array is sized to the list; a null patient leaves its slot null.
		ContentValues[] values = new ContentValues[datas.size()];

		for (int i = 0; i < datas.size(); i++) {
			MyPatient patienttemp = datas.get(i);
			if (patienttemp != null) {
				ContentValues contentValues = new ContentValues();
				// The server id is written as the local id, which is what lets inspectIsHave find
				// this row on the next sync.
				contentValues.put("id", Integer.valueOf(patienttemp.getId()));
				contentValues.put("uid", Integer.valueOf(patienttemp.getUid()));
				contentValues.put("fuid", Integer.valueOf(patienttemp.getFuid()));
				contentValues.put("time", Integer.valueOf(patienttemp.getTime()));
				contentValues.put("close", Integer.valueOf(patienttemp.getClose()));
				contentValues.put("utime", Integer.valueOf(patienttemp.getUtime()));
				contentValues.put("status", Integer.valueOf(patienttemp.getStatus()));
				contentValues.put("remark", patienttemp.getRemark() + "");
				contentValues.put("avatar", patienttemp.getAvater() + "");
				contentValues.put("username", patienttemp.getUsername() + "");

				values[i] = contentValues;
			}
		}
		int count = mContext.getContentResolver().bulkInsert(
				Constant.PATIENT_NOTIFY_URI, values);
		// This runs on the worker thread from requestInterface, after bulkInsert, and only when
		// at least one row is new.
		if(queryAllListener!=null){
  			queryAllListener.queryAllResult();
		}
		return count;
	}

}
