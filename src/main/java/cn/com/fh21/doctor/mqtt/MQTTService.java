/*
 * Keeps an MQTT subscription to msg_queue/<uid>/# alive for a started Android service and turns
 * each incoming payload into a sync of local content-provider tables. onStart reads the uid and
 * client id, then starts one background thread that loops in connectMqtt until connect and
 * subscribe succeed. The client callback passes each non-empty payload to dealChatOrderAndTelList,
 * which reads the JSON module and type fields and then broadcasts a refresh, writes a chat row
 * directly, or calls a web API. For web calls the MQTT callback thread waits on the shared self
 * monitor until a Volley listener notifies it. Responses are merged into the order, chat and
 * phone-order tables by updating rows whose id exists and inserting the rest; mqttmessage carries
 * the last payload so each branch can hand it back to the client when done.
 */
package cn.com.fh21.doctor.mqtt;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.client.mqttv3.AbstractMqttCallback;
import cn.com.fh21.doctor.client.mqttv3.IMqttDeliveryToken;
import cn.com.fh21.doctor.client.mqttv3.MqttClient;
import cn.com.fh21.doctor.client.mqttv3.MqttConnectOptions;
import cn.com.fh21.doctor.client.mqttv3.MqttException;
import cn.com.fh21.doctor.client.mqttv3.MqttSecurityException;
import cn.com.fh21.doctor.client.mqttv3.internal.wire.MqttPublish;
import cn.com.fh21.doctor.client.mqttv3.persist.MemoryPersistence;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.login.LoginActivity;
import cn.com.fh21.doctor.model.bean.ChatGetOrderList;
import cn.com.fh21.doctor.model.bean.ChatList;
import cn.com.fh21.doctor.model.bean.Content;
import cn.com.fh21.doctor.model.bean.GetTelOrder;
import cn.com.fh21.doctor.model.bean.MqttSendMsg;
import cn.com.fh21.doctor.model.bean.OrderList;
import cn.com.fh21.doctor.model.bean.TelOrder;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class MQTTService extends Service {
	/**
	 * Broadcast action sent by the module "3" branch, as a bare intent with no extras.
	 */
	private static String action = "cn.com.fh21.doctor.action.RefreshPatientListReceiver";
	/**
	 * Replaced with a new client on every connect attempt; onDestroy disconnects whichever client
	 * is current.
	 */
	private MqttClient mqttClient;
	/**
	 * Last publish received in messageArrived, overwritten by every arrival; the handlers later
	 * pass it to mqttClient.setPublishMessage once their work for that message is finished.
	 */
	private MqttPublish mqttmessage;
	/**
	 * Built in onStart; the worker threads started by the two API methods add their Gson requests
	 * to it.
	 */
	private RequestQueue mQueue = null;
	/**
	 * Read from preferences in onStart, defaulting to an empty string; used in the subscribe topic
	 * and in the auid / doctor_uid filters of the newest-time queries.
	 */
	private String uid = null;
	/**
	 * "android_" plus the application's client id; the same id is given to every new MqttClient,
	 * so with clean session off the broker treats each reconnect as the same client.
	 */
	private String mqtt_clientId = null;
	/**
	 * Held for the whole of dealChatOrderAndTelList, so messages are handled one at a time,
	 * including any wait for an HTTP response.
	 */
	private ReentrantLock lock = new ReentrantLock();
	/**
	 * Monitor shared by the API methods, which wait on it, and the Volley listeners, which notify
	 * it; new String() gives a distinct object, so no interned literal elsewhere shares this
	 * monitor.
	 */
	private String self = new String();
	/**
	 * Loop flag for connectMqtt: set true after a successful subscribe, on a credential rejection,
	 * or by onDestroy to stop further attempts.
	 */
	private boolean online = false;
	/**
	 * Volatile so the connect thread, checking after its sleep, sees the write made by onDestroy
	 * on another thread.
	 */
	private volatile boolean destroyed = false;
	/**
	 * Created once per service instance; later onStart calls see it non-null and do not start a
	 * second connect loop.
	 */
	private Thread connectThread = null;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Called for every start request; it re-reads uid and the client id each time, resets the
	 * sendLostIds preference to a fixed value and builds a fresh request queue each time.
	 */
	public void onStart(Intent intent, int startId) {
		uid = SharedPrefsUtil.getValue(getApplicationContext(), "uid", "");
		SharedPrefsUtil.putValue(getApplicationContext(), "sendLostIds", "90000000");
		mqtt_clientId = "android_" + DoctorApplication.getInstance().getMqttClientId();
		// Only the first start creates the connect thread; a repeated start changes uid and
		// mqtt_clientId but does not reconnect with them.
		if (connectThread == null) {
			connectThread = new Thread(){
				public void run() {
					super.run();
					connectMqtt();
				}
			};
			connectThread.start();
		}
		// The connect loop sleeps 30 seconds before its first attempt, so this queue exists before
		// any message handler can reach mQueue.
		mQueue = Volley.newRequestQueue(getApplicationContext());
	}

	// mqtt连接
	private void connectMqtt() {
		// Each pass waits 30 seconds before trying, so the first connect happens about 30 seconds
		// after start and a failed attempt is retried about every 30 seconds plus the time the
		// connect takes.
		online = false;
		while (!online) {
			try {
				Thread.sleep(30 * 1000);
				// onDestroy sets destroyed and online and interrupts this thread; the interrupted
				// sleep throws InterruptedException, the outer catch prints it, and the loop ends
				// because online is now true.
				if (destroyed) {
					return;
				}
				// Broker host, user and password are read on every attempt, so changed preferences
				// apply at the next retry; the host falls back to a fixed default, and the URL
				// always uses plain tcp on port 1883.
				String MQTT_URL = SharedPrefsUtil.getValue(getApplicationContext(), "mqtturl", "203.0.113.10");
				String MQTT_USER = SharedPrefsUtil.getValue(getApplicationContext(), "mqttuser", "");
				String MQTT_USERPWD = SharedPrefsUtil.getValue(getApplicationContext(), "mqttpwd", "");	
				String MQTT_SERVER_URL = "tcp://" + MQTT_URL + ":1883";
				// 创建对象
				mqttClient = new MqttClient(MQTT_SERVER_URL, mqtt_clientId,
						new MemoryPersistence());
				// Credentials come straight from preferences; an empty stored password becomes an
				// empty char array.
				MqttConnectOptions options = new MqttConnectOptions();
				options.setUserName(MQTT_USER);
				options.setPassword(MQTT_USERPWD.toCharArray());
				// With clean session off, MQTT brokers keep this client id's subscription and
				// queued messages across reconnects; MemoryPersistence holds the client's
				// in-flight state only in memory.
				options.setCleanSession(false);
				// Only a credential rejection is handled here; any other connect failure reaches
				// the outer catch and the loop tries again.
				try {
					// 创建连接
					mqttClient.connect(options);
				} catch (MqttSecurityException e1) {
					// Setting online ends the retry loop before the app is exited and the login
					// screen opened.
					online = true;
					DoctorApplication.getInstance().exitApplication();
					Intent it = new Intent(getApplicationContext(), LoginActivity.class);
					// A service context has no task of its own, so starting an activity from it
					// needs FLAG_ACTIVITY_NEW_TASK.
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it);
					return;
				}
 
				// 创建监听函数,监听收到发布的数据
				mqttClient.setCallback(new AbstractMqttCallback() {
					// Delivery results are ignored; nothing in this service publishes.
					@Override
					public void deliveryComplete(IMqttDeliveryToken arg0) {

					}

					// Runs connectMqtt on the client's callback thread, not on connectThread, so
					// this thread sleeps 30 seconds and then builds and subscribes a new client.
					@Override
					public void connectionLost(Throwable arg0) {
						// 失败重连
						connectMqtt();
					}

					// Runs on the client's callback thread and handles the message synchronously,
					// so the callback does not return until dealChatOrderAndTelList, including any
					// HTTP wait, has finished; the payload bytes are decoded with the platform
					// default charset.
					@Override
					public void messageArrived(String arg0,
							MqttPublish publishMessage) throws Exception {
						mqttmessage = publishMessage;
						// 将订阅收到的数据转成字符串
						String str = new String(publishMessage.getMessage()
								.getPayload());
						if (str != null && !str.equals("")) {
							// 处理更新聊天表与订单表
							dealChatOrderAndTelList(str);
						}

					}
				});
				
				// 订阅
				String topic = "msg_queue/" + uid + "/#";
				// The multi-level wildcard covers every subtopic under the uid; with an empty uid
				// the topic becomes msg_queue//#.
				mqttClient.subscribe(topic);
				// Set only after subscribe, so a failure in setCallback or subscribe repeats the
				// whole attempt with a fresh client.
				online = true;
			} catch (Exception e) {
				// Any other failure in the attempt is printed, and the loop sleeps and tries
				// again.
				e.printStackTrace();

			}

		}
	}

	@Override
	public void onDestroy() {
		// Stop flags are set first so the loop will not start another attempt, then the sleep is
		// interrupted, then the client disconnects with a zero quiesce timeout.
		super.onDestroy();
		try {
			destroyed = true;
			online = true;
			if (connectThread != null) {
				connectThread.interrupt();
			}
			if (mqttClient != null) {
				mqttClient.disconnect(0);

			}
		} catch (MqttException e) {
			Log.i("Log", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Routes one payload by its module field; examples: {"module":"13"} syncs phone orders,
	 * {"module":"3"} broadcasts a refresh, {"module":"20","type":"order"} syncs orders,
	 * {"module":"20","type":"chat",...} compares lasttime and either fetches chats or stores the
	 * pushed message, and any other module only hands the message back.
	 */
	private void dealChatOrderAndTelList(String value) {
		try {
			// 获得锁
			lock.lock();
			// 处理聊天相关信息
			JSONObject jsonObject = new JSONObject(value);
			// Empty defaults mean a payload without module falls to the last else branch, and a
			// module "20" payload without type takes the chat path.
			String typeName = "";
			String moduleValue = "";
			@SuppressWarnings("rawtypes")
			Iterator iterator = jsonObject.keys();
			// Each key's value is read with getString before the name is compared, so a numeric
			// module such as 20 is compared as the text "20".
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String key_value = jsonObject.getString(key);
				if (key.equals("module")) {
					moduleValue = key_value;
					break;
				}
			}
			// Second pass over the keys, this time for type; it stops at the first match in the
			// same way.
			@SuppressWarnings("rawtypes")
			Iterator iterator1 = jsonObject.keys();
			while (iterator1.hasNext()) {
				String key = (String) iterator1.next();
				String key_value = jsonObject.getString(key);
				if (key.equals("type")) {
					typeName = key_value;
					break;
				}
			}
			// Phone orders are fetched from the newest stored update_time for this doctor, with an
			// empty end time.
			if (moduleValue.equals("13")) {
				String lastTime = getCtimeFromDbPhone(); 
				getDataPhoneListAPI(lastTime,"");
				return;
			}
			else if(moduleValue.equals("3")){
				Intent intent = new Intent();  
				intent.setAction(action);  
				sendBroadcast(intent);  
				// 将收到消息等级设定为0
				mqttClient.setPublishMessage(mqttmessage);
				return;
			}
			else if(moduleValue.equals("20")){
				// Orders need no payload content: the sync starts from the newest stored
				// last_update_time.
				if (typeName.equals("order")) {
					String type = "1";
					dealOrderListInfo(type);
					return;
				} else {
					String type = "2";
					Gson gson = new Gson();
					MqttSendMsg sendMsg = gson.fromJson(value, MqttSendMsg.class);
					// Example: newest stored chat ctime 1000 and message lasttime 1200 means a
					// gap, so chats are fetched from 1000; stored 1200 and lasttime 1200 or 1000
					// stores just this message. A missing lasttime counts as "0", and a
					// non-numeric value makes Integer.valueOf throw into the general catch below.
					String msgLastTime = sendMsg.getContent().getLasttime() == null ? "0" : sendMsg.getContent().getLasttime();
					String lastTimeDB = getCtimeFromDb();
					// The inequality check runs first, so equal values never reach the Integer
					// comparison.
					if (!lastTimeDB.equals(msgLastTime) && Integer.valueOf(msgLastTime) > Integer.valueOf(lastTimeDB)) {
						getDataChatOrderListAPI(lastTimeDB, "", msgLastTime, type);
						return;
					} else {
						// 直接更新
						// 设置聊天记录数据库，并且更新订单表
						dealInsertChat(sendMsg.getContent(), type);
						return;
					}
			}
			}
			else {
				// 将收到消息等级设定为0
				mqttClient.setPublishMessage(mqttmessage);
				return;
			}
		} catch (JSONException e) {
			// 将收到消息等级设定为0
			mqttClient.setPublishMessage(mqttmessage);
			e.printStackTrace();
		} catch (Exception e) {

			// Other failures, such as number parsing or null fields, are only printed; on this
			// path the message is not handed back.
			e.printStackTrace();
		} finally {
			// 释放锁
			lock.unlock();
		}
	}

	/**
	 * Type "1" asks the API for orders updated after the newest stored last_update_time for this
	 * uid; both end and last time are empty.
	 */
	private void dealOrderListInfo(String type) {
			String lasttime = getCtimeOrderFromDb();
			getDataChatOrderListAPI(lasttime, "", "", type);
			return;
	}

	/**
	 * Stores one pushed chat message: the single item is wrapped in a list to build the same
	 * ContentValues array as insertChat, the parent order row found by first_orderid gets its
	 * last-chat summary and is_red 0, and the chat row is inserted last.
	 */
	private void dealInsertChat(Content content, String type) {
		List<Content> contentList = new ArrayList<Content>();
		contentList.add(content);
		ContentValues[] values = new ContentValues[contentList.size()];
		for (int i = 0; i < contentList.size(); i++) {
			Content chat = contentList.get(i);
			ContentValues contentValues = new ContentValues();
			// Numeric fields arrive as strings and are parsed with Integer.valueOf; a null or
			// non-numeric value throws and ends the method before anything is inserted.
			contentValues.put("id", Integer.valueOf(chat.getId()));
			contentValues.put("quid", Integer.valueOf(chat.getQuid()));
			contentValues.put("auid", Integer.valueOf(chat.getAuid()));
			contentValues.put("type", Integer.valueOf(chat.getType()));
			contentValues.put("order_id", Integer.valueOf(chat.getOrder_id()));
			contentValues.put("ctime", Integer.valueOf(chat.getCtime()));
			contentValues.put("content", String.valueOf(chat.getContent()));
			// A message without images stores an empty media string instead of the JSON form.
			if (chat.getMedia().getImg().size() == 0) {
				contentValues.put("media", "");
			} else {
				contentValues.put("media", String.valueOf(chat.getMedia_toJson()));
			}
			contentValues.put("status", Integer.valueOf(chat.getStatus()));
			contentValues.put("sourceid", Integer.valueOf(chat.getSourceid()));
			contentValues.put("first_orderid", Integer.valueOf(chat.getFirst_orderid()));
			contentValues.put("lasttime", Integer.valueOf(chat.getLasttime() == null ? "0" : chat.getLasttime()));
			contentValues.put("sendstatus", 0);
			values[i] = contentValues;
			ContentValues orderValues = new ContentValues();
			orderValues.put("last_chat_time", Integer.valueOf(chat.getCtime()));
			orderValues.put("last_chat_msg", String.valueOf(chat.getContent()));
			orderValues.put("last_chat_type", Integer.valueOf(chat.getType()));
			orderValues.put("is_red", 0);
			if (chat.getMedia().getImg().size() == 0) {
				orderValues.put("last_chat_media", "");
			} else {
				orderValues.put("last_chat_media", String.valueOf(chat.getMedia_toJson()));
			}
			// Matches the order row by first_orderid; when no such order is stored, the update
			// changes no rows and the chat row is still inserted.
			getApplicationContext().getContentResolver().update(Constant.NOTIFY_URI, orderValues, "id = ?",
					new String[] { chat.getFirst_orderid() });
		}
		
		// 修改消息等级为0
		mqttClient.setPublishMessage(mqttmessage);
		// The chat row is inserted only after the order summary update and after the message has
		// been handed back to the client.
		getApplicationContext().getContentResolver().bulkInsert(Constant.CHAT_NOTIFY_URI, values);
		return;
	}

	/**
	 * Builds one full row per order and inserts them all in a single bulkInsert.
	 */
	private void insertOrder(List<OrderList> orderList) {
		ContentValues[] values = new ContentValues[orderList.size()];
		for (int i = 0; i < orderList.size(); i++) {
			OrderList order = orderList.get(i);
			ContentValues contentValues = new ContentValues();
			contentValues.put("id", Integer.valueOf(order.getId()));
			contentValues.put("order_num", Integer.valueOf(order.getOrder_num()));
			// An empty trade_num is stored as 0; otherwise the text goes through BigInteger and
			// longValue, so "123456789012" becomes 123456789012L, and a value wider than 64 bits
			// keeps only its low-order 64 bits.
			contentValues.put("trade_num",
					order.getTrade_num().equals("") ? 0 : new BigInteger(order.getTrade_num()).longValue());
			contentValues.put("quid", Integer.valueOf(order.getQuid()));
			contentValues.put("auid", Integer.valueOf(order.getAuid()));
			contentValues.put("patient_info", String.valueOf(order.getPatient_infoJson()));
			contentValues.put("original_price", Float.valueOf(order.getOriginal_price()));
			contentValues.put("total_price", Integer.valueOf(order.getTotal_price()));
			contentValues.put("discount", Float.valueOf(order.getDiscount()));
			contentValues.put("discount_price", Float.valueOf(order.getDiscount_price()));
			contentValues.put("sourceid", Integer.valueOf(order.getSourceid()));
			contentValues.put("activity", Integer.valueOf(order.getActivity()));
			contentValues.put("last_chat_time", Integer.valueOf(order.getLast_chat_time()));
			contentValues.put("last_chat_msg", String.valueOf(order.getLast_chat_msg()));
			contentValues.put("last_chat_type", Integer.valueOf(order.getLast_chat_type()));
			contentValues.put("last_chat_media", String.valueOf(order.getLast_chat_mediaJson()));
			contentValues.put("last_update_time", Integer.valueOf(order.getLast_update_time()));
			contentValues.put("ctime", Integer.valueOf(order.getCtime()));
			contentValues.put("complete_time", Integer.valueOf(order.getComplete_time()));
			contentValues.put("first_answer_time", Integer.valueOf(order.getFirst_answer_time()));
			contentValues.put("pay_time", Integer.valueOf(order.getPay_time()));
			contentValues.put("order_status", Integer.valueOf(order.getOrder_status()));
			contentValues.put("reason", Integer.valueOf(order.getReason()));
			contentValues.put("pay_status", Integer.valueOf(order.getPay_status()));
			contentValues.put("degree", Integer.valueOf(order.getDegree()));
			contentValues.put("remark", String.valueOf(order.getRemark()));
			contentValues.put("first_orderid", Integer.valueOf(order.getFirst_orderid()));
			contentValues.put("question", String.valueOf(order.getQuestion()));
			contentValues.put("media", String.valueOf(order.getMediaJson()));
			contentValues.put("commentStatus", Integer.valueOf(order.getCommentStatus()));
			contentValues.put("comment", String.valueOf(order.getComment()));
			contentValues.put("comment_time", String.valueOf(order.getComment_time()));
			contentValues.put("renewOrder", String.valueOf(order.getRenewOrder_infoJson()));
			contentValues.put("last_orderid", Integer.valueOf(order.getLast_orderid()));
			contentValues.put("complete_time", Integer.valueOf(order.getComplete_time()));
			values[i] = contentValues;
		}
		getApplicationContext().getContentResolver().bulkInsert(Constant.NOTIFY_URI, values);
		return;
	}

	// 更新聊天表
	private void insertUpdateChatDB(List<ChatList> chatList) {
		for (ChatList chat : chatList) {
			String id = chat.getId();
			Uri resultUri = ContentUris.withAppendedId(Constant.CHAT_NOTIFY_URI, Long.parseLong(id));
			Cursor c = getApplicationContext().getContentResolver().query(resultUri, null, null, null, null);
			if (c != null) {
				if (c.moveToNext()) {
					// 更新对应数据库
					updateChat(chat, resultUri);

				} else {
					List<ChatList> chatListTempList = new ArrayList<ChatList>();
					chatListTempList.add(chat);
					// 插入对应数据库
					insertChat(chatListTempList);

				}
				c.close();
			}

		}
	}

	// 从后台请求数据，同步聊天列表与订单列表：请求webservice
	// type=1(订单),type=2(聊天)
	private void getDataChatOrderListAPI(final String startTime, final String endTime, final String lastTime,
			final String type) {
		synchronized (self) {
			try {

				// The worker thread only builds and enqueues the request and then ends; the
				// response arrives later on Volley's delivery thread.
				Thread thread = new Thread() {
					public void run() {
						super.run();
						// 获取最新的订单数据跟最主要的聊天数据
						Context applicationContext = MQTTService.this.getApplicationContext();
						Params params = new Params(applicationContext);
						String url_getorderchatlist = HttpUrlComm.url_getorderchatlist;
						Map orderChatList = params.getOrderChatList(startTime, endTime, type);
						Class c = ChatGetOrderList.class;
						Response.Listener o = new Response.Listener<ChatGetOrderList>() {
							@Override
							public void onResponse(ChatGetOrderList chatOrderList) {
								// 判断是否是订单还是聊天列表，插入对应的数据库
								if (type.equals("1")) {

									// A null or empty list writes nothing, but the message is
									// still handed back and the waiting caller is still woken.
									if (!(chatOrderList.getOrderList() == null) && chatOrderList.getOrderList().size() > 0) {
										// 更新订单表
										insertUpdateDB(chatOrderList.getOrderList());
									}
								} else {
									if (!(chatOrderList.getChatList() == null) && chatOrderList.getChatList().size() > 0) {
										// Sync markers are saved only when chats actually arrived.
										SharedPrefsUtil.putValue(getApplicationContext(), "chat_lastTime", lastTime);
										SharedPrefsUtil.putValue(getApplicationContext(), "chat_startTime", endTime);
										// 更新聊天表
										insertUpdateChatDB(chatOrderList.getChatList());
									}
								}
								// Runs only on success; the error listener wakes the caller
								// without handing the message back.
								mqttClient.setPublishMessage(mqttmessage);
								// notify must be called while holding self, or Object.notify
								// throws IllegalMonitorStateException.
								synchronized (self) {
									// 唤醒锁
									self.notify();
								}
							}
						};
						// On a failed request the tables stay untouched and the caller resumes
						// with no retry.
						Response.ErrorListener o1 = new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								synchronized (self) {
									// 唤醒锁
									self.notify();
								}
							}
						};
						GsonRequest<ChatGetOrderList> gsonRequest = new GsonRequest<ChatGetOrderList>(
								url_getorderchatlist, c, orderChatList, o, o1);
						mQueue.add(gsonRequest);
					}
				};
				// wait releases the self monitor, which lets the listener take it to notify; an
				// interrupt while waiting is caught and printed and the method returns.
				thread.start();
				self.wait();
			} catch (Exception e) {
				e.printStackTrace();

			}

		}

	}
	
	/**
	 * Uses the same wait/notify handshake as getDataChatOrderListAPI for phone orders; here the
	 * message is handed back only when the response holds at least one order.
	 */
	private void getDataPhoneListAPI(final String startTime, final String endTime) {
			synchronized (self) {
				try {

					Thread thread = new Thread() {
						public void run() {
							super.run();
							// 获取最新的电话订单数据
							Params params = new Params(getApplicationContext());
							GsonRequest<GetTelOrder> gsonRequest = new GsonRequest<GetTelOrder>(
									HttpUrlComm.url_gettelorder, GetTelOrder.class, params.getTelOrder(startTime, endTime), new Response.Listener<GetTelOrder>() {
										@Override
										public void onResponse(GetTelOrder telOrder) {
												// An empty or missing order list skips both the
												// writes and the hand-back, but still wakes the
												// caller.
												if (!(telOrder.getOrder() == null) && telOrder.getOrder().size() > 0) {
													// 更新电话订单表
													insertUpdateDBPhone(telOrder.getOrder());
													mqttClient.setPublishMessage(mqttmessage);
												}
											synchronized (self) {
												// 唤醒锁
												self.notify();
											}
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											synchronized (self) {
												// 唤醒锁
												self.notify();
											}
										}
									});
							mQueue.add(gsonRequest);
						}
					};
					thread.start();
					self.wait();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	

	// 从数据库中获得最大的ctime值
	private String getCtimeFromDb() {
		String ctime = "0";
		ContentResolver contentResolver = getApplicationContext().getContentResolver();
		Cursor c = contentResolver.query(Constant.CHAT_NOTIFY_URI, new String[] { "ctime" }, "auid = ?",
				new String[] { uid }, "ctime desc limit 1");
		if (c != null) {
			if (c.moveToFirst()) {
				ctime = c.getInt(c.getColumnIndex("ctime")) + "";
			}
			c.close();
		}
		return ctime;
	}
	
	// 从数据库中获得最大的update_time值
	private String getCtimeFromDbPhone() {
		String ctime = "0";
		ContentResolver contentResolver = getApplicationContext().getContentResolver();
		Cursor c = contentResolver.query(Constant.TELORDER_NOTIFY_URI, new String[] { "update_time" }, "doctor_uid = ?",
				new String[] { uid }, "update_time desc limit 1");
		if (c != null) {
			if (c.moveToFirst()) {
				ctime = c.getInt(c.getColumnIndex("update_time")) + "";
			}
			c.close();
		}
		return ctime;
	}

	// 从数据库中获得最大的last_update_time值
	private String getCtimeOrderFromDb() {
		String ctime = "0";
		ContentResolver contentResolver = getApplicationContext().getContentResolver();
		Cursor c = contentResolver.query(Constant.NOTIFY_URI, new String[] { "last_update_time" }, "auid = ?",
				new String[] { uid }, "last_update_time desc limit 1");
		if (c != null) {
			if (c.moveToFirst()) {
				ctime = c.getInt(c.getColumnIndex("last_update_time")) + "";
			}
			c.close();
		}
		return ctime;
	}

	// 更新订单列表
	private void insertUpdateDB(List<OrderList> orderList) {
		for (OrderList order : orderList) {
			String id = order.getId();
			Uri resultUri = ContentUris.withAppendedId(Constant.NOTIFY_URI, Long.parseLong(id));
			Cursor c = getApplicationContext().getContentResolver().query(resultUri, null, null, null, null);
			if (c != null) {
				if (c.moveToNext()) {
					// 更新对应数据库
					updateOrder(order, resultUri);

				} else {
					List<OrderList> orderListTempList = new ArrayList<OrderList>();
					orderListTempList.add(order);
					// 插入对应数据库
					insertOrder(orderListTempList);

				}
				c.close();
			}

		}
	}
	
	// 更新电话列表
		private void insertUpdateDBPhone(List<TelOrder> telOrderList) {
			for (TelOrder order : telOrderList) {
				String id = order.getId();
				Uri resultUri = ContentUris.withAppendedId(Constant.TELORDER_NOTIFY_URI, Long.parseLong(id));
				Cursor c = getApplicationContext().getContentResolver().query(resultUri, null, null, null, null);
				if (c != null) {
					if (c.moveToNext()) {
						// 更新对应数据库
						updatelPhone(order, resultUri);

					} else {
						List<TelOrder> telOrderTempList = new ArrayList<TelOrder>();
						telOrderTempList.add(order);
						// 插入对应数据库
						insertTelOrder(telOrderTempList);

					}
					c.close();
				}

			}
		}

	/**
	 * New phone orders always start with read_status 0; order_num and trade_num are stored as the
	 * strings received, unlike the numeric conversion used for chat orders.
	 */
	private void insertTelOrder(List<TelOrder> order) {
		ContentValues[] values = new ContentValues[order.size()];
		for (int i = 0; i < order.size(); i++) {
			TelOrder telOrder = order.get(i);
			ContentValues contentValues = new ContentValues();
			contentValues.put("id", Integer.valueOf(telOrder.getId()));
			contentValues.put("order_num", telOrder.getOrder_num());
			contentValues.put("trade_num", telOrder.getTrade_num());
			contentValues.put("pay_type", Integer.valueOf(telOrder.getPay_type()));
			contentValues.put("uid", Integer.valueOf(telOrder.getUid()));
			contentValues.put("doctor_uid", Integer.valueOf(telOrder.getDoctor_uid()));
			contentValues.put("doctor_name", String.valueOf(telOrder.getDoctor_name()));
			contentValues.put("contact_number", String.valueOf(telOrder.getContact_number()));
			contentValues.put("relationship", Integer.valueOf(telOrder.getRelationship()));
			contentValues.put("patient_id", Integer.valueOf(telOrder.getPatient_id()));
			contentValues.put("patient_name", String.valueOf(telOrder.getPatient_name()));
			contentValues.put("patient_sex", String.valueOf(telOrder.getPatient_sex()));
			contentValues.put("patient_age", String.valueOf(telOrder.getPatient_age()));
			contentValues.put("patient_area", String.valueOf(telOrder.getPatient_area()));
			contentValues.put("symptom", String.valueOf(telOrder.getSymptom()));
			contentValues.put("description", String.valueOf(telOrder.getDescription()));
			contentValues.put("supply", String.valueOf(telOrder.getSupply_toJson()));
			contentValues.put("original_price", Float.valueOf(telOrder.getOriginal_price()));
			contentValues.put("discount", Float.valueOf(telOrder.getDiscount()));
			contentValues.put("consult_price", Float.valueOf(telOrder.getConsult_price()));
			contentValues.put("consult_time", Integer.valueOf(telOrder.getConsult_time()));
			contentValues.put("book_talk_time", String.valueOf(telOrder.getBook_talk_time()));
			contentValues.put("expect_talk_time", String.valueOf(telOrder.getExpect_talk_time()));
			contentValues.put("order_status", Integer.valueOf(telOrder.getOrder_status()));
			contentValues.put("pay_status", Integer.valueOf(telOrder.getPay_status()));
			contentValues.put("comment_status", Integer.valueOf(telOrder.getComment_status()));
			contentValues.put("add_time", Integer.valueOf(telOrder.getAdd_time()));
			contentValues.put("pay_time", Integer.valueOf(telOrder.getPay_time()));
			contentValues.put("finish_time", Integer.valueOf(telOrder.getFinish_time()));
			contentValues.put("comment_time", Integer.valueOf(telOrder.getComment_time()));
			contentValues.put("degree", Integer.valueOf(telOrder.getDegree()));
			contentValues.put("comment", String.valueOf(telOrder.getComment()));
			contentValues.put("talk_mark", String.valueOf(telOrder.getTalk_mark()));
			contentValues.put("pay_mark", String.valueOf(telOrder.getPay_mark()));
			contentValues.put("remark", String.valueOf(telOrder.getRemark()));
			contentValues.put("sourceid", Integer.valueOf(telOrder.getSourceid()));
			contentValues.put("activity", Integer.valueOf(telOrder.getActivity()));
			contentValues.put("remainder_talk_time", Integer.valueOf(telOrder.getRemainder_talk_time()));
			contentValues.put("conference", String.valueOf(telOrder.getConference()));
			contentValues.put("update_time", Integer.valueOf(telOrder.getUpdate_time()));
			contentValues.put("read_status", 0);
			values[i] = contentValues;
		}
		getApplicationContext().getContentResolver().bulkInsert(Constant.TELORDER_NOTIFY_URI, values);
		return;
	}
	
	// 插入聊天列表
		private void insertChat(List<ChatList> chatList) {
			ContentValues[] values = new ContentValues[chatList.size()];
			for (int i = 0; i < chatList.size(); i++) {
				ChatList chat = chatList.get(i);
				ContentValues contentValues = new ContentValues();
				contentValues.put("id", Integer.valueOf(chat.getId()));
				contentValues.put("quid", Integer.valueOf(chat.getQuid()));
				contentValues.put("auid", Integer.valueOf(chat.getAuid()));
				contentValues.put("type", Integer.valueOf(chat.getType()));
				contentValues.put("order_id", Integer.valueOf(chat.getOrder_id()));
				contentValues.put("ctime", Integer.valueOf(chat.getCtime()));
				contentValues.put("content", String.valueOf(chat.getContent()));
				if (chat.getMedia().getImg().size() == 0) {
					contentValues.put("media", "");
				} else {
					contentValues.put("media", String.valueOf(chat.getMedia_toJson()));
				}
				contentValues.put("status", Integer.valueOf(chat.getStatus()));
				contentValues.put("sourceid", Integer.valueOf(chat.getSourceid()));
				contentValues.put("first_orderid", Integer.valueOf(chat.getFirst_orderid()));
				contentValues.put("lasttime", Integer.valueOf(chat.getLasttime() == null ? "0" : chat.getLasttime()));
				contentValues.put("sendstatus", 0);
				values[i] = contentValues;
				ContentValues orderValues = new ContentValues();
				orderValues.put("last_chat_time", Integer.valueOf(chat.getCtime()));
				orderValues.put("last_chat_msg", String.valueOf(chat.getContent()));
				orderValues.put("last_chat_type", Integer.valueOf(chat.getType()));
				orderValues.put("is_red", 0);
				if (chat.getMedia().getImg().size() == 0) {
					orderValues.put("last_chat_media", "");
				} else {
					orderValues.put("last_chat_media", String.valueOf(chat.getMedia_toJson()));
				}
				getApplicationContext().getContentResolver().update(Constant.NOTIFY_URI, orderValues, "id = ?",
						new String[] { chat.getFirst_orderid() });
			}
			getApplicationContext().getContentResolver().bulkInsert(Constant.CHAT_NOTIFY_URI, values);
			return;
		}
		
		// 更新聊天列表
		private void updateChat(ChatList chat, Uri resultUri) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("id", Integer.valueOf(chat.getId()));
			contentValues.put("quid", Integer.valueOf(chat.getQuid()));
			contentValues.put("auid", Integer.valueOf(chat.getAuid()));
			contentValues.put("type", Integer.valueOf(chat.getType()));
			contentValues.put("order_id", Integer.valueOf(chat.getOrder_id()));
			contentValues.put("ctime", Integer.valueOf(chat.getCtime()));
			contentValues.put("content", String.valueOf(chat.getContent()));
			if (chat.getMedia().getImg().size() == 0) {
				contentValues.put("media", "");
			} else {
				contentValues.put("media", String.valueOf(chat.getMedia_toJson()));
			}
			contentValues.put("status", Integer.valueOf(chat.getStatus()));
			contentValues.put("sourceid", Integer.valueOf(chat.getSourceid()));
			contentValues.put("first_orderid", Integer.valueOf(chat.getFirst_orderid()));
			contentValues.put("lasttime", Integer.valueOf(chat.getLasttime() == null ? "0" : chat.getLasttime()));
			contentValues.put("sendstatus", 0);

			ContentValues orderValues = new ContentValues();
			orderValues.put("last_chat_time", Integer.valueOf(chat.getCtime()));
			orderValues.put("last_chat_msg", String.valueOf(chat.getContent()));
			orderValues.put("last_chat_type", Integer.valueOf(chat.getType()));
			orderValues.put("is_red", 0);
			if (chat.getMedia().getImg().size() == 0) {
				orderValues.put("last_chat_media", "");
			} else {
				orderValues.put("last_chat_media", String.valueOf(chat.getMedia_toJson()));
			}
			getApplicationContext().getContentResolver().update(Constant.NOTIFY_URI, orderValues, "id = ?",
					new String[] { chat.getFirst_orderid() });
			getApplicationContext().getContentResolver().update(resultUri, contentValues, null, null);
			return;
		}
		
		// 更新订单列表
		private void updateOrder(OrderList order, Uri resultUri) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("id", Integer.valueOf(order.getId()));
			contentValues.put("order_num", Integer.valueOf(order.getOrder_num()));
			contentValues.put("trade_num",
					order.getTrade_num().equals("") ? 0 : new BigInteger(order.getTrade_num()).longValue());
			contentValues.put("quid", Integer.valueOf(order.getQuid()));
			contentValues.put("auid", Integer.valueOf(order.getAuid()));
			contentValues.put("patient_info", String.valueOf(order.getPatient_infoJson()));
			contentValues.put("original_price", Float.valueOf(order.getOriginal_price()));
			contentValues.put("total_price", Integer.valueOf(order.getTotal_price()));
			contentValues.put("discount", Float.valueOf(order.getDiscount()));
			contentValues.put("discount_price", Float.valueOf(order.getDiscount_price()));
			contentValues.put("sourceid", Integer.valueOf(order.getSourceid()));
			contentValues.put("activity", Integer.valueOf(order.getActivity()));
			contentValues.put("last_chat_time", Integer.valueOf(order.getLast_chat_time()));
			contentValues.put("last_chat_msg", String.valueOf(order.getLast_chat_msg()));
			contentValues.put("last_chat_type", Integer.valueOf(order.getLast_chat_type()));
			contentValues.put("last_update_time", Integer.valueOf(order.getLast_update_time()));
			contentValues.put("last_chat_media", String.valueOf(order.getLast_chat_mediaJson()));
			contentValues.put("last_update_time", Integer.valueOf(order.getLast_update_time()));
			contentValues.put("ctime", Integer.valueOf(order.getCtime()));
			contentValues.put("complete_time", Integer.valueOf(order.getComplete_time()));
			contentValues.put("first_answer_time", Integer.valueOf(order.getFirst_answer_time()));
			contentValues.put("pay_time", Integer.valueOf(order.getPay_time()));
			contentValues.put("order_status", Integer.valueOf(order.getOrder_status()));
			contentValues.put("reason", Integer.valueOf(order.getReason()));
			contentValues.put("pay_status", Integer.valueOf(order.getPay_status()));
			contentValues.put("degree", Integer.valueOf(order.getDegree()));
			contentValues.put("remark", String.valueOf(order.getRemark()));
			contentValues.put("total_price", Integer.valueOf(order.getTotal_price()));
			contentValues.put("first_orderid", Integer.valueOf(order.getFirst_orderid()));
			contentValues.put("question", String.valueOf(order.getQuestion()));
			contentValues.put("media", String.valueOf(order.getMediaJson()));
			contentValues.put("commentStatus", Integer.valueOf(order.getCommentStatus()));
			// 刷新列表comment状态已读
			if (order.getCommentStatus().equals("1")) {
				contentValues.put("read_status", 1);
			}
			contentValues.put("comment", String.valueOf(order.getComment()));
			contentValues.put("comment_time", String.valueOf(order.getComment_time()));
			contentValues.put("renewOrder", String.valueOf(order.getRenewOrder_infoJson()));
			contentValues.put("last_orderid", Integer.valueOf(order.getLast_orderid()));
			contentValues.put("complete_time", Integer.valueOf(order.getComplete_time()));
			getApplicationContext().getContentResolver().update(resultUri, contentValues, null, null);
			return;
		}
		
		/**
		 * Reads the stored comment_status before overwriting the row so the new value can be
		 * compared with it; a missing row or null cursor counts as 0.
		 */
		private void updatelPhone(TelOrder telOrder, Uri resultUri) {
			int comment_status = 0;
			Cursor c = getApplicationContext().getContentResolver().query(Constant.TELORDER_NOTIFY_URI, new String[] { "comment_status" }, "id = ?",
					new String[] { telOrder.getId() }, null);
			if (c != null) {
				if (c.moveToFirst()) {
					comment_status = c.getInt(c.getColumnIndex("comment_status"));
				}
				c.close();
			}
			
			int order_status = 0;
			c = getApplicationContext().getContentResolver().query(Constant.TELORDER_NOTIFY_URI, new String[] { "order_status" }, "id = ?",
					new String[] { telOrder.getId() }, null);
			if (c != null) {
				if (c.moveToFirst()) {
					order_status = c.getInt(c.getColumnIndex("order_status"));
				}
				c.close();
			}
			
			ContentValues contentValues = new ContentValues();
			contentValues.put("id", Integer.valueOf(telOrder.getId()));
			contentValues.put("order_num", telOrder.getOrder_num());
			contentValues.put("trade_num", telOrder.getTrade_num());
			contentValues.put("pay_type", Integer.valueOf(telOrder.getPay_type()));
			contentValues.put("uid", Integer.valueOf(telOrder.getUid()));
			contentValues.put("doctor_uid", Integer.valueOf(telOrder.getDoctor_uid()));
			contentValues.put("doctor_name", String.valueOf(telOrder.getDoctor_name()));
			contentValues.put("contact_number", String.valueOf(telOrder.getContact_number()));
			contentValues.put("relationship", Integer.valueOf(telOrder.getRelationship()));
			contentValues.put("patient_id", Integer.valueOf(telOrder.getPatient_id()));
			contentValues.put("patient_name", String.valueOf(telOrder.getPatient_name()));
			contentValues.put("patient_sex", String.valueOf(telOrder.getPatient_sex()));
			contentValues.put("patient_age", String.valueOf(telOrder.getPatient_age()));
			contentValues.put("patient_area", String.valueOf(telOrder.getPatient_area()));
			contentValues.put("symptom", String.valueOf(telOrder.getSymptom()));
			contentValues.put("description", String.valueOf(telOrder.getDescription()));
			contentValues.put("supply", String.valueOf(telOrder.getSupply_toJson()));
			contentValues.put("original_price", Float.valueOf(telOrder.getOriginal_price()));
			contentValues.put("discount", Float.valueOf(telOrder.getDiscount()));
			contentValues.put("consult_price", Float.valueOf(telOrder.getConsult_price()));
			contentValues.put("consult_time", Integer.valueOf(telOrder.getConsult_time()));
			contentValues.put("book_talk_time", String.valueOf(telOrder.getBook_talk_time()));
			contentValues.put("expect_talk_time", String.valueOf(telOrder.getExpect_talk_time()));
			contentValues.put("order_status", Integer.valueOf(telOrder.getOrder_status()));
			contentValues.put("pay_status", Integer.valueOf(telOrder.getPay_status()));
			contentValues.put("comment_status", Integer.valueOf(telOrder.getComment_status()));
			contentValues.put("add_time", Integer.valueOf(telOrder.getAdd_time()));
			contentValues.put("pay_time", Integer.valueOf(telOrder.getPay_time()));
			contentValues.put("finish_time", Integer.valueOf(telOrder.getFinish_time()));
			contentValues.put("comment_time", Integer.valueOf(telOrder.getComment_time()));
			contentValues.put("degree", Integer.valueOf(telOrder.getDegree()));
			contentValues.put("comment", String.valueOf(telOrder.getComment()));
			contentValues.put("talk_mark", String.valueOf(telOrder.getTalk_mark()));
			contentValues.put("pay_mark", String.valueOf(telOrder.getPay_mark()));
			contentValues.put("remark", String.valueOf(telOrder.getRemark()));
			contentValues.put("sourceid", Integer.valueOf(telOrder.getSourceid()));
			contentValues.put("activity", Integer.valueOf(telOrder.getActivity()));
			contentValues.put("remainder_talk_time", Integer.valueOf(telOrder.getRemainder_talk_time()));
			contentValues.put("conference", String.valueOf(telOrder.getConference()));
			contentValues.put("update_time", Integer.valueOf(telOrder.getUpdate_time()));
			
			
			// 评论状态有变化且新值为2时，标记为未读
			if(comment_status != Integer.valueOf(telOrder.getComment_status()) && Integer.valueOf(telOrder.getComment_status()) == 2){
				contentValues.put("read_status", 0);
			}
			// 订单状态为3且评论状态不为2时，标记为已读
			if(Integer.valueOf(telOrder.getOrder_status()) == 3 && Integer.valueOf(telOrder.getComment_status()) != 2){
				contentValues.put("read_status", 1);
			}
			getApplicationContext().getContentResolver().update(resultUri, contentValues, null, null);
			return;
		}
}
