/*
 * Lets the user pick a patient's visit date and period and sends the choice to the server.
 * onResume fetches the open slots into mList and a grid adapter. Tapping a slot, or picking a date
 * in DateTimePickerDialog (opened by tapping the selected-time text), writes transTime (period
 * code 1 to 3) and transTimestamp. submitClinicTime then posts those two values to one of two
 * endpoints, chosen by the comeFrom extra. The intent extras pre-fill both fields, so the
 * patient's requested time can be submitted unchanged, and panel visibility plus the OK button's
 * enabled state show loading and failure.
 */
package cn.com.fh21.doctor.ui.activity.transfer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.Addvisit;
import cn.com.fh21.doctor.model.bean.GetVisitTime;
import cn.com.fh21.doctor.model.bean.GetVisitTimeInfo;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.ui.activity.bookedconsult.BookedConsult;
import cn.com.fh21.doctor.ui.activity.visit.MainVisitActivity;
import cn.com.fh21.doctor.utils.FeiHuaNetWorkUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.MyGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Every view given a click listener here is routed through onClick by view id; the grid items use
 * their own listener set in onResume.
 */
public class PatientClinicTime extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_setting;
    private TextView tv_ok;
    private LinearLayout mServer_busy;//请求服务器 出错
    private LinearLayout mUnnet;// 网络不佳
    private MyGridView gv_clinicTime;//选择门诊时间
    private TextView tv_choose_patientCounts;// 当前选择的就诊时间
    private TextView tv_goto_setting;// 没有设置就诊时间
    private GridViewAdapter mAdapter;
    /**
     * Starts empty, so the picker dialog's reset loop works before any slots load. Each successful
     * fetch replaces it wholesale, and grid positions index into it.
     */
    private List<GetVisitTime> mList = new ArrayList<GetVisitTime>();
    private LinearLayout ll_background;
    private LinearLayout ll_noneTime;//当没有设置就诊时间时显示
    private String comeFrom = "";//1="接收患者"页面进入 ；2="复诊预约"进入
    private String orderId = "";
    private String timeString = "";
    /**
     * Together with transTime, this is what submitClinicTime sends. Whichever wrote it last (the
     * intent, a grid tap or the picker dialog) decides the value.
     */
    private String transTimestamp = "";// 上传时间轴
    private String transTime = "";// 上传时间
    /**
     * Display label for the period, built in showSelectTime from transTime.
     */
    private String mTransTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patientclinictime);
        // Reset on each creation. Only the follow-up visit path changes it afterwards: true on
        // success, false on a network error.
        SharedPrefsUtil.putValue(mContext, "appointment_lg_finish", false);
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        comeFrom = getIntent().getStringExtra("comeFrom");
        orderId = getIntent().getStringExtra("orderId");
        timeString = getIntent().getStringExtra("timeString");

        // These extras hold the patient's requested slot, so pressing OK without choosing again
        // submits them as they are.
        transTime = getIntent().getStringExtra("timespan");
        transTimestamp = getIntent().getStringExtra("expect_visittime");
        // initView must run first, because initData sets listeners on the views it looks up.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Slots are fetched on every resume, so coming back from the settings screen opened by
        // tv_setting or tv_goto_setting reloads the grid.
        if (FeiHuaNetWorkUtil.isNetworkAvailable(mContext)) {
            getClinicTime();
        } else {
            mUnnet.setVisibility(View.VISIBLE);
        }
        /*
        *点击gridView item
        */
        gv_clinicTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /*
                *选中gridView item 后在tv_choose_patientCounts显示选中的时间
                */
                showSelectTime(position);
                transTimestamp = mList.get(position).getTimestamp();
                transTime = mList.get(position).getTime();
                // Exactly one entry gets chooseType "1" and all others "2". For example, tapping
                // position 2 of four slots leaves the types 2, 2, 1, 2.
                for (int i = 0; i < mList.size(); i++) {
                    if (i == position) {
                        mList.get(i).setChooseType("1");
                    } else {
                        mList.get(i).setChooseType("2");
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void initView() {
        ll_background = (LinearLayout) findViewById(R.id.ll_back);
        ll_noneTime = (LinearLayout) findViewById(R.id.ll_noneTime);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        mServer_busy = (LinearLayout) findViewById(R.id.mServer_busy);
        mUnnet = (LinearLayout) findViewById(R.id.mUnnet);
        tv_goto_setting = (TextView) findViewById(R.id.tv_goto_setting);
        tv_choose_patientCounts = (TextView) findViewById(R.id.tv_choose_patientCounts);
        gv_clinicTime = (MyGridView) findViewById(R.id.gv_clinicTime);
        gv_clinicTime.setHorizontalSpacing(15);
        gv_clinicTime.setVerticalSpacing(30);
        /*
        *对GridView中的item滚动时，禁止点击消息的传播
        */
        gv_clinicTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Action code 2 is MotionEvent.ACTION_MOVE, so only move events are consumed. Down
                // and up events still reach the grid's own handling and can produce item clicks.
                return 2 == event.getAction() ? true : false;//true消费事件，false不消费事件
            }
        });
    }

    public void initData() {
        iv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_goto_setting.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        // Full-width parentheses in the requested time are turned into ASCII ones, so （周一） shows
        // as (周一). Without a requested time, the placeholder set below later tells onClick that
        // nothing was chosen.
        if (!TextUtils.isEmpty(timeString)) {
            timeString = timeString.replace("（", "(");
            timeString = timeString.replace("）", ")");
            tv_choose_patientCounts.setText("患者期望" + timeString);
        } else {
            tv_choose_patientCounts.setText("请设置");
        }

        tv_choose_patientCounts.setOnClickListener(this);
        mServer_busy.setOnClickListener(this);
        mUnnet.setOnClickListener(this);
        tv_goto_setting.getPaint().setFlags(
                Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
        tv_goto_setting.getPaint().setAntiAlias(true); // 抗锯齿
        tv_setting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
        tv_setting.getPaint().setAntiAlias(true); // 抗锯齿

    }

    /*
    * 选择的日期时间显示
    *
    */
    protected void showSelectTime(int position) {
        // Besides building the label, this stores the slot's time and timestamp as the values to
        // submit.
        String date = mList.get(position).getDate();
        String week = mList.get(position).getWeek();
        transTime = mList.get(position).getTime();
        transTimestamp = mList.get(position).getTimestamp();
        // Integer.valueOf throws NumberFormatException if the slot's time is not numeric. Codes 1,
        // 2 and 3 map to the morning, afternoon and night labels.
        switch (Integer.valueOf(transTime)) {
            case 1:
                mTransTime = "上午";
                break;
            case 2:
                mTransTime = "下午";
                break;
            case 3:
                mTransTime = "夜间";
                break;
            default:
                break;
        }
        // The result reads as date, weekday in parentheses, then period, in black.
        Spanned mSpanned1 = Html.fromHtml("</font><font color='#000000'>" + date + "(" + week + ")" + mTransTime + "</font>");
        tv_choose_patientCounts.setText(mSpanned1);
    }

    /**
     * 获得就诊日期和就诊时间段
     */
    private void getClinicTime() {
        // The request carries the stored uid; its callbacks can only fire after mQueue.add at the
        // end of this method queues it.
        GsonRequest<GetVisitTimeInfo> gsonRequest = new GsonRequest<GetVisitTimeInfo>(HttpUrlComm.url_getvisittime, GetVisitTimeInfo.class,
                params.getVisitTime(SharedPrefsUtil.getValue(mContext, "uid", "")),
                new Response.Listener<GetVisitTimeInfo>() {
                    @Override
                    public void onResponse(GetVisitTimeInfo response) {
                        // Only errno "0" counts as success. Any other response leaves tv_ok
                        // disabled, as set before the request was queued.
                        if (response != null && response.getErrno().equals("0")) {
                            L.d(response.toString());
                            tv_ok.setEnabled(true);
                            ll_background.setVisibility(View.VISIBLE);
                            mUnnet.setVisibility(View.GONE);
                            hideProgress(progressImage_JU_HUA);
                            // mList is replaced, not refilled, so a new adapter is built around it
                            // instead of notifying the old one.
                            mList = response.getInfo();
                            // An empty list shows the no-slot panel and hides OK, leaving the
                            // settings link as the way forward.
                            if (response.getInfo().size() == 0) {
                                ll_noneTime.setVisibility(View.VISIBLE);
                                tv_ok.setVisibility(View.GONE);
                            } else {
                                ll_noneTime.setVisibility(View.GONE);
                                tv_ok.setVisibility(View.VISIBLE);
                            }
                            getAdapter(mList);

                        } else {
                            hideProgress(progressImage_JU_HUA);
                            ll_background.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress(progressImage_JU_HUA);
                ll_background.setVisibility(View.VISIBLE);
                tv_ok.setEnabled(false);
                // ServerError shows the server-busy panel, and a timeout or HttpOkErrorNoError
                // shows the no-network panel. Tapping either panel retries through onClick; other
                // error types only hide the progress.
                if (error instanceof ServerError) {
                    mServer_busy.setVisibility(View.VISIBLE);
                } else if (error instanceof TimeoutError) {
                    mUnnet.setVisibility(View.VISIBLE);
                } else if (error instanceof HttpOkErrorNoError) {
                    mUnnet.setVisibility(View.VISIBLE);
                }
            }
        }
        );
        // Content stays hidden and OK disabled while the request runs, so nothing can be submitted
        // from a half-loaded screen.
        ll_background.setVisibility(View.GONE);
        tv_ok.setEnabled(false);
        showProgress(progressImage_JU_HUA);
        mQueue.add(gsonRequest);
    }

    /**
     * 显示选择门诊时间对话框
     */
    private void showChooseClinicTimeDialog() {
        // The picker starts one day ahead: 24 * 3600 * 1000 ms = 86,400,000 ms added to the
        // current time.
        DateTimePickerDialog dialog = new DateTimePickerDialog(PatientClinicTime.this, System.currentTimeMillis() + 24 * 3600 * 1000);
        dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(AlertDialog dialog, long date, int year, int month, int day, String week, int time) {
                String mMonth = "";
                String mWeek = "";
                mWeek = week.replace("星期", "周");
                String mDay = "";
                String mTime = "";
                // Month and day are zero-padded to two digits. Month 3 and day 7 give 03-07, while
                // month 11 stays 11.
                if (month / 10 < 1) {
                    mMonth = "0" + month;
                } else if (month / 10 == 1) {
                    mMonth = month + "";
                }
                if (day / 10 < 1) {
                    mDay = "0" + day;
                } else {
                    mDay = day + "";
                }
                switch (time) {
                    case 0:
                        mTime = "上午";
                        break;
                    case 1:
                        mTime = "下午";
                        break;
                    case 2:
                        mTime = "夜间";
                        break;
                    default:
                        break;
                }
                // The dialog's period index runs 0 to 2 while slots use 1 to 3, hence the +1:
                // index 1 (afternoon) is sent as "2".
                transTime = (time + 1) + "";
                // The picker's millisecond date is sent unchanged as the timestamp.
                transTimestamp = String.valueOf(date);
                Spanned mSpanned1 = Html.fromHtml("</font><font color='#000000'>" + mMonth + "-" + mDay + "(" + mWeek + ")" + mTime + "</font>");
                tv_choose_patientCounts.setText(mSpanned1);
                // All grid selections are cleared, so the grid no longer highlights a slot other
                // than the one just picked in the dialog.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setChooseType("2");
                }
                // 就诊时间列表尚未加载时没有适配器
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        dialog.show();
    }

    public static String getStringDate(Long date) {
        // Formats epoch milliseconds in the device's default time zone. A new formatter is built
        // on each call, since SimpleDateFormat instances are not thread-safe to share.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(date);
        return dateString;
    }

    /**
     * Builds a fresh adapter over the given list and attaches it, replacing any earlier adapter.
     */
    private void getAdapter(List<GetVisitTime> list) {
        mAdapter = new GridViewAdapter(mContext, list);
        gv_clinicTime.setAdapter(mAdapter);
    }


    /**
     * Empty override: calls to this hook do nothing on this screen.
     */
    @Override
    public <T> void jumpActivity(Context mContext, Class<T> cls) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ok:
                //查看是否选择了就诊时间
                if (tv_choose_patientCounts.getText().equals("请设置")) {
                    Toast.makeText(mContext, "请设置患者就诊时间", Toast.LENGTH_SHORT).show();
                } else {
                    // Network is checked up front, so offline taps only show a message and queue
                    // no request.
                    if (FeiHuaNetWorkUtil.isNetworkAvailable(mContext)) {
                        submitClinicTime();//提交选择的患者期望就诊时间
                    } else {
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_setting:
                startActivity(new Intent(this, MainVisitActivity.class));
                break;
            // Tapping an error panel hides it and retries the fetch. Without network, the
            // no-network panel comes back instead.
            case R.id.mServer_busy:
                mServer_busy.setVisibility(View.GONE);
                if (FeiHuaNetWorkUtil.isNetworkAvailable(mContext)) {
                    getClinicTime();
                } else {
                    mUnnet.setVisibility(View.VISIBLE);
                    Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mUnnet:
                mUnnet.setVisibility(View.GONE);
                if (FeiHuaNetWorkUtil.isNetworkAvailable(mContext)) {
                    getClinicTime();
                } else {
                    mUnnet.setVisibility(View.VISIBLE);
                    Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
                }
                break;
            // Tapping the selected-time text opens the picker, which overwrites transTime and
            // transTimestamp on confirm.
            case R.id.tv_choose_patientCounts:
                showChooseClinicTimeDialog();//显示日期时间选择器
                break;
            case R.id.tv_goto_setting:
                startActivity(new Intent(this, MainVisitActivity.class));
                break;
        }
    }

    /*
    * 提交就诊时间
    */
    private void submitClinicTime() {
        //从接受患者通过
        if (comeFrom != null && comeFrom.equals("1")) {
            // comeFrom "1" posts orderId, the fixed result "succ", the timestamp and the period
            // code to the accept-patient endpoint.
            GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(
                    Request.Method.POST,
                    HttpUrlComm.url_handlepatient,//通过接收患者用的接口
                    Captchar.class,
                    params.getHandlepatient(orderId, "succ", transTimestamp, transTime),
                    new Response.Listener<Captchar>() {
                        @Override
                        public void onResponse(Captchar response) {
                            L.d("------------接受患者详情页进入---------------" + response.toString());
                            if (response != null) {
                                if (response.getErrno().equals("0")) {
                                    // Success sets BookedConsult.havBeenDone, then opens the order
                                    // detail for the same orderId. FLAG_ACTIVITY_CLEAR_TOP reuses
                                    // a detail screen already in the task and closes the
                                    // activities above it.
                                    BookedConsult.havBeenDone = true;
                                    hideProgress(progressImage_JU_HUA);
                                    startActivity(new Intent(PatientClinicTime.this, TransferOrderDetailActivity.class)
                                            .putExtra("id", orderId)
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    finish();
                                } else if (response.getErrno().equals("12001")) {
                                    hideProgress(progressImage_JU_HUA);
                                    Toast.makeText(PatientClinicTime.this.mContext, "请选择正确的就诊时间", Toast.LENGTH_SHORT).show();
                                } else if (response.getErrno().equals("10004")) {
                                    hideProgress(progressImage_JU_HUA);
                                    Toast.makeText(PatientClinicTime.this.mContext, "请选择正确的就诊时间段", Toast.LENGTH_SHORT).show();
                                } else {
                                    hideProgress(progressImage_JU_HUA);
                                    Toast.makeText(PatientClinicTime.this.mContext, "提交未成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Starts with the generic failure text; server errors and timeouts replace it
                    // with specific messages.
                    String errmsg = "提交未成功";
                    hideProgress(progressImage_JU_HUA);
                    if (error instanceof ServerError) {
                        errmsg = "服务器繁忙，请稍候再试";
                    } else if (error instanceof TimeoutError) {
                        errmsg = "网络不给力";
                    } else if (error instanceof HttpOkErrorNoError) {
                        errmsg = "网络不给力";
                    }
                    Toast.makeText(PatientClinicTime.this.mContext, errmsg, Toast.LENGTH_SHORT).show();
                }
            });
            showProgress(progressImage_JU_HUA);
            mQueue.add(gsonRequest);
        }

        //复诊预约入口进入
        else if (comeFrom != null && comeFrom.equals("2")) {
            // comeFrom "2" posts orderId, the timestamp and the period code to the add-visit
            // endpoint. Any other comeFrom, including null, sends nothing at all.
            GsonRequest<Addvisit> gsonRequest = new GsonRequest<Addvisit>(Request.Method.POST,
                    HttpUrlComm.url_addvisit, //复诊预约用的接口

                    Addvisit.class,
                    params.getAddvisit(orderId, transTimestamp, transTime),

                    new Response.Listener<Addvisit>() {
                        @Override
                        public void onResponse(Addvisit response) {
                            L.d("------------复诊预约页面进入---------------" + response.toString());
                            if (response != null && response.getErrno().equals("0")) {
                                // On success the flag reset in onCreate becomes true, and the
                                // detail opens with the id returned by the server rather than
                                // orderId.
                                SharedPrefsUtil.putValue(mContext, "appointment_lg_finish", true);
                                hideProgress(progressImage_JU_HUA);
                                startActivity(new Intent(PatientClinicTime.this, TransferOrderDetailActivity.class)
                                        .putExtra("id", response.getId())
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            } else if (response.getErrno().equals("12003")) {
                                hideProgress(progressImage_JU_HUA);
                                Toast.makeText(PatientClinicTime.this.mContext, "该患者在排队中或待就诊有未处理订单", Toast.LENGTH_SHORT).show();
                            } else if (response.getErrno().equals("12001")) {
                                hideProgress(progressImage_JU_HUA);
                                Toast.makeText(PatientClinicTime.this.mContext, "请选择正确的就诊时间", Toast.LENGTH_SHORT).show();
                            } else if (response.getErrno().equals("12002")) {
                                hideProgress(progressImage_JU_HUA);
                                Toast.makeText(PatientClinicTime.this.mContext, "请选择正确的就诊时间段", Toast.LENGTH_SHORT).show();
                            } else {
                                hideProgress(progressImage_JU_HUA);
                                Toast.makeText(PatientClinicTime.this.mContext, "提交未成功", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure puts the flag back to false before the message is shown.
                    SharedPrefsUtil.putValue(mContext, "appointment_lg_finish", false);
                    hideProgress(progressImage_JU_HUA);
                    String errmsg = "提交未成功";
                    if (error instanceof ServerError) {
                        errmsg = "服务器繁忙，请稍候再试";
                    } else if (error instanceof TimeoutError) {
                        errmsg = "网络不给力";
                    } else if (error instanceof HttpOkErrorNoError) {
                        errmsg = "网络不给力";
                    }
                    Toast.makeText(PatientClinicTime.this.mContext, errmsg, Toast.LENGTH_SHORT).show();
                }
            });
            showProgress(progressImage_JU_HUA);
            mQueue.add(gsonRequest);
        }
    }


    /**
     * Empty override: this overload does nothing here, and onCreate calls the no-argument initData
     * instead.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
