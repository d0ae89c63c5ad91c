/*
 * Loads one referral order from the server each time the screen comes to the front and rebuilds
 * its sections from the reply. The order's status name then decides which action buttons appear,
 * and the last good reply is kept in orderDetail for those actions to read. A load failure shows
 * either the no-network or the server-busy panel, and tapping either panel retries. The 过号 action
 * posts to the server, reports success to the caller through the activity result and then reloads
 * the order.
 */
package cn.com.fh21.doctor.ui.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.TransferOrderDetail;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.ui.activity.bookedconsult.BookedConsult;
import cn.com.fh21.doctor.utils.FeiHuaNetWorkUtil;
import cn.com.fh21.doctor.view.FeiHuaAlertDialog;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 订单详情 of one clinic booking (referral order). Reads the String extras "id" (the order id) and
 * "isFromPatient" ("true" when opened from a patient's booking records).
 * <p>
 * The sections (order, patient, transfer history, evaluation) are built by AddSubViewInParent.
 * The actions depend on the order state:
 * <ul>
 * <li>排队中 (queued): 接收患者 opens PatientClinicTime (comeFrom "1") to give the patient a visit
 * time; 转诊 opens RecommendTransferDoctorActivity to refer the patient to another doctor.</li>
 * <li>待就诊 (waiting): 过号 marks that the patient missed the visit (handlepatient action "pass").
 * The order then leaves the waiting list, so the result Intent carries isCancel = true.</li>
 * </ul>
 */
public class TransferOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Status names are compared exactly with the server's order_status_name text, so any other
     * wording from the server hides all actions.
     */
    private static final String STATUS_QUEUE = "排队中";
    private static final String STATUS_WAITING = "待就诊";

    @ViewInject(R.id.title_bar)
    private TitleBar_layout titlebar;
    @ViewInject(R.id.sv_order_detail)
    private ScrollView sv_order_detail;
    @ViewInject(R.id.info_ll)
    private LinearLayout info_ll;
    @ViewInject(R.id.ll_order_operate)
    private LinearLayout ll_order_operate;
    @ViewInject(R.id.tv_receive_patient)
    private TextView tv_receive_patient;
    @ViewInject(R.id.tv_transfer_patient)
    private TextView tv_transfer_patient;
    @ViewInject(R.id.tv_pass_patient)
    private TextView tv_pass_patient;
    @ViewInject(R.id.mServer_busy)
    private LinearLayout mServer_busy;
    @ViewInject(R.id.mUnnet)
    private LinearLayout mUnnet;

    /**
     * Order id from the "id" extra; sent with both the detail request and the 过号 post, and handed
     * on to the next screens.
     */
    private String orderId;
    /**
     * Kept only to pass on unchanged, still as the String read from the extras, to the referral
     * screen.
     */
    private String isFromPatient;
    /**
     * Last reply that passed the checks in loadDetail; null until the first one, which makes the
     * accept and refer buttons do nothing and keeps the sections hidden while loading.
     */
    private TransferOrderDetail orderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, since it injects the views that initData attaches listeners to.
        initView();
        initData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, so a state changed on another screen (accepted, referred) shows.
        loadDetail();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_transfer_order_detail);
        // Fills every @ViewInject field from the layout just set; before this call they are all
        // null.
        ViewUtils.inject(this);
        // Takes the parent of the layout_id view as the root view kept by BaseActivity.
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        titlebar.setTitle("订单详情");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        orderId = getIntent().getStringExtra("id");
        isFromPatient = getIntent().getStringExtra("isFromPatient");
        tv_receive_patient.setOnClickListener(this);
        tv_transfer_patient.setOnClickListener(this);
        tv_pass_patient.setOnClickListener(this);
        // Both status panels share this activity as click listener, so a tap on either one retries
        // the load.
        mServer_busy.setOnClickListener(this);
        mUnnet.setOnClickListener(this);
    }

    @Override
    public <T> void jumpActivity(Context mContext, Class<T> cls) {

    }

    /**
     * Fetches the order detail; called from onResume, from the retry panels and after a successful
     * 过号, and each call makes a fresh request.
     */
    private void loadDetail() {
        // With no network no request is made: the sections and actions are hidden and only the
        // no-network panel shows.
        if (!FeiHuaNetWorkUtil.isNetworkAvailable(mContext)) {
            sv_order_detail.setVisibility(View.GONE);
            ll_order_operate.setVisibility(View.GONE);
            mUnnet.setVisibility(View.VISIBLE);
            return;
        }
        // Both panels are cleared before a new attempt, so only the result of this attempt decides
        // which one shows.
        mUnnet.setVisibility(View.GONE);
        mServer_busy.setVisibility(View.GONE);
        GsonRequest<TransferOrderDetail> gsonRequest = new GsonRequest<TransferOrderDetail>(
                HttpUrlComm.url_gettransferorderDetail, TransferOrderDetail.class,
                params.getTransferOrder(orderId),
                new Response.Listener<TransferOrderDetail>() {
                    @Override
                    public void onResponse(TransferOrderDetail response) {
                        hideProgress(progressImage_JU_HUA);
                        // A reply counts as good only with errno "0" and an order detail present;
                        // a null reply or a missing detail is handled like a server refusal.
                        if (response != null && "0".equals(response.getErrno())
                                && response.getOrderDetail() != null) {
                            showDetail(response);
                        } else {
                            mServer_busy.setVisibility(View.VISIBLE);
                            // The server's errmsg is shown only when it has text; otherwise the
                            // busy panel alone signals the failure.
                            if (response != null && !TextUtils.isEmpty(response.getErrmsg())) {
                                Toast.makeText(mContext, response.getErrmsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress(progressImage_JU_HUA);
                // Same split as the other booking screens: server errors show the busy panel,
                // everything else the no-network panel.
                if (error instanceof ServerError) {
                    mServer_busy.setVisibility(View.VISIBLE);
                } else {
                    mUnnet.setVisibility(View.VISIBLE);
                }
            }
        });
        // The old sections stay until the new reply replaces them.
        if (orderDetail == null) {
            sv_order_detail.setVisibility(View.GONE);
            ll_order_operate.setVisibility(View.GONE);
        }
        // The spinner shows before the request is queued, and every listener path hides it again.
        showProgress(progressImage_JU_HUA);
        mQueue.add(gsonRequest);
    }

    /**
     * Draws a good reply and picks the visible actions from its status.
     */
    private void showDetail(TransferOrderDetail detail) {
        // Stored before drawing, so the action buttons read the same reply that is on screen.
        orderDetail = detail;
        // Old sections are removed first; without this, each reload would add another copy below
        // the last.
        info_ll.removeAllViews();
        new AddSubViewInParent(mContext, info_ll, detail).addView();
        sv_order_detail.setVisibility(View.VISIBLE);

        String status = detail.getOrderDetail().getOrder_status_name();
        // Each branch sets every button explicitly, because a reload can move the order from one
        // state to another while the screen stays open.
        if (STATUS_QUEUE.equals(status)) {
            ll_order_operate.setVisibility(View.VISIBLE);
            tv_receive_patient.setVisibility(View.VISIBLE);
            tv_transfer_patient.setVisibility(View.VISIBLE);
            tv_pass_patient.setVisibility(View.GONE);
        } else if (STATUS_WAITING.equals(status)) {
            ll_order_operate.setVisibility(View.VISIBLE);
            tv_receive_patient.setVisibility(View.GONE);
            tv_transfer_patient.setVisibility(View.GONE);
            tv_pass_patient.setVisibility(View.VISIBLE);
        } else {
            // Finished, referred or cancelled orders can only be read.
            ll_order_operate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_receive_patient:
                receivePatient();
                break;
            case R.id.tv_transfer_patient:
                transferPatient();
                break;
            case R.id.tv_pass_patient:
                showPassDialog();
                break;
            case R.id.mServer_busy:
            case R.id.mUnnet:
                // Retries only once the network is back; otherwise the panel stays and a toast
                // says the network is weak.
                if (FeiHuaNetWorkUtil.isNetworkAvailable(mContext)) {
                    loadDetail();
                } else {
                    Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 接收患者: PatientClinicTime picks the visit time and sends handlepatient "succ", then opens
     * this screen again for the order.
     */
    private void receivePatient() {
        // Ignored until a detail reply has arrived, since the extras below come from it.
        if (orderDetail == null) {
            return;
        }
        Intent intent = new Intent(mContext, PatientClinicTime.class);
        intent.putExtra("comeFrom", "1");
        intent.putExtra("orderId", orderId);
        // The patient's wish is shown, and confirmed as it is unless the doctor picks a slot or a time.
        intent.putExtra("timeString", orderDetail.getOrderDetail().getVt_or_evt());
        intent.putExtra("timespan", orderDetail.getOrderDetail().getTimespan());
        intent.putExtra("expect_visittime", orderDetail.getOrderDetail().getExpect_visittime());
        startActivity(intent);
    }

    /**
     * 转诊: the recommended doctors screen passes these extras on to ApplyForTransferActivity.
     */
    private void transferPatient() {
        if (orderDetail == null) {
            return;
        }
        Intent intent = new Intent(mContext, RecommendTransferDoctorActivity.class);
        // A missing patient section gives an empty name rather than a failure.
        String patientName = orderDetail.getPatientInfo() == null ? "" : orderDetail.getPatientInfo().getName();
        intent.putExtra("patientName", patientName);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isFromPatient", isFromPatient);
        startActivity(intent);
    }

    /**
     * Sets up the confirmation dialog for 过号; only the positive button leads to passPatient, the
     * negative one just dismisses.
     */
    private void showPassDialog() {
        final FeiHuaAlertDialog alertDialog = new FeiHuaAlertDialog(mContext, 0, "确定", "取消");
        alertDialog.setTitle("");
        alertDialog.setMessage("确定该患者已过号？");
        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the request starts, so the dialog is gone while the spinner
                // shows.
                alertDialog.dismiss();
                passPatient();
            }
        });
        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 过号: POST handlepatient with action "pass". On success the waiting tab that opened this
     * screen (request 100) is told to reload.
     */
    private void passPatient() {
        // Checked before building the request, so with no network nothing is posted and the toast
        // is the only feedback.
        if (!FeiHuaNetWorkUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
            return;
        }
        GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(
                Request.Method.POST,
                HttpUrlComm.url_handlepatient,
                Captchar.class,
                params.getHandlepatient(orderId, "pass", "", ""),
                new Response.Listener<Captchar>() {
                    @Override
                    public void onResponse(Captchar response) {
                        hideProgress(progressImage_JU_HUA);
                        if (response != null && "0".equals(response.getErrno())) {
                            // Sets the static flag BookedConsult.havBeenDone, shared across
                            // screens, before reporting the result.
                            BookedConsult.havBeenDone = true;
                            Intent data = new Intent();
                            data.putExtra("isCancel", true);
                            // setResult only records the result; the caller receives isCancel =
                            // true when this screen finishes, not at this point.
                            setResult(RESULT_OK, data);
                            Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                            // Reloads so the new state shows; if the server no longer reports 待就诊,
                            // the action bar is hidden.
                            loadDetail();
                        } else {
                            // Default text, replaced by the server's errmsg when one is sent.
                            String errmsg = "提交未成功";
                            if (response != null && !TextUtils.isEmpty(response.getErrmsg())) {
                                errmsg = response.getErrmsg();
                            }
                            Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress(progressImage_JU_HUA);
                String errmsg = "提交未成功";
                if (error instanceof ServerError) {
                    errmsg = "服务器繁忙，请稍候再试";
                } else if (error instanceof TimeoutError || error instanceof HttpOkErrorNoError) {
                    errmsg = "网络不给力";
                }
                Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
            }
        });
        // Same pattern as loadDetail: the spinner shows first, and both listeners hide it.
        showProgress(progressImage_JU_HUA);
        mQueue.add(gsonRequest);
    }
}
