/*
 * Turns JPush broadcasts into log lines, a push-alias refresh, or a screen launch. onReceive
 * dispatches on the intent action. For a notification tap, it parses the JSON string stored under
 * "cn.jpush.android.EXTRA" and checks its uid against the uid saved through SharedPrefsUtil. It
 * then picks an activity from the appJump code, sometimes after checking local order data through
 * DbUtils or a content provider. Any exception during tap handling falls back to opening
 * MyNewsActivity with the original extras.
 */
package cn.com.fh21.doctor.model.bean;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.login.LoginActivity;
import cn.com.fh21.doctor.mynews.MyNewsActivity;
import cn.com.fh21.doctor.picask.QuestionDetailsMainActivity;
import cn.com.fh21.doctor.setting.HistoryFeedBackActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.NewQuestionDetailActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.PicAskOrderListActivity;
import cn.com.fh21.doctor.ui.activity.phonecounseling.OrderDetailActivity;
import cn.com.fh21.doctor.ui.activity.phonecounseling.PhoneCounselingActivity;
import cn.com.fh21.doctor.ui.activity.transfer.TransferOrderDetailActivity;
import cn.com.fh21.doctor.utils.DbUtils;
import cn.com.fh21.doctor.utils.IMEIUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;

/**
 * Handles JPush broadcasts. Only a tap on a notification starts a screen; every other action is
 * logged or, on reconnect, triggers setPushAlias. The fields hold values from the latest
 * notification tap.
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Holds the intent built for the current tap; every branch that starts a screen assigns it
     * first, so no earlier value is ever launched.
     */
    private Intent jumpIntent;// 跳转的意图intent对象
    private static final String TAG = "JPush";
    /**
     * appJump code of the last tapped notification, -1 until a tap is parsed; codes 1 and 4
     * through 10 have their own screen, any other value goes to the main screen.
     */
    private int appjump = -1;
    /**
     * id names the target record and uid must match the logged-in user; both are overwritten on
     * each tap before use.
     */
    private String id = null;
    private String uid = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The log line is written before dispatch, so every action, unhandled ones included, shows
        // its full extras via printBundle.
        L.d(TAG,
                "[MyReceiver] onReceive - " + intent.getAction()
                        + ", extras: " + printBundle(bundle));
        bundle.getString("cn.jpush.android.EXTRA");
        // Six JPush actions are recognised by comparing the action string; anything else only
        // reaches the final log line.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle
                    .getString(JPushInterface.EXTRA_REGISTRATION_ID);
            L.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
                .getAction())) {
            L.d(TAG,
                    "[MyReceiver] 接收到推送下来的自定义消息: "
                            + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
                .getAction())) {
            L.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle
                    .getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            L.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
                .getAction())) {
            // A missing extra reads as false, so it is treated like a disconnect.
            boolean connected = intent.getBooleanExtra(
                    JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            // Reconnecting calls setPushAlias only when DoctorApplication.issucceed is already set.
            // A disconnect does nothing.
            if (connected) {
                if(DoctorApplication.issucceed){
                    // The device IMEI from IMEIUtil is used as the alias.
                    DoctorApplication.setPushAlias(context, IMEIUtil.getImei(context));
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                .getAction())) {
            L.d(TAG, "[MyReceiver] 用户点击打开了通知");
            try {
                // For example {"appJump":6,"id":"123","uid":"88"} yields appjump 6, id "123" and
                // uid "88"; a missing key or non-JSON text throws JSONException and lands in the
                // catch block.
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                JSONObject jsonObject = new JSONObject(extras);
                appjump = jsonObject.getInt("appJump");
                id = jsonObject.getString("id").toString();
                uid = jsonObject.getString("uid").toString();//消息中的uid
                // The saved "uid" preference reads "0" when nothing is stored, so a message for
                // uid "88" while "0" or another uid is saved takes the login branch, and so does
                // an empty uid.
                if (!TextUtils.isEmpty(uid) && uid.equals(SharedPrefsUtil.getValue(context,"uid","0"))) {//调转到相应的界面
                    // Only a non-null, non-empty id reaches the switch; an empty id opens the main
                    // screen instead.
                    if (id != null && !"".trim().equals(id)) {

                        // Case order in the source does not matter; codes 2, 3 and unknown values
                        // use default.
                        switch (appjump) {
                            case 1:
                                jumpIntent = new Intent(context, MyNewsActivity.class);
                                // The whole push Bundle is forwarded, so MyNewsActivity sees the
                                // same JPush extras this receiver got.
                                jumpIntent.putExtras(bundle);
                                // NEW_TASK is required because the receiver's Context is not an
                                // Activity; CLEAR_TOP reuses an existing instance of the target by
                                // finishing the activities above it.
                                jumpIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(jumpIntent);
                                break;

                            case 4:
                                jumpIntent = new Intent(context,
                                        HistoryFeedBackActivity.class);
                                jumpIntent.putExtra("id", id);
                                jumpIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(jumpIntent);
                                break;
                            case 5:// 传过去一个id即可
                                jumpIntent = new Intent(
                                        context,
                                        QuestionDetailsMainActivity.class);
                                jumpIntent.putExtra("questionID", id);
                                jumpIntent.putExtra("currentList", "AskMeList");
                                jumpIntent.putExtra("isChaseList", true);
                                jumpIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(jumpIntent);
                                break;
                            case 6: // 电话预约
                                jumpIntent = new Intent(context,
                                        OrderDetailActivity.class);
                                jumpIntent.putExtra("id", id);
                                jumpIntent.putExtra("from", "1");
                                jumpIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(jumpIntent);
                                break;
                            case 7:// 本地有该订单的问题时进入问题详情，否则进入主界面
                                DbUtils db = new DbUtils(context);
                                // The question screen opens only when the order exists locally and
                                // has a non-empty quid; an order missing from the local database
                                // falls back to NewMainActivity.
                                OrderChatList order = db.getOrderFromDB(id);
                                if(order != null && !TextUtils.isEmpty(order.getQuid())){
                                    jumpIntent = new Intent(context, NewQuestionDetailActivity.class);
                                    jumpIntent.putExtra("id", id);
                                    jumpIntent.putExtra("type", 1);
                                }else{
                                    jumpIntent = new Intent(context, NewMainActivity.class);
                                }
                                jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(jumpIntent);
                                break;
                            case 9:// 图文有新回复
                                // Long.parseLong needs a numeric id: id "42" queries NOTIFY_URI
                                // with /42 appended, while "abc" throws NumberFormatException and
                                // the catch block opens MyNewsActivity.
                                Uri uri = ContentUris.withAppendedId(
                                        Constant.NOTIFY_URI, Long.parseLong(id));
                                Cursor c = context.getContentResolver().query(uri, null,
                                        null, null, null);
                                // A null cursor or zero rows means no matching local record, so
                                // the main screen opens.
                                if (c != null && c.getCount() != 0) {
                                    jumpIntent = new Intent(context, PicAskOrderListActivity.class);
                                } else {
                                    jumpIntent = new Intent(context, NewMainActivity.class);
                                }
                                // Only the row count is needed, so the cursor is closed before
                                // launching in both outcomes.
                                if (c != null) {
                                    c.close();
                                }
                                jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(jumpIntent);
                                break;
                            case 8:// 有电话预约
                                // Same pattern as case 9 against TELORDER_NOTIFY_URI, except that
                                // the phone-counseling screen also receives the id.
                                Uri telUri = ContentUris.withAppendedId(
                                        Constant.TELORDER_NOTIFY_URI, Long.parseLong(id));
                                Cursor telC = context.getContentResolver().query(telUri, null,
                                        null, null, null);
                                if (telC != null && telC.getCount() != 0) {
                                    jumpIntent = new Intent(context, PhoneCounselingActivity.class);
                                    jumpIntent.putExtra("id", id);
                                } else {
                                    jumpIntent = new Intent(context, NewMainActivity.class);
                                }
                                if (telC != null) {
                                    telC.close();
                                }
                                jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(jumpIntent);
                                break;
                            case 10:// 转诊订单
                                jumpIntent = new Intent(context, TransferOrderDetailActivity.class);
                                jumpIntent.putExtra("id", id);
                                jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(jumpIntent);
                                break;
                            default://进入应用的主界面
                                jumpIntent = new Intent(context, NewMainActivity.class);
                                jumpIntent.putExtras(bundle);
                                jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(jumpIntent);
                                break;
                        }
                    } else {//有可能是异常问题，也要启动主界面
                        jumpIntent = new Intent(context, NewMainActivity.class);
                        jumpIntent.putExtras(bundle);
                        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(jumpIntent);
                    }
                } else {
                    //消息不属于当前登录用户---还原登录状态并跳转登录界面
                    jumpIntent = new Intent(context, LoginActivity.class);
                    jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // uid is reset to "0", the same default the comparison above reads, together
                    // with saltkey, versionFlag and flagdown, before the login screen starts.
                    SharedPrefsUtil.putValue(context, "saltkey", "0");
                    SharedPrefsUtil.putValue(context, "uid", "0");
                    SharedPrefsUtil.putValue(context, "versionFlag", false);
                    SharedPrefsUtil.putValue(context, "flagdown", "0");
                    context.startActivity(jumpIntent);
                }

            } catch (Exception e) {
                // Failures in parsing, the local lookups or a launch all end here, and the
                // fallback screen gets the original extras.
                e.printStackTrace();
                jumpIntent = new Intent(context, MyNewsActivity.class);
                jumpIntent.putExtras(bundle);
                jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(jumpIntent);
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
                .getAction())) {
            L.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
                    + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else {
            L.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each key is read with the getter for its known type: the notification id as int, the
        // connection flag as boolean, all others as String. A non-String value under another key
        // shows as null because Bundle.getString returns null on a type mismatch. An empty Bundle
        // yields an empty string.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else  {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
