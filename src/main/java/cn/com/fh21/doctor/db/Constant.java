/*
 * Builds each content URI once, from the provider's authority and DatabaseHelper's table names, so
 * observers and DoctorProvider always agree on them. Because the provider notifies the URI a write
 * was made on, an observer registered on a base URI with descendants sees both inserts and item
 * changes. ASK_NOTIFY_URI and NOTIFY_URI are the same object, so observers of either get the same
 * notifications.
 */
package cn.com.fh21.doctor.db;

import android.net.Uri;

/** Content URIs of the local tables (served by DoctorProvider) and the push channel settings. */
public class Constant {

	/**
	 * Every URI below is this prefix plus a table name, matching a base URI that DoctorProvider
	 * registers.
	 */
	private static final String BASE = "content://" + DoctorProvider.AUTHORITY + "/";

	/** chat_order: picture-ask orders. */
	public static final Uri NOTIFY_URI = Uri.parse(BASE + DatabaseHelper.ORDER_TABLE);

	/**
	 * Watched by the home ask badge. It is the chat_order URI itself, so every order write
	 * (which notifies NOTIFY_URI) refreshes the badge.
	 */
	public static final Uri ASK_NOTIFY_URI = NOTIFY_URI;

	/** chat_log_auid_1: chat messages of the orders. */
	public static final Uri CHAT_NOTIFY_URI = Uri.parse(BASE + DatabaseHelper.CHATLOG_TABLE);

	/** online_order: phone-consult orders. */
	public static final Uri TELORDER_NOTIFY_URI = Uri.parse(BASE + DatabaseHelper.ONLINEORDER_TABLE);

	/** patientlist: the doctor's patients. */
	public static final Uri PATIENT_NOTIFY_URI = Uri.parse(BASE + DatabaseHelper.PATIENT_TABLE);

	/** userinfo: the logged-in doctor's profile, keyed by uid. */
	public static final Uri USERINFO_NOTIFY_URI = Uri.parse(BASE + DatabaseHelper.USERINFO_TABLE);

	/**
	 * Broker of the MQTT test screen, on the port the service uses: the host the setting "mqtt.host" (a system
	 * property) names, this machine without it. The service takes its broker from the login reply.
	 */
	public static final String MQTT_SERVERURL = "tcp://" + System.getProperty("mqtt.host", "localhost") + ":1883";

	/** Topic prefix of the doctor's message queue ("msg_queue/<uid>/..."). */
	public static final String MSG_QUEUE = "msg_queue/";

	/** Names the MQTT test screen shows for the local and the remote side. */
	public static final String CLIENT_ID = "doctor";
	public static final String SERVER_ID = "server";

	/**
	 * The private constructor prevents instances; only the static fields are used.
	 */
	private Constant() {
	}
}
