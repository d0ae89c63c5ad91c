/*
 * Test screen for sending chat text over MQTT. The send button wraps the typed text in a JSON chat
 * message, connects a fresh client, publishes the message to a fixed topic and echoes it into the
 * text view. Incoming results are expected through the static handler, which appends them to the
 * same view, and the last client is disconnected when the activity is destroyed.
 */
package cn.com.fh21.doctor.mqtt;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.client.mqttv3.AbstractMqttCallback;
import cn.com.fh21.doctor.client.mqttv3.IMqttDeliveryToken;
import cn.com.fh21.doctor.client.mqttv3.MqttClient;
import cn.com.fh21.doctor.client.mqttv3.MqttException;
import cn.com.fh21.doctor.client.mqttv3.MqttSecurityException;
import cn.com.fh21.doctor.client.mqttv3.MqttTopic;
import cn.com.fh21.doctor.client.mqttv3.internal.wire.MqttPublish;
import cn.com.fh21.doctor.client.mqttv3.persist.MemoryPersistence;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.model.bean.ChatList;
import cn.com.fh21.doctor.model.bean.Content;
import cn.com.fh21.doctor.model.bean.MqttSendMsg;
import cn.com.fh21.doctor.model.bean.OrderChatList;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.StringUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends Activity {

	// Message handler
	public static Handler handler;
	/**
	 * Quality of service used for each publish; because it is public and static, any code that
	 * changes it affects later sends.
	 */
	public static int qualitiesOfService = 1;
	private TextView textView;
	private Button button;
	private EditText editText;

	// monitor observer
	private OrderObserver orderObserver = null;
	private ChatObserver chatObserver = null;

	String order_id = "123";

	private int id = 0;
	List<ChatList> chatList = new ArrayList<ChatList>();
	List<OrderChatList> orderList = new ArrayList<OrderChatList>();

	private MqttClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mqtt_test);

		editText = (EditText) findViewById(R.id.eidt_text);
		textView = (TextView) findViewById(R.id.text_view);
		button = (Button) findViewById(R.id.send_button);

		// message handler
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// The handler ignores msg.what and treats every message object as a list of
				// ChatList, showing the first element's content followed by the whole object's
				// text passed through StringUtil.unicodeToUtf8.
				List<ChatList> list = (List<ChatList>) msg.obj;
				String utf8msg = StringUtil.unicodeToUtf8(msg.obj.toString());

				textView.setText(textView.getText().toString() + "\n"
						+ "---远程接受--->" + Constant.SERVER_ID + ":"+list.get(0).getContent()+utf8msg);
			}
		};

		// send message button
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg = editText.getText().toString();

				// Empty input only shows a toast; nothing is built, connected or sent.
				if (msg == null || msg.equals("")) {
					Toast.makeText(MainActivity.this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				Content content = new Content();
				content.setContent(msg);
				// Both timestamps are epoch milliseconds written as decimal strings.
				content.setLasttime(new Date().getTime() + "");

				MqttSendMsg smsg = new MqttSendMsg();
				smsg.setType("chat");
				smsg.setCtime(new Date().getTime() + "");
				smsg.setContent(content);

				Gson gson = new Gson();
				String jsonMsg = gson.toJson(smsg);
				// A new client with in-memory persistence is created on every click, replacing the
				// previous reference. The previous one is disconnected first; the latest one is
				// disconnected in onDestroy.
				try {
					if (client != null) {
						try {
							client.disconnect();
						} catch (MqttException e) {
							e.printStackTrace();
						}
					}
					// 初始化
					client = new MqttClient(Constant.MQTT_SERVERURL,
							MqttClient.generateClientId(),
							new MemoryPersistence());

					client.setTimeToWait(3000);
					client.connect();
					client.setCallback(new AbstractMqttCallback() {

						@Override
						public void connectionLost(Throwable cause) {
							try {
								// count is an activity field that is never reset, so across all
								// clients created here at most three reconnects are made, at
								// counts 0, 1 and 2; it grows only after connect returns, so an
								// attempt that throws does not use one up.
								if (count <= 2) {
									client.connect();
									count++;
								}
							} catch (MqttSecurityException e) {
								e.printStackTrace();
							} catch (MqttException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void deliveryComplete(IMqttDeliveryToken token) {
							super.deliveryComplete(token);
						}

						@Override
						public void messageArrived(String topic,
								MqttPublish publishMessage) throws Exception {
							super.messageArrived(topic, publishMessage);
						}
					});

					String Cid = SharedPrefsUtil.getValue(
							getApplicationContext(), "cid", "");
					MqttTopic temperatureTopic = client
							.getTopic(Constant.MSG_QUEUE+"1886/chat/82");
					// Published to the fixed topic under MSG_QUEUE with the retained flag set; the
					// local echo and the clearing of the input happen only when publishing throws
					// no MqttException.
					temperatureTopic.publish(jsonMsg.getBytes(),
							qualitiesOfService,
							true);

					textView.setText(textView.getText().toString() + "\n"
							+ "---本地发送--->" + Constant.CLIENT_ID + "：" + msg);

					editText.setText("");
				} catch (MqttException e) {
					// Any MQTT failure in connecting or publishing is only logged, and the input
					// text stays in place.
					L.e( e.getMessage());
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A failure to disconnect here is printed and does not stop destruction.
		try {
			if (client != null) {
				client.disconnect();
			}
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Watches the ask notify URI and the chat notify URI, including the URIs below them, with the
	 * two observer fields.
	 */
	private void registerContentObservers() {
		getContentResolver().registerContentObserver(Constant.NOTIFY_URI, true,
				orderObserver);
		getContentResolver().registerContentObserver(Constant.CHAT_NOTIFY_URI,
				true, chatObserver);
	}

	/**
	 * Reconnect counter, read and increased by the connectionLost callback.
	 */
	private int count = 0;

}
