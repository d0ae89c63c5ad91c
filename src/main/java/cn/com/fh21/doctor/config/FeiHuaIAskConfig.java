/*
 * Holds settings as public static fields that are not final. Any code can change them at run time,
 * and every reader sees the change at once. The essay flags are held as strings, while the SMS
 * types are ints.
 */
package cn.com.fh21.doctor.config;

/**
 * App-wide settings and flags.
 */
public class FeiHuaIAskConfig {

	/** Sent as "appid" with every API call. */
	public static String appid = "android_doctor";

	/** Timeout of every API call, in seconds (no retries). */
	public static int outtimer = 10;

	/**
	 * Whether an expired-session errno may still send the user to the login screen. Cleared by
	 * the first such reply, set again by a login, so only one logout happens per session.
	 */
	public static boolean isjump = true;

	/** The ORMLite database of drafts and published essays (not db.DatabaseHelper's file). */
	public static String DATABASE_NAME = "fh_doctor_essay.db";
	public static int DATABASE_VERSION = 1;

	/**
	 * Values of the "flag" extra that tells the essay screens where an essay comes from; the
	 * first three match BaseActivity's FLAG_* (1 draft, 2 published, 3 being published).
	 */
	public static String FLAG_DRAFTESSAY = "1";
	public static String FLAG_ESSAYDETAIL = "2";
	public static String FLAG_PUBLISHESSAY = "3";
	public static String FLAG_NEWESSAY = "4";

	/** True until the essay list has been loaded once (no local copy yet). */
	public static boolean isFirstToEssay = true;

	/** sendsms "type": who the SMS invites (the same codes as createqrcode). */
	public static int SEND_SMS_DOCTOR = 1;
	public static int SEND_SMS_PATIENT = 2;

	/** Share texts; each title follows the doctor's nickname. */
	public static String SHARE_TO_PATIENT_TITLE = "医生的诊所";
	/**
	 * The patient texts invite patients to follow the doctor's clinic by QR code; the doctor texts
	 * invite other doctors to open their own online clinic.
	 */
	public static String SHARE_TO_PATIENT_CONTENT = "扫码关注我的诊所，随时向我咨询病情、预约就诊。";
	public static String SHARE_TO_DOCTOR_TITLE = "医生邀请您加入";
	public static String SHARE_TO_DOCTOR_CONTENT = "开通自己的网上诊所，在线为患者解答、管理患者。";

}
