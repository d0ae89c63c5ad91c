/*
 * Lets the user pick a date and a start/end time for a phone call, then posts a message built from
 * those picks to the server. initView fills the three text views from the current time and wires
 * the clicks. initData takes the order and the "from" mode from the intent and the doctor nickname
 * from preferences. The date view opens a DatePickerDialog whose result onDateSet writes back, and
 * the two time views open TimePickerDialogs. The views' text is the shared state: get30API builds
 * one of three message texts from whatever the pickers last wrote and posts it.
 */
package cn.com.fh21.doctor.ui.activity.phonecounseling;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.TelOrder;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrorListener;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.ClickHelperUtils;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间设置
 */
@ContentView(R.layout.activity_time_seting)
public class TimeSetingActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    @ViewInject(R.id.title_bar_phone_counseling)
    private TitleBar_layout title_bar_phone_counseling;
    @ViewInject(R.id.time_textview)
    private TextView time_textview;

    @ViewInject(R.id.time_textview_left)
    private TextView time_textview_left;
    @ViewInject(R.id.time_textview_right)
    private TextView time_textview_right;
    /**
     * 创建发送的按钮
     */
    private TextView titleBarTextView;
    private TelOrder telOrder;
    private String doctor_name;
    /**
     * Replaced in initData by the intent extra, so this default only holds until initData runs;
     * get30API parses it to choose the message template.
     */
    private String from = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // initView runs before initData because it needs only the clock, not the intent extras.
        initView();
        initData(savedInstanceState);

    }

    @Override
    public void initView() {
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        title_bar_phone_counseling.setTitle("设置时间");
        titleBarTextView= addTitleBarTextView(R.string.send);
        // Gives the send button the id R.string.send so that onClick's case R.string.send can
        // match it; without this the send click would fall into default and nothing would be
        // posted.
        titleBarTextView.setId(R.string.send);
        title_bar_phone_counseling.addRightView(titleBarTextView);
        title_bar_phone_counseling.setRightMagin(0, 0, 0, 0);
        // 获取系统当前时间戳
        long time = System.currentTimeMillis();
        // The date view gets the first 11 characters of the formatted current time and the start
        // view gets the rest from index 12, so index 11 is skipped; the end view is cut the same
        // way from getFutureTime(time, 60), giving a default range that starts now.
        time_textview.setText(TimeUtil.getStrTime2_1(time + "").substring(0, 11));
        time_textview_left.setText(TimeUtil.getStrTime2_1(time + "").substring(12));
        time_textview_right.setText(TimeUtil.getFutureTime(time, 60).substring(12));
        time_textview.setOnClickListener(this);
        time_textview_left.setOnClickListener(this);
        time_textview_right.setOnClickListener(this);
        titleBarTextView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Clicks for which isFastClick returns true are dropped entirely, the send button
        // included.
        if (!ClickHelperUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.time_textview:
                    showDatePickerDialog();
                    break;
                case R.id.time_textview_left:
                    showTimePickerDialog(1);
                    break;
                case R.id.time_textview_right:
                    showTimePickerDialog(2);
                    break;
                case R.string.send:
                    // The parsed "from" value selects the template in get30API: 1, 2 or 3.
                    get30API(Integer.valueOf(from));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示日期选择器
     */
    private void showDatePickerDialog() {
        // 获取日历对象
        Calendar d = Calendar.getInstance(Locale.CHINA);
        Date myDate = new Date();
        // Seeds the dialog with today; Calendar.MONTH is zero-based, which is what
        // DatePickerDialog expects, so it is passed through unchanged.
        d.setTime(myDate);
        int year = d.get(Calendar.YEAR);
        int month = d.get(Calendar.MONTH);
        int day = d.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dlg = new DatePickerDialog(TimeSetingActivity.this, this, year, month, day);
        dlg.show();
    }

    @Override
    public void onDateSet(DatePicker view, int mYear, int monthOfYear, int dayOfMonth) {
        // Replaces the initial text with year+"年"+month+"月"+day+"日". The month gets +1 because the
        // picker reports it zero-based, and neither month nor day is zero-padded. get30API later
        // drops the first five characters, which for a four-digit year removes the year and "年".
        time_textview.setText(new StringBuilder().append(mYear).append("年").append((monthOfYear + 1))
                .append("月").append(dayOfMonth).append("日").toString());
    }

    /**
     * 时间
     */
    private void showTimePickerDialog(final int type) {
        Calendar c = Calendar.getInstance();
        long time_2 = System.currentTimeMillis();
        c.setTimeInMillis(time_2);
        // The picker always opens at the current hour and minute, not at the time the view shows.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        TimePickerDialog dialog = new TimePickerDialog(TimeSetingActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Picking a start (type 1) also resets the end to one hour later, wrapping 23 to
                // 0, so 23:05 gives "23:05" and "0:05". A one-digit minute gets a leading zero (7
                // becomes "07"); the hour is never padded.
                if (type == 1) {
                    time_textview_left.setText(hourOfDay + ":"
                            + (((minute + "").length() == 1) ? "0" + minute : minute));
                    time_textview_right.setText((hourOfDay + 1 >= 24 ? 0 : hourOfDay + 1)
                            + ":" + (((minute + "").length() == 1) ? "0" + minute : minute));
                } else {
                    // Type 2 changes only the end time, and nothing compares it with the start.
                    time_textview_right.setText(hourOfDay + ":"
                            + (((minute + "").length() == 1) ? "0" + minute : minute));
                }
            }
        }, hour, minute, true);
        dialog.show();
    }

    /**
     * Left empty; this screen navigates only by finishing itself.
     */
    @Override
    public <T> void jumpActivity(Context mContext, Class<T> cls) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read only by templates 2 and 3, for the order number and the originally booked talk
        // time.
        telOrder = (TelOrder) getIntent().getSerializableExtra("telOrder");
        from = getIntent().getStringExtra("from");
        // Falls back to an empty string, and this name prefixes every message template.
        doctor_name = SharedPrefsUtil.getValue(mContext, "backend_nickname", "");
    }

    /***
     * 发送留言
     */
    private void get30API(int model) {
        // A model other than 1 to 3 leaves the content empty, and the request is still posted.
        String content = "";
        switch (model) {
            case 1:
                // Template 1 joins the date text without its first five characters, then the start
                // time, "至", and the end time, all as currently shown.
                content = doctor_name + "医生留言：" + time_textview.getText().toString().trim().substring(5) + " " + time_textview_left.getText().toString().trim() + "至" + time_textview_right.getText().toString().trim() + "之间可安排接听电话，请及时安排";
                break;
            case 2:
                content = doctor_name + "医生留言：电话咨询订单方便接听时间，订单号" + telOrder.getOrder_num()
                        + "  可约到" + time_textview.getText().toString().trim().substring(5) + " " + time_textview_left.getText().toString().trim() + "至" + time_textview_right.getText().toString().trim() + "之间接听，请及时安排。";
                break;
            case 3:
                // Template 3 also quotes the original booking time, formatted by getStrTime2_1_1
                // and cut by five leading characters like the chosen date.
                content = doctor_name + "医生留言：电话咨询订单改约时间，订单号：" + telOrder.getOrder_num() + "  原定于" + TimeUtil.getStrTime2_1_1(telOrder.getBook_talk_time()).substring(5) + "通话，改约到" + time_textview.getText().toString().trim().substring(5) + " " + time_textview_left.getText().toString().trim() + "至" + time_textview_right.getText().toString().trim() + "之间接听，请及时安排。";
                break;
            default:
                break;
        }
        L.d(content);
        final Class<Captchar> clazz = Captchar.class;
        // Posts to url_calldoctorhelper with the stored uid, the built content and an empty third
        // argument, and parses the reply as Captchar.
        GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(Request.Method.POST,
                HttpUrlComm.url_calldoctorhelper, clazz,
                params.getLeaveMessageParmas(SharedPrefsUtil.getValue(mContext, "uid", ""), content, ""),
                new Response.Listener<Captchar>() {

                    @Override
                    public void onResponse(Captchar aCaptchar) {
                        hideProgress();
                        // The toast always appears with "发送" plus the message mapped from errno,
                        // but the screen closes only when errno is "0" and errmsg is "success";
                        // otherwise it stays open so the user can resend.
                        Toast.makeText(mContext, "发送"+FeiHuaErrnoNumManage.getErrnoMsg(aCaptchar.getErrno()), Toast.LENGTH_SHORT).show();
                        if ("0".equals(aCaptchar.getErrno())&&"success".equals(aCaptchar.getErrmsg())) {
                            finish();
                        }
                    }
                }, new FeiHuaErrorListener(progressImage_JU_HUA) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The superclass handler, given progressImage_JU_HUA, runs first, and its errmsg
                // is then shown.
                super.onErrorResponse(error);
                Toast.makeText(TimeSetingActivity.this.mContext, errmsg, Toast.LENGTH_SHORT).show();
            }
        });
        // Progress is shown before enqueueing and hidden in onResponse.
        showProgress();
        mQueue.add(gsonRequest);
    }

}
