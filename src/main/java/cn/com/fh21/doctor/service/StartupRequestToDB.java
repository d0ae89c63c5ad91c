/*
 * Pulls four kinds of records from the server into local content-provider tables in two stages.
 * Each request method reads the newest timestamp already stored for the current uid, sends it so
 * the request asks only from that point on, and blocks its caller on the shared self monitor until
 * the Volley listener or error listener calls notify. Non-empty result lists are parked in
 * queueTable under keys "1" to "4", and the StartUPRunnable thread drains that map every two
 * seconds, bulk-inserting each list. Per-type startup flags in SharedPrefsUtil record the outcome:
 * 1 after a failed request, 0 after an empty result or an insert that did not throw.
 */
package cn.com.fh21.doctor.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.model.bean.ChatGetOrderList;
import cn.com.fh21.doctor.model.bean.ChatList;
import cn.com.fh21.doctor.model.bean.GetMyPatientList;
import cn.com.fh21.doctor.model.bean.GetTelOrder;
import cn.com.fh21.doctor.model.bean.MyPatient;
import cn.com.fh21.doctor.model.bean.OrderList;
import cn.com.fh21.doctor.model.bean.TelOrder;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every instance shares the static bpool switch, so calling setBpool or the third constructor on
 * any instance changes whether the drain loop of every instance keeps running.
 */
public class StartupRequestToDB {
    /**
     * Volley queue that carries all four requests; it is either created from the application
     * context or supplied by the caller.
     */
    private RequestQueue mQueue = null;
	/**
	 * Used for preferences, the content resolver and building Params, both on worker threads and
	 * in listeners.
	 */
	private Context context = null ;
	private static boolean bpool = true;
	
    /**
     * Monitor that pairs each request method's wait with its listener's notify. The calling thread
     * holds it from starting the worker until it enters wait.
     */
    private Object self = new Object();
    
    /**
     * Pending result lists keyed "1" orders, "2" chats, "3" patients and "4" telephone orders.
     * Listeners write to it while the drain thread reads and removes entries, which is why a
     * concurrent map is used.
     */
    private ConcurrentHashMap<String,List> queueTable  = new ConcurrentHashMap<String,List>();
    
    /**
     * Starts no drain thread, so lists this instance queues stay in queueTable and are never
     * written to the database.
     */
    public StartupRequestToDB(Context _context){
    	context = _context;
    	mQueue = Volley.newRequestQueue(_context.getApplicationContext());

    }
    /**
     * Reuses the caller's queue and, like the first constructor, starts no drain thread.
     */
    public StartupRequestToDB(Context _context , RequestQueue _mQueue){
    	context = _context;
    	mQueue = _mQueue;

    }
    /**
     * The only constructor that starts StartUPRunnable. Passing false makes that thread's while
     * check fail at once, so it ends without draining, and the static value also changes every
     * other instance's loop.
     */
    public StartupRequestToDB(Context _context , boolean isbpool){
    	context = _context;
    	mQueue = Volley.newRequestQueue(_context.getApplicationContext());
    	bpool = isbpool;
    	new StartUPRunnable().start();
    }
    
    /**
     * Clearing the flag stops the drain loop after its current sleep and pass; setting it true
     * again does not restart a thread that has already finished.
     */
    public void setBpool(boolean isbpool){
    	bpool = isbpool;
    }
    
    
    /**
     * Runs the four fetches in this fixed order. Each call returns only after its request is
     * answered or fails, so this method blocks its caller for all four round trips in turn.
     */
    public void requestStartupToDb(){
    	requestChatListAPI();
    	requestOrderListAPI();
    	requestPatientlistAPI();
    	requestTelOrderListAPI();
    }

