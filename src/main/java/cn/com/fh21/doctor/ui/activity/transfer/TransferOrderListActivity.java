/*
 * Shows the referral bookings one patient made with this doctor, fetched from the server each time
 * the screen resumes. onCreate sets up the layout and a count header, reads patientUid and
 * username from the intent and saves them to shared preferences, then wires item clicks to open
 * the detail screen. A successful response fills the header with the total in orange and either
 * builds the adapter or swaps in the new rows. On failure the tv_nothing notice appears and
 * tapping it requests again. Because the header is list position 0, row positions are one more
 * than their index in list.
 */
package cn.com.fh21.doctor.ui.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.GetPatientBooking;
import cn.com.fh21.doctor.model.bean.GetPatientBookingList;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 转诊单列表
 */
public class TransferOrderListActivity extends BaseActivity {
    /**
     * Matched against getOrder_status() in the row adapter; FIRST_VISIT is also compared with the
     * pay type, where the value 1 shows 医保.
     */
    private static final int FIRST_VISIT = 1;  //排队就诊
    private static final int PENDING_VISIT = 2; //待就诊
    private static final int COMPLETE_VISIT = 4;  //就诊完成

    /**
     * Codes passed to networkError to pick the empty-state message and icon.
     */
    protected static final int SERVICE_BUSY = 100;
    protected static final int NO_NET = 200;
    /**
     * Matched against getIs_visited(); for any other value the row's visit type text is not set.
     */
    private static final int QUEUE_VISIT = 1;
    private static final int RETURN_VISIT = 2;

