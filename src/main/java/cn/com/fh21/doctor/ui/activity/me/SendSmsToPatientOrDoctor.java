/*
 * Takes the Intent returned by the contact picker, reads every phone number of the chosen contact,
 * and posts an SMS request to the server for each number that passes validation. The constructor
 * only stores its inputs and prepares the progress helper and request parameters; sendSms does all
 * the work. Each number is stripped of whitespace and cut to its last 11 characters before it is
 * checked. If the picked contact cannot be read, a dialog asks the user to grant contacts access
 * instead.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.SendSMS;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.utils.RunFlowerUtil;
import cn.com.fh21.doctor.utils.VerifyCheck;
import cn.com.fh21.doctor.view.FeiHuaAlertDialog;

/**
 * 选取了联系人的号码后发短信Dao
 */
public class SendSmsToPatientOrDoctor {

    private Context mContext;

    private String phoneNumber;
    /**
     * Recipient type forwarded unchanged into the SMS request parameters.
     */
    private int type;
    private Intent data;
    private Params params;
    private RunFlowerUtil flower;
    private RequestQueue mQueue;

    /**
     * @param mContext
     * @param data         返回数据
     * @param type         发送对象类型
     * @param rootView
     */
    public SendSmsToPatientOrDoctor(Context mContext, Intent data, int type, ViewGroup rootView) {
        this.mContext = mContext;
        this.data = data;
        this.type = type;
        // rootView is used only by RunFlowerUtil, to show and hide the progress indicator around
        // the request.
        this.flower = new RunFlowerUtil(rootView, mContext);
        this.params=new Params(mContext);
    }

    public void sendSms() {
        // A new queue is built on each call, on the application context so it does not hold a
        // reference to the calling activity.
        mQueue=Volley.newRequestQueue(mContext.getApplicationContext());
        Uri uri = data.getData();
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        // An empty first query means the picked contact could not be read, which is reported as a
        // contacts permission problem.
        if (cursor.moveToFirst()) {
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // The contact id is joined directly into the selection, so every phone row of that
            // contact is returned.
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            while (phone.moveToNext()) {
                phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // The pattern removes all whitespace, so "+86 123 4567 8901" becomes
                // "+8612345678901".
                phoneNumber = phoneNumber.replaceAll("\\s*", "");
                if(phoneNumber.length()>11){
                    // The number keeps its last 11 characters, so "+8612345678901" (14 characters)
                    // becomes "12345678901" and a country prefix is dropped before validation.
                    phoneNumber = phoneNumber.substring(phoneNumber.length()-11);
                }
                if (VerifyCheck.isMobilePhoneVerify(phoneNumber)) {
                    // One request is sent for each valid number, so a contact with two mobile
                    // numbers gets two SMS requests; params reads phoneNumber when the request is
                    // built, so each request keeps its own number.
                    requestInterface();
                } else {
                    // Each invalid number shows its own toast, even when another number of the
                    // same contact was valid.
                    Toast.makeText(mContext, "请选择正确的手机号码", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            showDialog();
        }
    }

    private void requestInterface() {
        GsonRequest<SendSMS> gsonRequest = new GsonRequest<SendSMS>(
                HttpUrlComm.url_sendsms,
                SendSMS.class,
                params.getSendSMS(phoneNumber, type,null),
                new Response.Listener<SendSMS>() {
                    @Override
                    public void onResponse(SendSMS response) {
                        flower.hideProgress();
                        if (response != null && "0".equals(response.getErrno())) {
                            Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // A non-zero errno is turned into a user message by
                            // FeiHuaErrnoNumManage.
                            Toast.makeText(mContext, FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno()), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        flower.hideProgress();
                        // Network error is the default message; only ServerError switches to the
                        // "service busy" text, and a timeout keeps the default.
                        int errmsg = R.string.network_error;
                        if (error instanceof ServerError) {
                            errmsg = R.string.service_busy_try_again_later;
                        } else if (error instanceof TimeoutError) {
                            errmsg = R.string.network_error;
                        }
                        Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                    }
                }
        );
        flower.showProgress();
        mQueue.add(gsonRequest);
    }

    private void showDialog() {

        // The empty second label leaves a single OK button, which only dismisses the dialog.
        final FeiHuaAlertDialog ad = new FeiHuaAlertDialog(mContext, 1, "确定", "");
        ad.setTitle("读取联系人失败！");
        ad.setMessage("请重新设置访问通讯录权限");
        ad.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }


}
