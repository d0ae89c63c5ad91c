/*
 * Shows the doctor's income summary. Each resume checks connectivity and posts an income request
 * through the host activity's request queue, and a main-looper handler then fills four amount
 * labels and draws a spline chart from the returned map data. The request path, the handler and
 * the retry click switch between the no-network panel and the progress panel. Tapping a summary
 * row opens MainFinancialActivity with an index and a title, while the withdrawal and rules rows
 * open other screens. onAttach must run before any request, because inter and onStop read mQueue
 * from the host activity cast there.
 */
package cn.com.fh21.doctor.financial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.fragment.BaseFragment;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.model.bean.MapData;
import cn.com.fh21.doctor.model.bean.MyIncome;
import cn.com.fh21.doctor.sevice.DoctorFactoty;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.SplineChartView;
import cn.com.fh21.doctor.wap.WapActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FinancialFragment extends BaseFragment implements View.OnClickListener {
    // 声明变量
    private BaseHandler handler;
    private final String TAG = "FinancialActivity";

    /**
     * Today's date as eight digits in yyyyMMdd form. It is set once when the view is initialised
     * and sent with every income request.
     */
    private String time;
    private MyIncome income;
    /**
     * Amount strings from the last complete response. todaymonth, moneythis and last become the
     * "money" extra on row clicks, so they stay null until such a response arrives. preMonth holds
     * the balance shown in premonthtext.
     */
    private String todaymonth, moneythis, preMonth, last;

    // 定义控件
    private NewMainActivity activity;
    private RelativeLayout progress, today, quxiantu;
    private RelativeLayout unnet, lastmonth, thismonth, historymonth, drawalmonth;
    private TextView lasttext, premonthtext, thistext, todaytext, historytext;
    private ImageView back, webview;

    private List<MapData> mapData = new ArrayList<MapData>();

    /**
     * Becomes false after the first connected resume or after any stop. Only while it is true does
     * an offline resume show the no-network panel.
     */
    private boolean isFirst = true;// 判断是否是第一次进入界面

    // 获取当前activity
    @Override
    public void onAttach(Activity activity) {
        // The host must be a NewMainActivity, or this cast throws ClassCastException.
        this.activity = (NewMainActivity) activity;
        super.onAttach(activity);
    }

    View inflate;

    @Override
    public View onCreateView_getView(LayoutInflater inflater) {
        // Kept in a field because indate looks up every control from this root view.
        inflate = View.inflate(context, R.layout.financial, null);
        return inflate;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The order matters: click() registers listeners on fields that indate() has just filled,
        // so swapping the calls would dereference null views.
        indate();
        click();
    }

    // 初始化
    private void indate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        time = sdf.format(new Date());

        // 找到布局文件中的控件
        unnet = (RelativeLayout) inflate.findViewById(R.id.unnet);
        progress = (RelativeLayout) inflate.findViewById(R.id.progress);
        thismonth = (RelativeLayout) inflate.findViewById(R.id.thismonth);
        lastmonth = (RelativeLayout) inflate.findViewById(R.id.lastmonth);
        drawalmonth = (RelativeLayout) inflate.findViewById(R.id.drawalmonth);
        historymonth = (RelativeLayout) inflate.findViewById(R.id.historymonth);
        quxiantu = (RelativeLayout) inflate.findViewById(R.id.quxiantu);
        today = (RelativeLayout) inflate.findViewById(R.id.today);

        lasttext = (TextView) inflate.findViewById(R.id.financial_lasttext);
        thistext = (TextView) inflate.findViewById(R.id.financial_thistext);
        todaytext = (TextView) inflate.findViewById(R.id.financial_todaytext);
        premonthtext = (TextView) inflate.findViewById(R.id.financial_premonthtext);
        historytext = (TextView) inflate.findViewById(R.id.financial_table_lishi);
        back = (ImageView) inflate.findViewById(R.id.financial_table_image);
        webview = (ImageView) inflate.findViewById(R.id.financial_webview);

    }

    // 设置点击事件
    private void click() {
        // 设置点击事件
        thismonth.setOnClickListener(this);
        lastmonth.setOnClickListener(this);
        drawalmonth.setOnClickListener(this);
        historymonth.setOnClickListener(this);
        today.setOnClickListener(this);
        historytext.setOnClickListener(this);
        unnet.setOnClickListener(this);
        back.setOnClickListener(this);
        webview.setOnClickListener(this);
    }

    // 访问网络
    private void inter(String type, String time) {

        // When offline, no request is made: the progress panel hides, the retry panel shows, and
        // the previous handler stays.
        if (NetworkUtils.isConnectInternet(context)) {
            unnet.setVisibility(View.GONE);
            Params parmas = new Params(context);
            // A new main-looper handler is made for each request, so handleMessage can touch views
            // directly. The 201 passed below is the msg.what that the handler's switch matches.
            handler = new MyHandler(Looper.getMainLooper(), context);
            DoctorFactoty.doctorUrlMethod(activity.mQueue, context, HttpUrlComm.url_getIncome,
                    parmas.getInComeParmas(type, time), handler, 201);
        } else {
            progress.setVisibility(View.GONE);
            unnet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * <p>
     * Title: MyHandler
     * </p>
     * 
     * <p>
     * Description: 自定义handler,重写handleMessage;意思是，将网路请求的结果进行取得。以及根据网路端传回来的信息进行相应的处理
     * </p>
     */
    class MyHandler extends BaseHandler {
        public MyHandler(Context context) {
            super(context);
        }

        public MyHandler(Looper looper, Context context) {
            super(looper, context);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 201:
                income = (MyIncome) msg.getData().getSerializable("result");
                // The summary updates only when all four amounts are non-null. Otherwise the
                // labels and chart keep their earlier values, and only the result-code checks and
                // progress hiding at the end run.
                if (income != null) {
                    if (income.getTodayMoneyData() != null && income.getMonthMoneyData() != null && income.getMoneyBalance() != null
                            && income.getPreMonthCount() != null) {
                        progress.setVisibility(View.GONE);
                        todaymonth = income.getTodayMoneyData();
                        moneythis = income.getMonthMoneyData();
                        preMonth = income.getMoneyBalance();
                        last = income.getPreMonthCount();

                        lasttext.setText(last);
                        thistext.setText(moneythis);
                        todaytext.setText(todaymonth);
                        premonthtext.setText(preMonth);

                        mapData = income.getMapData();
                        L.e(TAG, todaymonth);
                        // A missing or empty series leaves the previous chart in place. This break
                        // leaves only the switch, so the result-code checks below still run.
                        if (mapData == null || mapData.isEmpty()) {
                            break;
                        }

                        // Finds the chart's vertical range while truncating to int. For incomes
                        // 12.5, 3.9 and 40, both start at 12, then max1 becomes 40 and min1
                        // becomes 3.
                        int max1 = (int) mapData.get(0).getIncome();
                        int min1 = (int) mapData.get(0).getIncome();
                        for (int i = 0; i < mapData.size(); i++) {
                            if (max1 < mapData.get(i).getIncome()) {
                                max1 = (int) mapData.get(i).getIncome();
                            }
                            if (min1 > mapData.get(i).getIncome()) {
                                min1 = (int) mapData.get(i).getIncome();
                            }
                        }

                        // The chart fills the container.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        // Clearing first keeps exactly one chart in the container across repeated
                        // refreshes.
                        quxiantu.removeAllViews();
                        quxiantu.addView(new SplineChartView(context, mapData, max1, min1), params);

                    }
                }
            // Case 201 falls through to here, and this branch only breaks.
            default:
                break;
            }
            // Result code 1002 or 1001 brings back the retry panel. The progress panel is hidden
            // after every message, whatever its what value.
            if ("1002".equals(resultno)) {
                unnet.setVisibility(View.VISIBLE);
            } else if ("1001".equals(resultno)) {
                unnet.setVisibility(View.VISIBLE);
            }
            progress.setVisibility(View.GONE);
        }
    }

    // 点击事件的具体实现
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.unnet: // 没有网络的情况下点击刷新
            // The retry panel checks connectivity again. If connected, it shows progress and
            // requests type "1" for the stored date. If still offline, it keeps the panel and
            // shows a toast.
            if (NetworkUtils.isConnectInternet(context)) {
                unnet.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                inter("1", time);
            } else {
                progress.setVisibility(View.GONE);
                unnet.setVisibility(View.VISIBLE);
                Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.today: // 今日收入
            Intent intent3 = new Intent(context, MainFinancialActivity.class);
            // Sends the amount string from the last response, which is null before any arrives.
            // The item strings and listViewItemPosition run 0 to 3 across the today, this month,
            // last month and history rows.
            intent3.putExtra("money", todaymonth);
            intent3.putExtra("item", "0");
            intent3.putExtra("listViewItemPosition", 0);
            intent3.putExtra("table", "今日收入");
            startActivity(intent3);
            break;
        case R.id.thismonth: // 本月收入
            Intent intent = new Intent(context, MainFinancialActivity.class);

            intent.putExtra("money", moneythis);
            intent.putExtra("item", "1");
            intent.putExtra("listViewItemPosition", 1);
            intent.putExtra("table", "本月收入");
            startActivity(intent);
            break;
        case R.id.lastmonth: // 上月收入
            Intent intent2 = new Intent(context, MainFinancialActivity.class);
            intent2.putExtra("money", last);
            intent2.putExtra("item", "2");
            intent2.putExtra("listViewItemPosition", 2);
            intent2.putExtra("table", "上月收入");
            startActivity(intent2);
            break;
        // The history label and the history row share this branch, which sends no money extra.
        case R.id.financial_table_lishi:
        case R.id.historymonth: // 历史收入

            Intent intent4 = new Intent(context, MainFinancialActivity.class);
            intent4.putExtra("item", "3");
            intent4.putExtra("listViewItemPosition", 3);
            intent4.putExtra("table", "历史收入");
            startActivity(intent4);
            break;
        case R.id.drawalmonth: // 提现
            Intent intent6 = new Intent(context, DrawMoneyActivity.class);
            startActivity(intent6);
            break;

        case R.id.financial_webview: // 财务规定
            // The rules page opens only when a non-empty URL is stored under finance_rule.
            // Otherwise the tap does nothing.
            String Subsidy = SharedPrefsUtil.getValue(context, "finance_rule", "");
            if (!TextUtils.isEmpty(Subsidy)) {
                Intent intent5 = new Intent(context, WapActivity.class);
                intent5.putExtra("flag", "4");
                intent5.putExtra("url", Subsidy);
                startActivity(intent5);
            }
            break;

        default:
            break;
        }
    }

    /**
     * 此处实现当再次回到此页面时 , 执行网络请求重新获取数据
     */
    @Override
    public void onResume() {
        super.onResume();

        // Every connected resume requests fresh data. Offline, the first entry shows the retry
        // panel, while later resumes hide both panels and leave the last shown data.
        if (NetworkUtils.isConnectInternet(context)) {
            inter("1", time);
            isFirst = false;
        } else {
            if (isFirst) {
                progress.setVisibility(View.GONE);
                unnet.setVisibility(View.VISIBLE);
            } else {
                progress.setVisibility(View.GONE);
                unnet.setVisibility(View.GONE);
                isFirst = false;
            }
        }

    }

    /**
     * 此处回调用到 : 取消网络请求queue
     */
    @Override
    public void onStop() {
        super.onStop();
        // Cancels the shared queue's requests matched by MyRequestFilter. Clearing isFirst makes
        // later offline resumes keep the old data rather than show the retry panel.
        if (activity.mQueue != null)
            activity.mQueue.cancelAll(new MyRequestFilter());
        isFirst = false;
    }
}