    @ViewInject(R.id.title_bar)
    private TitleBar_layout titlebar;
    @ViewInject(R.id.transfer_number_list)
    private ListView transfer_number_list;
    @ViewInject(R.id.tv_nothing)
    private TextView tv_nothing;
    private LinearLayout ll_count_info;
    private TextView tv_count_info;
    private QuickAdapter<GetPatientBooking> mAdapter;
    /**
     * Latest server result, read by the click listener to map positions to items; null until the
     * first successful response.
     */
    private ArrayList<GetPatientBooking> list;
    private String patientUid;
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again every time the screen returns to the foreground, for example
        // after coming back from the detail screen.
        requestInterface();
    }

    @Override
    public <T> void jumpActivity(Context mContext, Class<T> cls) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_transfer_order_list);
        ViewUtils.inject(this);
        // Assigns the inherited rootView field the parent of the layout's root view.
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        titlebar.setTitle(R.string.transfer_record);
        //初始化头部
        ll_count_info = (LinearLayout) View.inflate(mContext, R.layout.tv_count_info, null);
        tv_count_info = (TextView) ll_count_info.findViewById(R.id.tv_count_info);
        // The check keeps one header only, and that header sits at position 0.
        if (transfer_number_list.getHeaderViewsCount() == 0) {
            transfer_number_list.addHeaderView(ll_count_info);
        }
    }

    public void initData() {
        patientUid = getIntent().getStringExtra("patientUid");
        username = getIntent().getStringExtra("username");
        // Saved under keys specific to this screen.
        SharedPrefsUtil.putValue(this, "patientuid_transferorderlistactivity", patientUid);
        SharedPrefsUtil.putValue(this, "username_transferorderlistactivity", username);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    private void initEvent() {
        transfer_number_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so position n maps to list index n-1; tapping position
                // 3 opens the booking at list.get(2). isFromPatient is sent as the string "true",
                // not a boolean.
                if (position!=0){//去除头
                    Intent intent_order_list_detail = new Intent(mContext, TransferOrderDetailActivity.class);
                    intent_order_list_detail.putExtra("id", list.get(position-1).getId());
                    intent_order_list_detail.putExtra("isFromPatient", "true");
                    startActivity(intent_order_list_detail);
                }
            }
        });

    }

    private String getOrangeStr(String text) {
        // Wraps text in a font tag for Html.fromHtml; getOrangeStr("5次") becomes orange "5次".
        return "<font color='#ff931e'>" + text + "</font>";
    }

    private void requestInterface() {
        GsonRequest<GetPatientBookingList> request = new GsonRequest<GetPatientBookingList>(HttpUrlComm.url_getpatientbooking, GetPatientBookingList.class, params.getPatientBooking(patientUid), new Response.Listener<GetPatientBookingList>() {
            @Override
            public void onResponse(GetPatientBookingList response) {
                // Progress is hidden for any response; when errno is not "0" the previous header
                // and rows stay as they were and no notice is shown.
                hideProgress();
                if (response != null && ("0").equals(response.getErrno())) {
                    tv_nothing.setVisibility(View.GONE);
                    tv_count_info.setText("");//使其不会进行累加
                    // setText replaces the text, then append adds the orange total once; a
                    // username "A" with total 3 shows "A 共向您门诊预约3次" with "3次" in orange.
                    tv_count_info.setText(username + " 共向您门诊预约");
                    tv_count_info.append(Html.fromHtml(getOrangeStr(response.getTotal() + "次")));
                    list = response.getResult();
                    // The adapter is built once and bound to the ListView; later responses replace
                    // its rows in place.
                    if (mAdapter == null) {
                        initAdapter(response.getResult());
                        transfer_number_list.setAdapter(mAdapter);
                    } else {
                        mAdapter.replaceAll(list);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A ServerError shows the busy message; a timeout and every other error show the
                // no-network message.
                if (error instanceof ServerError) {
                    networkError(SERVICE_BUSY);
                } else if (error instanceof TimeoutError) {
                    networkError(NO_NET);
                } else {
                    networkError(NO_NET);
                }
            }
        });
        // Progress is shown before queuing; the success path hides it directly and the error path
        // through networkError.
        showProgress();
        mQueue.add(request);
    }

    private void initAdapter(List<GetPatientBooking> list) {

        mAdapter = new QuickAdapter<GetPatientBooking>(mContext, R.layout.item_trans_order, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, GetPatientBooking item) {

                // Integer.valueOf parses the string field, so a null or non-numeric value throws
                // NumberFormatException during row binding.
                switch (Integer.valueOf(item.getIs_visited())) {
                    case QUEUE_VISIT:
                        helper.setText(R.id.tv_visit_type, "初诊");
                        break;
                    case RETURN_VISIT:
                        helper.setText(R.id.tv_visit_type, "复诊（第" + item.getVisit_times() + "次）");
                        break;
                }
                // Pay type 1 shows 医保, 2 shows 自费, anything else an empty string; the text is only
                // set for queued bookings.
                int payType = Integer.valueOf(item.getRecouptype());
                // Only status 1 shows pay type and submit time; statuses 2 and 4 hide those views;
                // any other status leaves the row's labels and visibility unchanged.
                switch (Integer.valueOf(item.getOrder_status())) {
                    case FIRST_VISIT:
                        setVisible(helper, true);
                        helper.setText(R.id.tv_order_state, R.string.queue_visit);
                        helper.setText(R.id.tv_hope_time_title, "期望就诊时间：");
                        helper.setText(R.id.tv_pay_type, payType == FIRST_VISIT ? "医保" : (payType == 2 ? "自费" : ""));
                        helper.setText(R.id.tv_commint_time, item.getCtime());
                        break;
                    case PENDING_VISIT:
                        setVisible(helper, false);
                        helper.setText(R.id.tv_order_state, R.string.pending_visit);
                        helper.setText(R.id.tv_hope_time_title, "就诊时间：");
                        break;
                    case COMPLETE_VISIT:
                        setVisible(helper, false);
                        helper.setText(R.id.tv_order_state, R.string.complete_visit);
                        helper.setText(R.id.tv_hope_time_title, "就诊时间：");
                        break;
                }

                // These fields are set for every status, after the status-specific branch.
                helper.setText(R.id.tv_hope_time, item.getSeeagain_evt());
                helper.setText(R.id.tv_patient_info, item.getPatientname() + "  " + item.getSex() + "  " + item.getAge());
                helper.setText(R.id.tv_patient_location, item.getProvince_city());
                helper.setText(R.id.tv_disease_des, item.getDescription());
            }
        };
    }

    /**
     * Shows or hides the pay type and submit time labels together with their values.
     */
    private void setVisible(BaseAdapterHelper helper, boolean isVisible) {
        helper.setVisible(R.id.tv_pay_type_title, isVisible);
        helper.setVisible(R.id.tv_pay_type, isVisible);
        helper.setVisible(R.id.tv_commint_time_title, isVisible);
        helper.setVisible(R.id.tv_commint_time, isVisible);
    }

    private void networkError(int error) {
        hideProgress();
        // Each code maps to a message and icon drawn into tv_nothing; any other code shows
        // nothing.
        switch (error) {
            case SERVICE_BUSY:
                initNothingData(R.string.server_busy, R.drawable.net_service_busy, tv_nothing);
                break;
            case NO_NET:
                initNothingData(R.string.network_not_to_force_click_reload, R.drawable.no_net, tv_nothing);
                break;
        }

        // A new retry listener replaces the old one on every failure; a tap hides the notice and
        // calls requestInterface, which shows progress again.
        tv_nothing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_nothing.setVisibility(View.GONE);
                requestInterface();
            }
        });
    }
}
