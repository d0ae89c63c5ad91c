/*
 * Lets a doctor transfer an order to another doctor with a remark of at most 200 characters, then
 * switches the screen into a success state. The patient, doctor and hospital names from the intent
 * form the confirmation text, and the order id and target doctor uid are read from the intent when
 * the request is sent. The submit button runs commitTransfer, which checks the trimmed remark
 * length and then posts through the shared Volley queue; errno "0" triggers commitSuccess. After
 * success, both the title-bar back button and the back key go through returnTransferQueue.
 */
package cn.com.fh21.doctor.ui.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.SetReferral;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.ui.activity.bookedconsult.BookedConsult;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.StringUtil;
import cn.com.fh21.doctor.view.FeiHuaAlertDialog;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ApplyForTransferActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.titlebar_apply_for_transfer)
    private TitleBar_layout titlebar;
    @ViewInject(R.id.ev_transfer_remark_aftaty)
    private EditText ev_transfer_remark_aftaty;
    @ViewInject(R.id.tv_info_aftaty)
    private TextView tv_info_aftaty;
    @ViewInject(R.id.tv_text_count)
    private TextView tv_text_count;
    @ViewInject(R.id.tv_call_num)
    private TextView tv_call_num;
    @ViewInject(R.id.tv_check_order)
    private TextView tv_check_order;
    @ViewInject(R.id.transfer_success)
    private LinearLayout transfer_success;
    private TextView tv;
    /**
     * Set only in commitSuccess; onKeyDown reads it to change where the back key leads.
     */
    private boolean isCommitSuccess;
    private String newOrderId;
    /**
     * Assigned when the request is built; the check-order click passes it as the "id" extra.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData(savedInstanceState);
        initEvent();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_apply_for_transfer);
        ViewUtils.inject(this);
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        titlebar.setTitle("申请转诊");
        tv = addTitleBarTextView(R.string.common_submit);
        titlebar.addRightView(tv);
        tv_check_order.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String patientName = getIntent().getStringExtra("patientName");
        String doctorName = getIntent().getStringExtra("doctorName");
        String doctorHos = getIntent().getStringExtra("doctorHos");
        String hint = "您正在将患者" + patientName + "转诊给<br>" + doctorHos + "的<font color='#ff931e'>" + doctorName + "</font>医生";
        tv_info_aftaty.setText(Html.fromHtml(hint));
        // Ties the remark field to the counter view with a 0-200 range; commitTransfer checks the
        // length again on submit.
        StringUtil.wordCount(ev_transfer_remark_aftaty, tv_text_count, 0, 200);
    }

    private void initEvent() {
        tv_call_num.setOnClickListener(this);
        tv_check_order.setOnClickListener(this);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitTransfer();
            }
        });
    }

    private void commitTransfer(){
        closeSoftInputMethod(ev_transfer_remark_aftaty);

        // The length is measured after trimming, so leading and trailing spaces don't count;
        // exactly 200 characters is accepted.
        if (ev_transfer_remark_aftaty.getText().toString().trim().length() > 200){
            showMyDialog(1);
        }else{
            requestInterface();
        }
    }

    private void requestInterface(){
        String remark = ev_transfer_remark_aftaty.getText().toString().trim();
        String doctorUid = getIntent().getStringExtra("doctoruid");
        orderId = getIntent().getStringExtra("orderId");
        // method 1 = POST
        GsonRequest<SetReferral> gsonRequest = new GsonRequest<SetReferral>(Request.Method.POST, HttpUrlComm.url_setreferral, SetReferral.class, params.getSetReferral(orderId, remark, doctorUid), new Response.Listener<SetReferral>() {
            @Override
            public void onResponse(SetReferral response) {
                hideProgress();
                // Errno "0" means success. Otherwise the server message is toasted and the screen
                // stays editable, so the user can submit again.
                if ("0".equals(response.getErrno())){
                    commitSuccess();
                }else{
                    Toast.makeText(mContext, response.getErrmsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                // Both callbacks hide the progress indicator, so it is taken down whether the
                // request succeeds or fails.
                Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
        // Progress is shown before the request is queued, so each callback has an indicator to
        // hide.
        showProgress();
        mQueue.add(gsonRequest);
    }

    private void commitSuccess(){
        isCommitSuccess = true;
        BookedConsult.havBeenDone = true;
        // Hiding submit and disabling the remark stops a second submission of the same order.
        tv.setVisibility(View.INVISIBLE);
        transfer_success.setVisibility(View.VISIBLE);
        ev_transfer_remark_aftaty.setEnabled(false);
        tv_check_order.setOnClickListener(this);

        // Replaces the title-bar back handler, so leaving after success goes through
        // returnTransferQueue.
        titlebar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnTransferQueue();
            }
        });
    }

    private void returnTransferQueue(){
        Intent intent;
        // isFromPatient is compared as the string "true", not read as a boolean extra. The patient
        // uid and username for the list are read from shared preferences.
        if ("true".equals(getIntent().getStringExtra("isFromPatient"))){
            intent = new Intent(mContext, TransferOrderListActivity.class);
            String patientUid = SharedPrefsUtil.getValue(this, "patientuid_transferorderlistactivity", "");
            String username = SharedPrefsUtil.getValue(this, "username_transferorderlistactivity", "");
            intent.putExtra("patientUid", patientUid);
            intent.putExtra("username", username);
        }else{
            intent = new Intent(mContext, BookedConsult.class);
        }
        // CLEAR_TOP brings an existing instance of the target to the front and removes the
        // activities above it, including this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public <T> void jumpActivity(Context mContext, Class<T> cls) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_check_order:
                Intent transferOrderIntent = new Intent(mContext,TransferOrderDetailActivity.class);
                transferOrderIntent.putExtra("id", orderId);
                transferOrderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(transferOrderIntent);
                break;
            case R.id.tv_call_num:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01000000000"));
                startActivity(callIntent);
                break;
        }
    }

    /**
     * i picks the message: 1 for the 200-character limit and 2 for an empty remark; any other
     * value leaves the message unset.
     */
    private void showMyDialog(final int i) {
        final FeiHuaAlertDialog alertDialog = new FeiHuaAlertDialog(mContext, 1, "确定", "取消");
        alertDialog.setTitle("");
        switch (i) {
            case 1:
                alertDialog.setMessage("最多可输入200个字！");
                break;
            case 2:
                alertDialog.setMessage("转诊备注不能为空！");
                break;
        }
        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After success, back first calls returnTransferQueue and then still passes the event to
        // super, so the default back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果返回键按下
            if (isCommitSuccess){
                returnTransferQueue();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
