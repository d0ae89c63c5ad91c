/*
 * Shows one month's income breakdown. The month arrives in the "time" extra; onCreate binds the
 * views in indata, wires the clicks, then inter posts a month-detail request through this
 * activity's own Volley queue. The response fills the per-day list and six category totals, each
 * rendered as HTML with a colored amount. Tapping a day opens DayActivity with that day's income
 * and date. The unnet panel doubles as a retry button, and the queue is cancelled in onStop and
 * stopped in onDestroy.
 */
package cn.com.fh21.doctor.financial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.DayList;
import cn.com.fh21.doctor.model.bean.GetMonthDetail;
import cn.com.fh21.doctor.model.bean.MonthDayDetail;
import cn.com.fh21.doctor.model.bean.MyIncomeForMonth;
import cn.com.fh21.doctor.model.bean.TotalList;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.utils.NetworkUtils;

import java.util.List;

/**
 * 收入界面单个月份查询数据
 */
public class MonthActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView table;
    /**
     * tiem is the month as passed in the "time" extra, bu is the same value with a dash inserted
     * for the title, and money keeps the "money" extra.
     */
    private String tiem, bu, money;

    private BaseHandler handler;

    private RequestQueue mQueue;
    private ListView listView;
    /**
     * Rows from the latest response; item clicks index into it, and it is assigned in the same
     * callback that sets the adapter, so every clickable row has a matching entry.
     */
    private List<DayList> dayList;

    private MonthAdapter adapter;
    private MyIncomeForMonth formonth;
    private TextView shouru,mText_zixuan,mText_dianhua,mText_jiangli,
            mText_menzheng,mText_tuwen,mText_chengfa;
    /**
     * progress is the in-layout loading panel; unnet is the error panel that also acts as the
     * retry button.
     */
    private RelativeLayout progress,unnet;
    private final String TAG = "MonthActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.month);
        // The queue is built on the application context and belongs to this activity; onStop
        // cancels its requests and onDestroy stops it.
        mQueue = Volley.newRequestQueue(getApplicationContext());
        // indata must run before inter because it reads tiem from the intent and finds the views
        // that the request callbacks update.
        indata();
        click();
        // An empty uid is passed; params.getMonthDetail turns the month and uid into the request
        // parameters.
        inter(tiem, "");//请求数据的参数时间
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(MonthActivity.this, DayActivity.class);
                // arg2 is the tapped row position and is used directly as an index into dayList,
                // so the adapter's row order must match dayList.
                intent.putExtra("money", dayList.get(arg2).getIncome());
                intent.putExtra("time", dayList.get(arg2).getDay());
                startActivity(intent);
            }
        });
        DoctorApplication appUtil = DoctorApplication.getInstance();
        // Registers this activity in the application's shared activities list; onDestroy removes
        // it again, so the list holds no destroyed instance.
        appUtil.activities.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQueue != null) {
            mQueue.stop();
        }
        DoctorApplication appUtil = DoctorApplication.getInstance();
        appUtil.activities.remove(this);
    }

    /**
     * 数据初始化
     */
    private void indata() {
        Intent intent = getIntent();
        tiem = intent.getStringExtra("time");
        money = intent.getStringExtra("money");
        listView = (ListView) findViewById(R.id.month_list);//单个月份收入List列表
        table = (TextView) findViewById(R.id.month_shouru);
        unnet = (RelativeLayout)findViewById(R.id.unnet);
        back = (ImageView) findViewById(R.id.month_image);
        shouru = (TextView) findViewById(R.id.month_text);
        progress = (RelativeLayout)findViewById(R.id.progress);
        mText_zixuan = (TextView) findViewById(R.id.zixuan);
        mText_dianhua = (TextView) findViewById(R.id.dianhua);
        mText_jiangli = (TextView) findViewById(R.id.jiangli);
        mText_menzheng = (TextView) findViewById(R.id.menzheng);
        mText_tuwen = (TextView) findViewById(R.id.tuwen);
        mText_chengfa = (TextView) findViewById(R.id.chengfa);
        // The title is only set when a month was passed. For "201503", the first four characters
        // and the rest give "2015-03", and the label becomes "2015-03收入". A non-empty value
        // shorter than four characters makes substring throw.
        if (!TextUtils.isEmpty(tiem)) {
            bu = tiem.substring(0, 4) + "-" + tiem.substring(4);
            table.setText(bu + "收入");
        }
    }

    /**
     * 点击事件
     */
    private void click() {
        back.setOnClickListener(this);
        unnet.setOnClickListener(this);
    }

    private void inter(String time, String uid) {
        // Without a connection no request is made and only the error panel is shown.
        if (NetworkUtils.isConnectInternet(this)) {
            unnet.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            GsonRequest<GetMonthDetail> gsonRequest = new GsonRequest<>(HttpUrlComm.url_getmonthdetail,
                    GetMonthDetail.class, params.getMonthDetail(time, uid),
                    new Response.Listener<GetMonthDetail>() {
                        @Override
                        public void onResponse(GetMonthDetail Response) {

                            // Only a non-null response updates the list and totals and hides both
                            // progress indicators.
                            if (Response != null) {
                                MonthDayDetail mDay = Response.getDayDetail();
                                TotalList mTotal = mDay.getTotalList();
                                dayList = mDay.getDayList();
                                adapter = new MonthAdapter(mContext, dayList);
                                listView.setAdapter(adapter);
                                shouru.setText(mDay.getTotalMoney());
                                String data,data1,data2,data3,data4,data5;
                                // Each label is followed by &nbsp spacing and its amount wrapped
                                // by getColor, so Html.fromHtml renders the label plain and the
                                // amount colored. For example, an amount of "12.00" shows as 自选答题
                                // followed by a colored 12.00.
                                data = "自选答题&nbsp&nbsp"+getColor(mTotal.getIaskIncome())+"";
                                data1 = "电话咨询&nbsp&nbsp"+getColor(mTotal.getOnlineIncome())+"";
                                data2 = "奖励&nbsp&nbsp" + getColor(mTotal.getAwardIncome()) + "";
                                data3 = "图文咨询&nbsp&nbsp"+getColor(mTotal.getChatIncome())+"";
                                data4 = "门诊预约&nbsp&nbsp"+getColor(mTotal.getBespeakIncome())+"";
                                data5 = "惩罚&nbsp&nbsp"+getColor(mTotal.getPunishIncome())+"";

                                mText_zixuan.setText(Html.fromHtml(data));
                                mText_dianhua.setText(Html.fromHtml(data1));
                                mText_jiangli.setText(Html.fromHtml(data2));
                                // data4 holds the outpatient booking amount and data3 the
                                // image-text consult amount, so views are matched by content, not
                                // by variable number.
                                mText_menzheng.setText(Html.fromHtml(data4));
                                mText_tuwen.setText(Html.fromHtml(data3));
                                mText_chengfa.setText(Html.fromHtml(data5));
                                progress.setVisibility(View.GONE);
                                // hideProgress undoes the showProgress called just before the
                                // request was queued.
                                hideProgress();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progress.setVisibility(View.GONE);
                            unnet.setVisibility(View.VISIBLE);
                            // After swapping in the error panel, the error is passed on to
                            // errorListener.
                            errorListener.onErrorResponse(error);
                        }
                    });
            showProgress();
            mQueue.add(gsonRequest);
        } else {
            progress.setVisibility(View.GONE);
            unnet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mQueue != null) {
            // Pending requests that MyRequestFilter matches are cancelled whenever the activity
            // stops. Nothing in this class reissues them on return except a tap on the retry
            // panel.
            mQueue.cancelAll(new MyRequestFilter());
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unnet:
                // Retry checks connectivity again before calling inter; when offline it keeps the
                // error panel and shows a short toast instead.
                if (NetworkUtils.isConnectInternet(this)) {
                    unnet.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    inter(tiem,"");
                } else {
                    unnet.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.month_image:
                finish();
                break;
        }
    }

    /**
     * Hook required by BaseActivity; left empty because setup happens in onCreate through indata
     * and click.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public <T> void jumpActivity(Context mContext, Class<T> targetClazz) {

    }
    /**
     * Wraps an amount in a font tag with a fixed color for Html.fromHtml. The value is inserted
     * as-is, so a null amount becomes the text "null".
     */
    public String getColor(String data){
        data = "<font color='#ff931e'>"+data+"</font>";
        return data;
    }
}