    public void requestOrderListAPI(){
		// The lock is taken before the worker starts. Because the listener's notify needs the same
		// lock, it cannot run until this thread has released the lock by entering wait, so the
		// wake-up cannot be lost.
		synchronized(self){
		new Thread(){
			public void run(){
				// "0" is sent when no order row is stored yet for this uid.
				String last_update_time = "0";
				String auid = SharedPrefsUtil.getValue(context, "uid","");
				Uri uri = Constant.NOTIFY_URI;
				// The limit clause rides in the sort order so only the newest row comes back, and
				// its last_update_time becomes the starting point for the request. For example, a
				// newest stored value of 1500 sends "1500".
				Cursor c = context.getContentResolver().query(uri, new String[]{"last_update_time"},"auid = ?", new String[]{auid}, "last_update_time" + " desc" + " limit 1" );
		        if(c!=null){
		        	if(c.moveToFirst()){
		        		last_update_time = c.getInt(c.getColumnIndex("last_update_time"))+"";
		        	}
		        	c.close();
		        		
		        }
		    	Params params = new Params(context);
		 	    // Uses the same endpoint as requestChatListAPI; the third argument is "1" here and
		 	    // "2" there, and this listener reads only the order list from the response.
		 	    GsonRequest<ChatGetOrderList> myReq = new GsonRequest<ChatGetOrderList>(
		 	    		HttpUrlComm.url_getorderchatlist, ChatGetOrderList.class, params.getOrderChatList(last_update_time, "", "1"),
		 	                new Response.Listener<ChatGetOrderList>() {

		 	                    @Override
		 	                    public void onResponse(ChatGetOrderList obj) {
		 	                        // A batch is queued only when no order batch is still waiting
		 	                        // to be drained. If one is still waiting, this response's rows
		 	                        // are not stored.
		 	                        if(obj.getOrderList()!=null && obj.getOrderList().size()>0 && !queueTable.containsKey("1")){
		 	                        	queueTable.put("1", obj.getOrderList());
		 	                        }
		 	                        // An empty list needs no insert, so the flag is set to 0 here
		 	                        // without going through the drain thread. A null list sets no
		 	                        // flag at all.
		 	                        if(obj.getOrderList()!=null && obj.getOrderList().size()==0){
		 	                        	SharedPrefsUtil.putStartUpValue(context, "ChatOrder", 0);
		 	                        }
		 	                            synchronized(self){
		 	                                //释放，沉睡的线程开始执行
		 	                                self.notify();
		 	                            }
		 	                    }
		 	                }, new Response.ErrorListener() {
		 	                    @Override
		 	                    public void onErrorResponse(VolleyError error) {
		 	                    	// 1 marks the order fetch as failed. The caller is still woken
		 	                    	// so requestStartupToDb can move on to the next fetch.
		 	                    	SharedPrefsUtil.putStartUpValue(context, "ChatOrder", 1);
		 	                        synchronized(self){
		 	                            //释放，沉睡的线程开始执行
		 	                            self.notify();
		 	                        }
		 	                    }
		 	                });

		 	        mQueue.add(myReq);
			}
		}.start();
		// Blocks until either listener calls notify. An interrupt is only logged, and the method
		// then returns as if the request had been answered.
		try {
            synchronized(self){
                //要进行沉睡的线程
                self.wait();
            } 
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
		}
	}
    
    public void requestChatListAPI(){
    	synchronized(self){
    	new Thread(){
			public void run(){
				String last_update_time = "0";
				String auid  = SharedPrefsUtil.getValue(context, "uid","");
				Uri uri = Constant.CHAT_NOTIFY_URI;
				// The newest chat row's ctime is the starting point here, matched on auid.
				Cursor c = context.getContentResolver().query(uri,new String[]{"ctime"},"auid = ?", new String[]{auid}, "ctime" + " desc" + " limit 1" );
		        if(c!=null){
		        	if(c.moveToFirst()){
		        		last_update_time = c.getInt(c.getColumnIndex("ctime"))+"";
		        	}
		        	c.close();
		        		
				}
			    Params params = new Params(context);
			    GsonRequest<ChatGetOrderList> myReq = new GsonRequest<ChatGetOrderList>(
			 	    		HttpUrlComm.url_getorderchatlist, ChatGetOrderList.class, params.getOrderChatList(last_update_time, "", "2"),
		 	                new Response.Listener<ChatGetOrderList>() {

		 	                    @Override
		 	                    public void onResponse(ChatGetOrderList obj) {
		 	                    	// Follows the same queueing rule as orders, using key "2" and
		 	                    	// the chat list from the shared response type.
		 	                    	if(obj.getChatList()!=null && obj.getChatList().size()>0 && !queueTable.containsKey("2")){
		 	                    		 queueTable.put("2", obj.getChatList());
		 	                    	}
	 	                        	if(obj.getChatList()!=null && obj.getChatList().size()==0){
	 	                        		SharedPrefsUtil.putStartUpValue(context, "ChatList", 0);
	 	                        	}
		 	                            synchronized(self){
		 	                                //释放，沉睡的线程开始执行
		 	                                self.notify();
		 	                            }
		 	                    }
		 	                }, new Response.ErrorListener() {
		 	                    @Override
		 	                    public void onErrorResponse(VolleyError error) {
		 	                    	// 1 marks the chat fetch as failed.
		 	                    	SharedPrefsUtil.putStartUpValue(context, "ChatList", 1);
		 	                        synchronized(self){
		 	                            //释放，沉睡的线程开始执行
		 	                            self.notify();
		 	                        }
		 	                    }
		 	                });

		 	        mQueue.add(myReq);
			}
    	}.start();
		try {
            synchronized(self){
                //要进行沉睡的线程
                self.wait();
            } 
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    	}
    }
    
    public void requestPatientlistAPI(){
    	synchronized(self){
    	new Thread(){
			public void run(){
				
				String auid  = SharedPrefsUtil.getValue(context, "uid","");
				String utime = "0";
				Uri uri  = Constant.PATIENT_NOTIFY_URI;
				
				// Patient rows are matched on uid rather than auid. Their newest utime is passed
				// to getMypatientList together with the uid.
				Cursor c = context.getContentResolver().query(uri, new String[]{"utime"},"uid = ?", new String[]{auid}, "utime" + " desc" + " limit 1" );
		        if(c!=null){
		        	if(c.moveToFirst()){
		        		utime = c.getInt(c.getColumnIndex("utime"))+"";
		        	}
		        	c.close();
		        		
		        }
				Params myPatParams = new Params(context);
				GsonRequest<GetMyPatientList> myGsReq = new GsonRequest<GetMyPatientList>(
						HttpUrlComm.url_getmypatientlist, GetMyPatientList.class,
						myPatParams.getMypatientList(auid, utime),
						new Response.Listener<GetMyPatientList>() {

							@Override
							public void onResponse(GetMyPatientList patientList) {

		 	                        // Queued under key "3" only while no patient batch is pending.
		 	                        if(patientList.getPatientList()!=null && patientList.getPatientList().size()>0 && !queueTable.containsKey("3")){
		 	                        	 queueTable.put("3", patientList.getPatientList());
		 	                        }
		 	                        if(patientList.getPatientList()!=null && patientList.getPatientList().size()==0){
										SharedPrefsUtil.putStartUpValue(context, "Patient", 0);
									}
		 	                            synchronized(self){
		 	                                //释放，沉睡的线程开始执行
		 	                                self.notify();
		 	                            }
	
								
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// 1 marks the patient fetch as failed.
								SharedPrefsUtil.putStartUpValue(context, "Patient", 1);
								   synchronized(self){
		 	                                //释放，沉睡的线程开始执行
		 	                                self.notify();
		 	                            }
							}
						});
				mQueue.add(myGsReq);
			}
    	}.start();
		try {
            synchronized(self){
                //要进行沉睡的线程
                self.wait();
            } 
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    	}
    }
    
    public void requestTelOrderListAPI(){
		synchronized(self){
		new Thread(){
			public void run(){
				
				 
				String auid  = SharedPrefsUtil.getValue(context, "uid","");
				String utime = "0";
				Uri uri  = Constant.TELORDER_NOTIFY_URI;
				// Telephone orders are matched on doctor_uid, and their newest update_time is the
				// starting point passed to gettelorder.
				Cursor c = context.getContentResolver().query(uri, new String[]{"update_time"},"doctor_uid = ?", new String[]{auid}, "update_time" + " desc" + " limit 1" );
		        if(c!=null){
		        	if(c.moveToFirst()){
		        		utime = c.getInt(c.getColumnIndex("update_time"))+"";
		        	}
		        	c.close();
		        		
		        }
				Params params = new Params(context);
				GsonRequest<GetTelOrder> myReq = new GsonRequest<GetTelOrder>(
						HttpUrlComm.url_gettelorder, GetTelOrder.class,
						params.gettelorder(utime,""),
						new Response.Listener<GetTelOrder>() {

							@Override
							public void onResponse(GetTelOrder obj) {
		 	                        // Queued under key "4" only while no telephone-order batch is
		 	                        // pending.
		 	                        if(obj.getOrder()!=null && obj.getOrder().size()>0 && !queueTable.containsKey("4")){
		 	                        	queueTable.put("4", obj.getOrder());
		 	                        }
		 	                        if(obj.getOrder()!=null && obj.getOrder().size()==0){
										SharedPrefsUtil.putStartUpValue(context, "TelOrder", 0);
									}
							
		 	                            synchronized(self){
		 	                                //释放，沉睡的线程开始执行
		 	                                self.notify();
		 	                            }
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// 1 marks the telephone-order fetch as failed.
								SharedPrefsUtil.putStartUpValue(context, "TelOrder", 1);
								synchronized(self){
		 	                                //释放，沉睡的线程开始执行
		 	                        self.notify();
		 	                  }
								
							}
						});
				mQueue.add(myReq);
			}
		}.start();
		try {
            synchronized(self){
                //要进行沉睡的线程
                self.wait();
            } 
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
		}
	}
    
    /**
     * Maps each OrderList to one row and writes the whole batch with a single bulkInsert. Fields
     * are parsed with Integer.valueOf or Float.valueOf, so a non-numeric string throws
     * NumberFormatException before anything is inserted; the drain loop catches it and the batch
     * is discarded.
     */
    private void insertOrder(List<OrderList> list){
		// 存入本地数据库
				int len = list.size();
				ContentValues[] values = new ContentValues[len];
				for (int i = 0; i < list.size(); i++) {
					OrderList temp = list.get(i);
					ContentValues cv = new ContentValues();
					cv.put("id", Integer.valueOf(temp.getId()));
					cv.put("order_num", Integer.valueOf(temp.getOrder_num()));
					// An empty trade number is stored as 0. Otherwise it is stored as a 64-bit
					// number.
					cv.put("trade_num",temp.getTrade_num().equals("")?0:new BigInteger(temp.getTrade_num()).longValue());
					cv.put("quid", Integer.valueOf(temp.getQuid()));
					cv.put("auid", Integer.valueOf(temp.getAuid()));
					// Concatenating with "" stores a null value as the text "null" rather than as
					// a null column.
					cv.put("patient_info", temp.getPatient_infoJson() + "");
					cv.put("original_price", Float.valueOf(temp.getOriginal_price()));
					cv.put("total_price", Integer.valueOf(temp.getTotal_price()));
					cv.put("discount", Float.valueOf(temp.getDiscount()));
					cv.put("discount_price",Float.valueOf(temp.getDiscount_price()));
					cv.put("sourceid", Integer.valueOf(temp.getSourceid()));
					cv.put("activity",Integer.valueOf(temp.getActivity()));
					cv.put("last_chat_time",Integer.valueOf(temp.getLast_chat_time()));
					cv.put("last_chat_msg",temp.getLast_chat_msg() + "");
					cv.put("last_chat_type",Integer.valueOf(temp.getLast_chat_type()));
					cv.put("last_chat_media",temp.getLast_chat_mediaJson() + "");
					cv.put("last_update_time",Integer.valueOf(temp.getLast_update_time()));
					cv.put("ctime", Integer.valueOf(temp.getCtime()));
					cv.put("complete_time", Integer.valueOf(temp.getComplete_time()));
					cv.put("first_answer_time", Integer.valueOf(temp.getFirst_answer_time()));
					cv.put("pay_time", Integer.valueOf(temp.getPay_time()));
					cv.put("order_status", Integer.valueOf(temp.getOrder_status()));
					cv.put("reason", Integer.valueOf(temp.getReason()));
					cv.put("pay_status", Integer.valueOf(temp.getPay_status()));
					cv.put("degree", Integer.valueOf(temp.getDegree()));
					cv.put("remark", temp.getRemark() + "");
					cv.put("first_orderid", Integer.valueOf(temp.getFirst_orderid()));
					cv.put("question", temp.getQuestion() + "");
					cv.put("media",temp.getMediaJson() + "");
					cv.put("commentStatus", Integer.valueOf(temp.getCommentStatus()));
					// read_status goes into the row only when commentStatus is "1"; for other
					// orders the row carries no read_status value.
					if(temp.getCommentStatus().equals("1")){
						cv.put("read_status", 0);
					}
					cv.put("comment", temp.getComment() + "");
					cv.put("comment_time", temp.getComment_time() + "");
					cv.put("renewOrder", temp.getRenewOrder_infoJson() + "");
					cv.put("last_orderid", Integer.valueOf(temp.getLast_orderid()));
					cv.put("complete_time",Integer.valueOf(temp.getComplete_time()));
					values[i] = cv;
				}
				Uri uri = Constant.NOTIFY_URI;
				context.getContentResolver().bulkInsert(uri, values);
    }
    
    /**
     * Maps each ChatList to one row of the chat table and writes the batch with one bulkInsert.
     */
    private void insertChat(List<ChatList> list){
			int len = list.size();
 	        ContentValues[] values = new ContentValues[len];
				for(int i=0;i<list.size();i++){
					ChatList temp = list.get(i);
					ContentValues cv = new ContentValues();
					cv.put("id", Integer.valueOf(temp.getId()));
					cv.put("quid", Integer.valueOf(temp.getQuid()));
					cv.put("auid", Integer.valueOf(temp.getAuid()));
					cv.put("type",Integer.valueOf(temp.getType()));
					cv.put("order_id", Integer.valueOf(temp.getOrder_id()));
					cv.put("ctime", Integer.valueOf(temp.getCtime()));
					cv.put("content", temp.getContent() + "");
					// Media is stored as an empty string when there are no images and as JSON
					// otherwise. getMedia() and its image list must not be null here.
					if (temp.getMedia().getImg().size() == 0) {
						cv.put("media", "");
					} else {
						cv.put("media", temp.getMedia_toJson() + "");
					}
					cv.put("status", Integer.valueOf(temp.getStatus()));
					cv.put("sourceid", Integer.valueOf(temp.getSourceid()));
					cv.put("first_orderid", Integer.valueOf(temp.getFirst_orderid()));
					// A missing lasttime is stored as 0 instead of failing the parse.
					cv.put("lasttime",Integer.valueOf(temp.getLasttime() == null?"0":temp.getLasttime()));
					values[i] = cv;
				}
				Uri uri1 = Constant.CHAT_NOTIFY_URI;
				context.getContentResolver().bulkInsert(uri1, values);
    }
    
    /**
     * Builds one patient row per MyPatient, taking the avatar column from getAvater, and writes
     * the batch with one bulkInsert.
     */
    private void dealInsertMyPatientList(List<MyPatient> list){
		int len = list.size();
		ContentValues[] values = new ContentValues[len];
		for (int i = 0; i < list.size(); i++) {
			MyPatient patienttemp = list.get(i);
			ContentValues cv = new ContentValues();
			cv.put("id", Integer.valueOf(patienttemp.getId()));
			cv.put("uid", Integer.valueOf(patienttemp.getUid()));
			cv.put("fuid", Integer.valueOf(patienttemp.getFuid()));
			cv.put("time", Integer.valueOf(patienttemp.getTime()));
			cv.put("close", Integer.valueOf(patienttemp.getClose()));
			cv.put("utime", Integer.valueOf(patienttemp.getUtime()));
			cv.put("status", Integer.valueOf(patienttemp.getStatus()));
			cv.put("remark", patienttemp.getRemark() + "");
			cv.put("avatar", patienttemp.getAvater() + "");
			cv.put("username", patienttemp.getUsername() + "");
			values[i] = cv;
		}
		Uri uri2 = Constant.PATIENT_NOTIFY_URI;
		context.getContentResolver().bulkInsert(uri2, values);
    }
    
    /**
     * Unlike the other insert helpers this one is public, but it builds its rows the same way:
     * numeric fields are parsed and text fields are concatenated with "".
     */
    public void insertTelOrder(List<TelOrder> list){
			int len = list.size();
			ContentValues[] values = new ContentValues[len];
			for (int i = 0; i < list.size(); i++) {
				TelOrder temp = list.get(i);
				ContentValues cv = new ContentValues();
				cv.put("id", Integer.valueOf(temp.getId()));
				// order_num and trade_num are stored as received, whereas insertOrder parses them
				// into numbers.
				cv.put("order_num", temp.getOrder_num());
				cv.put("trade_num", temp.getTrade_num());
				cv.put("pay_type", Integer.valueOf(temp.getPay_type()));
				cv.put("uid", Integer.valueOf(temp.getUid()));
				cv.put("doctor_uid", Integer.valueOf(temp.getDoctor_uid()));
				cv.put("doctor_name", temp.getDoctor_name()+"");
				cv.put("contact_number", temp.getContact_number()+"");
				cv.put("relationship", Integer.valueOf(temp.getRelationship()));
				cv.put("patient_id", Integer.valueOf(temp.getPatient_id()));
				cv.put("patient_name", temp.getPatient_name()+"");
				cv.put("patient_sex", temp.getPatient_sex()+"");
				cv.put("patient_age", temp.getPatient_age()+"");
				cv.put("patient_area", temp.getPatient_area()+"");
				cv.put("symptom", temp.getSymptom()+"");
				cv.put("description", temp.getDescription()+"");
				cv.put("supply", temp.getSupply_toJson()+"");
				cv.put("original_price", Float.valueOf(temp.getOriginal_price()));
				cv.put("discount", Float.valueOf(temp.getDiscount()));
				cv.put("consult_price", Float.valueOf(temp.getConsult_price()));
				cv.put("consult_time", Integer.valueOf(temp.getConsult_time()));
				cv.put("book_talk_time", temp.getBook_talk_time()+"");
				cv.put("expect_talk_time", temp.getExpect_talk_time()+"");
				cv.put("order_status", Integer.valueOf(temp.getOrder_status()));
				cv.put("pay_status", Integer.valueOf(temp.getPay_status()));
				cv.put("comment_status",Integer.valueOf(temp.getComment_status()));
				cv.put("add_time", Integer.valueOf(temp.getAdd_time()));
				cv.put("pay_time", Integer.valueOf(temp.getPay_time()));
				cv.put("finish_time", Integer.valueOf(temp.getFinish_time()));
				cv.put("comment_time", Integer.valueOf(temp.getComment_time()));
				cv.put("degree", Integer.valueOf(temp.getDegree()));
				cv.put("comment", temp.getComment()+"");
				cv.put("talk_mark", temp.getTalk_mark()+"");
				cv.put("pay_mark", temp.getPay_mark()+"");
				cv.put("remark", temp.getRemark()+"");
				cv.put("sourceid", Integer.valueOf(temp.getSourceid()));
				cv.put("activity", Integer.valueOf(temp.getActivity()));
				cv.put("remainder_talk_time", Integer.valueOf(temp.getRemainder_talk_time()));
				cv.put("conference", temp.getConference()+"");
				cv.put("update_time", Integer.valueOf(temp.getUpdate_time()));
				// The preference is read again for every row. Rows are stored unread (0) once
				// has_call_db is true and read (1) while it is false.
				boolean has_call_db=SharedPrefsUtil.getValue(context, "has_call_db",false);
				if(has_call_db){
					cv.put("read_status", 0);
				}else{
					cv.put("read_status", 1);
				}
				values[i] = cv;
			}
			Uri uri2 = Constant.TELORDER_NOTIFY_URI;
			context.getContentResolver().bulkInsert(uri2, values);
    }
    
    /**
     * Drain thread: it moves queued lists from queueTable into the database and clears their
     * startup flags.
     */
    class StartUPRunnable extends Thread{
		public void run(){
			while(bpool){
				try {
					// Sleeps before each pass, so a list queued just after a pass waits about two
					// seconds before it is written.
					sleep(2000);
					// The concurrent map lets listeners add keys and this loop remove them during
					// iteration without ConcurrentModificationException.
					for(Map.Entry<String,List> e : queueTable.entrySet()){
						String key = e.getKey();
						// Each list has its own try, so a batch that throws does not stop the
						// other keys or the loop.
						try {
						if(key.equals("1")){
							List<OrderList> list = queueTable.get(key);
							insertOrder(list);
							SharedPrefsUtil.putStartUpValue(context, "ChatOrder", 0);
						}else if(key.equals("2")){
							List<ChatList> list = queueTable.get(key);
							insertChat(list);
							SharedPrefsUtil.putStartUpValue(context, "ChatList", 0);
						}else if(key.equals("3")){
							List<MyPatient> list = queueTable.get(key);
							dealInsertMyPatientList(list);
							SharedPrefsUtil.putStartUpValue(context, "Patient", 0);
						}else if(key.equals("4")){
							List<TelOrder> list = queueTable.get(key);
							insertTelOrder(list);
							SharedPrefsUtil.putStartUpValue(context, "TelOrder", 0);
						}
						} catch (RuntimeException ex) {
							ex.printStackTrace();
						}
						// The key is removed whether or not the insert succeeded. This frees the
						// slot so the next response of that type can be queued.
						queueTable.remove(key);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
