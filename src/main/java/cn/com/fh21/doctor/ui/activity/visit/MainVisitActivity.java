/*
 * Shows a doctor's weekly visit schedule and a stop-visit notice, both fetched over HTTP with
 * GsonRequest through mQueue. onCreate, or a tap on a placeholder view, calls loading(), which
 * sets isFirst and fires both requests; onRestart fires them again without resetting isFirst. The
 * list response passes through getWeekListData and setWeelListData into eight WeekDay rows (a
 * header row plus one row per weekday, each with morning, afternoon and night slots) shown by a
 * QuickAdapter. Tapping a slot or the notice opens another activity with the shared bundle.
 * isFirst decides whether a list failure swaps in a full-screen placeholder or only shows a toast.
 */
package cn.com.fh21.doctor.ui.activity.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.model.bean.GetStopVsit;
import cn.com.fh21.doctor.model.bean.GetVisitList;
import cn.com.fh21.doctor.model.bean.GetVisitListInfo;
import cn.com.fh21.doctor.model.bean.Info;
import cn.com.fh21.doctor.model.bean.WeekDay;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.ClickHelperUtils;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.RunFlowerUtil;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description 坐诊界面
 * 
 */
public class MainVisitActivity extends BaseActivity implements OnClickListener {
    
    @ViewInject(R.id.lv_visit_mainact)
    private ListView lv_visit_mainact;//视察列表
    
    @ViewInject(R.id.tv_visit_stopMsg)
    private TextView mStopVisitMsg;//停诊信息显示位置
    
    @ViewInject(R.id.rl_stopVisit_mainact)
    private RelativeLayout rl_stopVisit_mainact;
    
    /**
     * One Bundle instance is reused for every jump, so entries such as "stopVist", "week", "date",
     * "id" and "visit" stay in it until a later call overwrites them.
     */
    private Bundle bundle = new Bundle();
    
    /**
     * Raw list from the last successful list response (errno "0" with a non-empty info list);
     * getVisitItem searches it when a filled slot is tapped.
     */
    private List<GetVisitListInfo> resultList;
    
    private QuickAdapter<WeekDay> adapter;
    
    /**
     * True during an initial load or a retry, and false after any jump made through the
     * three-argument jumpActivity. When true, list failures show a placeholder view; when false,
     * they show only a toast.
     */
    private boolean isFirst = false;
    
    private ViewGroup rootView;
    
    /**
     * Built in initView on rootView and used to show and hide the progress indicator around the
     * list request.
     */
    private RunFlowerUtil runFlowerUtil;
    
    //以下是提示组件
    
    private View sv_visit;
    
    private View noContentView;
    
    private View noNetView;
    
    private View noService;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android refuses window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_visit);
        // Fills the @ViewInject fields and binds @OnClick, so it must come before initView, which
        // already uses rl_stopVisit_mainact.
        ViewUtils.inject(this);
        initView();
        // When offline at start, only the no-net placeholder is shown; tapping it retries through
        // onClick.
        if (NetworkUtils.isConnectInternet(mContext)) {
            loading();
        } else {
            noService.setVisibility(View.GONE);
            noContentView.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
            sv_visit.setVisibility(View.GONE);
        }
    }
    
    private void loading() {
        // Set before the requests so that their failure handlers use the placeholder branch.
        isFirst = true;
        setVisitList();
        getStopVisit();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads both parts after the user returns from a screen opened by jumpActivity. isFirst
        // stays false here, so a failure leaves the current grid in place and only shows a toast.
        if (NetworkUtils.isConnectInternet(mContext)) {
            setVisitList();
            getStopVisit();
        } else {
            Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    /*
     * (non-Javadoc)
     * @see cn.com.fh21.doctor.base.activity.BaseActivity#initView()
     */
    @Override
    public void initView() {
        // The progress indicator is attached to the parent of the layout_id view rather than to
        // the activity's content root.
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        runFlowerUtil = new RunFlowerUtil(rootView, this);
        ((TitleBar_layout)findViewById(R.id.tv_title_visit)).setTitle("出停诊");
        // Kept hidden until a list response arrives, so the notice area does not appear over an
        // empty or failed screen.
        rl_stopVisit_mainact.setVisibility(View.GONE);
        
        // no content
        noContentView = findViewById(R.id.visit_nocontent_item);
        // no net
        noNetView = findViewById(R.id.visit_unnet_item);
        // no service
        noService = findViewById(R.id.visit_server_item);
        // content
        sv_visit = findViewById(R.id.sv_visit);
        
        // Both placeholder views act as retry buttons; onClick sends either one back to loading().
        noNetView.setOnClickListener(this);
        noService.setOnClickListener(this);
    }
    
    /**
     * 获取出停诊信息
     */
    private void setVisitList() {
        
        // Only on an initial load or retry are all four views hidden, so only the spinner shows.
        // On a reload the old grid stays visible while the request runs.
        if (isFirst) {
            noService.setVisibility(View.GONE);
            noContentView.setVisibility(View.GONE);
            noNetView.setVisibility(View.GONE);
            sv_visit.setVisibility(View.GONE);
        }
        
        runFlowerUtil.showProgress();
        GsonRequest<GetVisitList> gsonRequest = new GsonRequest<GetVisitList>(
                "http://passport.dev.doctorapp.example/app/getvisitlist", GetVisitList.class,
                params.getPatientDetail(SharedPrefsUtil.getValue(mContext, "uid", "0")),
                new Response.Listener<GetVisitList>() {
                    
                    @Override
                    public void onResponse(GetVisitList response) {
                        runFlowerUtil.hideProgress();
                        
                        // Any response, including a null or failed one, reveals the content and
                        // the notice area.
                        sv_visit.setVisibility(View.VISIBLE);
                        rl_stopVisit_mainact.setVisibility(View.VISIBLE);
                        
                        if (response == null) {
                            Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
                            // A null response still builds the eight blank rows, so the header and
                            // weekday labels stay visible.
                            lv_visit_mainact.setAdapter(getAdatper(getWeekListData(null)));
                        } else {
                            // A missing or empty info list shows the blank grid without checking
                            // errno.
                            if (response.getInfo() == null || response.getInfo().size() == 0) {
                                lv_visit_mainact.setAdapter(getAdatper(getWeekListData(null)));
                            } else {
                                L.e("获取出诊信息接口" + response.toString());
                                String errno = response.getErrno();
                                // Only errno "0" replaces resultList and the adapter. Any other
                                // code shows the mapped message and keeps whatever grid was
                                // already set.
                                if ("0".equals(errno)) {
                                    
                                    resultList = response.getInfo();
                                    List<WeekDay> list = getWeekListData(resultList);
                                    
                                    adapter = getAdatper(list);
                                    lv_visit_mainact.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    
                                } else {
                                    Toast.makeText(mContext, FeiHuaErrnoNumManage.getErrnoMsg(errno), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        
                    }
                }, new Response.ErrorListener() {
                    
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        L.e("获取出诊信息接口失败" + error.getMessage());
                        // On an initial load the spinner is replaced by a placeholder. ServerError
                        // selects the no-service view; every other error type selects the no-net
                        // view.
                        if (isFirst) {
                            runFlowerUtil.hideProgress();
                            if (error instanceof ServerError) {
                                noService.setVisibility(View.VISIBLE);
                                noContentView.setVisibility(View.GONE);
                                noNetView.setVisibility(View.GONE);
                                sv_visit.setVisibility(View.GONE);
                            } else if (error instanceof TimeoutError) {
                                noService.setVisibility(View.GONE);
                                noContentView.setVisibility(View.GONE);
                                noNetView.setVisibility(View.VISIBLE);
                                sv_visit.setVisibility(View.GONE);
                            } else if (error instanceof HttpOkErrorNoError) {
                                noService.setVisibility(View.GONE);
                                noNetView.setVisibility(View.VISIBLE);
                                noContentView.setVisibility(View.GONE);
                                sv_visit.setVisibility(View.GONE);
                            } else {
                                noService.setVisibility(View.GONE);
                                noNetView.setVisibility(View.VISIBLE);
                                noContentView.setVisibility(View.GONE);
                                sv_visit.setVisibility(View.GONE);
                            }
                            
                        } else {
                            // On a reload, the error type only selects the toast text. For
                            // example, a TimeoutError shows "网络不给力", and an unlisted type keeps
                            // the default "获取失败".
                            runFlowerUtil.hideProgress();
                            String errmsg = "获取失败";
                            
                            if (error instanceof ServerError) {
                                errmsg = "服务器繁忙，请稍候再试";
                            } else if (error instanceof TimeoutError) {
                                errmsg = "网络不给力";
                            } else if (error instanceof HttpOkErrorNoError) {
                                errmsg = "网络不给力";
                            }
                            
                            Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        mQueue.add(gsonRequest);
    }
    
    /**
     * 获取停诊信息
     */
    private void getStopVisit() {
        // Failures of this request go to the errorListener field, not to a handler of this class,
        // and do not touch isFirst or the placeholders.
        GsonRequest<GetStopVsit> gsonRequest = new GsonRequest<GetStopVsit>("http://passport.dev.doctorapp.example/app/getstopvisit",
                GetStopVsit.class, params.getStopVisit(0), new Response.Listener<GetStopVsit>() {
                    
                    @Override
                    public void onResponse(GetStopVsit response) {
                        // A null response changes nothing, so the notice and the "stopVist" entry
                        // keep their earlier state.
                        if (response != null) {
                            L.e("获取停诊信息接口" + response.toString());
                            String errno = response.getErrno();
                            if ("0".equals(errno)) {
                                List<Info> info = response.getInfo();
                                
                                if (info.size() > 0) {
                                    // Only the first Info of the list is considered.
                                    Info stopVisitInfo = response.getInfo().get(0);
                                    // The current time is turned into whole seconds before
                                    // formatting, so it matches the form of getEndtime. For
                                    // example, 5500 ms becomes "5".
                                    String currentFormat = TimeUtil.getStrTime(new StringBuilder(
                                            String.valueOf(System.currentTimeMillis() / 1000L))
                                            .toString());
                                    String format = TimeUtil.getStrTime(stopVisitInfo.getEndtime());
                                    // When TimeUtil.bigOrSmall(now, end) is zero or less, the
                                    // notice text is shown and the Info is stored for StopVisit.
                                    // Otherwise the notice is hidden and the key is set to null.
                                    if (TimeUtil.bigOrSmall(currentFormat, format) <= 0) {
                                        bundle.putSerializable("stopVist", stopVisitInfo);
                                        mStopVisitMsg.setVisibility(View.VISIBLE);
                                        mStopVisitMsg.setText(stopVisitInfo.getContent());
                                    } else {
                                        mStopVisitMsg.setVisibility(View.GONE);
                                        bundle.putSerializable("stopVist", null);
                                    }
                                    
                                } else {
                                    mStopVisitMsg.setVisibility(View.GONE);
                                    bundle.putSerializable("stopVist", null);
                                }
                                
                            } else {
                                Toast.makeText(mContext, FeiHuaErrnoNumManage.getErrnoMsg(errno), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                }, errorListener);
        mQueue.add(gsonRequest);
    }
    
    @Override
    public void initData(Bundle savedInstanceState) {
        
    }
    
    @OnClick(R.id.rl_stopVisit_mainact)
    public void setStopVisit(View view) {
        if (!ClickHelperUtils.isFastClick()) {
            // isFastClick filters repeated taps. If no stop-visit response has arrived yet, the
            // bundle has no "stopVist" entry at all.
            jumpActivity(mContext, StopVisit.class, bundle);
        }
        
    }
    
    private QuickAdapter<WeekDay> getAdatper(List<WeekDay> data) {
        
        QuickAdapter<WeekDay> adapter = new QuickAdapter<WeekDay>(mContext,
                R.layout.item_lv_visitlist, data) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final WeekDay item) {
                
                // Row 0 is a header, so row p (from 1 to 7) takes label week[p - 1]. For example,
                // position 1 shows "周一" and position 7 shows "周日".
                final String[] week = {
                        "周一", "周二", "周三", "周四", "周五", "周六", "周日"
                };
                // The header row shows the three slot titles in its TextViews and hides the
                // clickable slot layouts, so it has no click listeners.
                if (helper.getPosition() == 0) {
                    
                    helper.setText(R.id.tv_morning_item_visitList, "上午");
                    helper.setText(R.id.tv_afternoon_item_visitList, "下午");
                    helper.setText(R.id.tv_night_item_visitList, "夜间");
                    helper.setText(R.id.tv_week_item_visitList, "");
                    
                    helper.setVisible(R.id.tv_morning_item_visitList, true);
                    helper.setVisible(R.id.tv_afternoon_item_visitList, true);
                    helper.setVisible(R.id.tv_night_item_visitList, true);
                    
                    helper.setVisible(R.id.ll_morning_item_visitList, false);
                    helper.setVisible(R.id.ll_afternoon_item_visitList, false);
                    helper.setVisible(R.id.ll_night_item_visitList, false);
                    
                } else {
                    
                    helper.setVisible(R.id.tv_morning_item_visitList, false);
                    helper.setVisible(R.id.tv_afternoon_item_visitList, false);
                    helper.setVisible(R.id.tv_night_item_visitList, false);
                    
                    helper.setVisible(R.id.ll_morning_item_visitList, true);
                    helper.setVisible(R.id.ll_afternoon_item_visitList, true);
                    helper.setVisible(R.id.ll_night_item_visitList, true);
                    
                    helper.setText(R.id.tv_week_item_visitList, week[helper.getPosition() - 1]);
                    helper.setText(R.id.tv_type_morning_item_visitList, item.getMorningType());
                    helper.setText(R.id.tv_price_morning_item_visitList, item.getMorningMoney());
                    helper.setText(R.id.tv_type_afternoon_item_visitList, item.getAftrernoonType());
                    helper.setText(R.id.tv_price_afternoon_item_visitList, item.getAftrernoonMoney());
                    helper.setText(R.id.tv_type_night_item_visitList, item.getNightType());
                    helper.setText(R.id.tv_price_night_item_visitList, item.getNightMoney());
                    
                    // Afternoon slot: puts week = the row position (1–7) and date = "2", then
                    // opens CopyOfSetVisitActivity. The listener reads helper.getPosition() at tap
                    // time, so a recycled row reports its current position.
                    helper.setOnClickListener(R.id.ll_afternoon_item_visitList, new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            if(!NetworkUtils.isConnectInternet(mContext)){
								Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
								return;
							}
                            if (!ClickHelperUtils.isFastClick()) {
                                // afternoon
                                int weekpos = helper.getPosition();
                                bundle.putString("week", "" + weekpos);
                                bundle.putString("date", "2");
                                // An empty id means no schedule entry fills this slot, so "id" is
                                // set to "0". A filled slot also passes the matching
                                // GetVisitListInfo under "visit".
                                if (!"".equals(item.getAfternoonId())) {
                                    GetVisitListInfo visitItem = getVisitItem(item.getAfternoonId());
                                    bundle.putSerializable("visit", visitItem);
                                    bundle.putString("id", item.getAfternoonId());
                                    
                                } else {
                                    bundle.putString("id", "0");
                                }
                                jumpActivity(mContext, CopyOfSetVisitActivity.class, bundle);
                            }
                        }
                    });
                    
                    // Morning slot: same flow as the afternoon one, with date = "1" and the
                    // morning id.
                    helper.setOnClickListener(R.id.ll_morning_item_visitList, new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            if(!NetworkUtils.isConnectInternet(mContext)){
								Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
								return;
							}
                            if (!ClickHelperUtils.isFastClick()) {
                                // morning
                                int weekpos = helper.getPosition();
                                bundle.putString("week", "" + weekpos);
                                bundle.putString("date", "1");
                                if (!"".equals(item.getMorningId())) {
                                    GetVisitListInfo visitItem = getVisitItem(item.getMorningId());
                                    bundle.putSerializable("visit", visitItem);
                                    bundle.putString("id", item.getMorningId());
                                    
                                } else {
                                    bundle.putString("id", "0");
                                }
                                jumpActivity(mContext, CopyOfSetVisitActivity.class, bundle);
                            }
                        }
                    });
                    // Night slot: same flow, with date = "3" and the night id.
                    helper.setOnClickListener(R.id.ll_night_item_visitList, new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            if(!NetworkUtils.isConnectInternet(mContext)){
								Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
								return;
							}
                            if (!ClickHelperUtils.isFastClick()) {
                                // night
                                int weekpos = helper.getPosition();
                                bundle.putString("week", "" + weekpos);
                                bundle.putString("date", "3");
                                if (!"".equals(item.getNightId())) {
                                    GetVisitListInfo visitItem = getVisitItem(item.getNightId());
                                    bundle.putSerializable("visit", visitItem);
                                    bundle.putString("id", item.getNightId());
                                    
                                } else {
                                    bundle.putString("id", "0");
                                }
                                jumpActivity(mContext, CopyOfSetVisitActivity.class, bundle);
                            }
                        }
                    });
                    
                }
                
            }
        };
        
        return adapter;
    }
    
    // 将数据集合转化为适配的数据格式
    private List<WeekDay> getWeekListData(List<GetVisitListInfo> info) {
        
        // Always eight rows: index 0 is the header and indexes 1–7 are the weekdays. Every slot
        // starts as an empty string, which the click handlers read as an empty slot.
        List<WeekDay> list = new ArrayList<WeekDay>();
        list.add(new WeekDay("", "", "", "", "", "", "", "", ""));
        list.add(new WeekDay("", "", "", "", "", "", "", "", ""));
        list.add(new WeekDay("", "", "", "", "", "", "", "", ""));
        list.add(new WeekDay("", "", "", "", "", "", "", "", ""));
        list.add(new WeekDay("", "", "", "", "", "", "", "", ""));
        list.add(new WeekDay("", "", "", "", "", "", "", "", ""));
        list.add(new WeekDay("", "", "", "", "", "", "", "", ""));
        list.add(new WeekDay("", "", "", "", "", "", "", "", ""));
        
        if (null != info) {
            for (int i = 0; i < info.size(); i++) {
                // week is parsed as an int, and the value 1–7 is used directly as the row index.
                // Other numbers are ignored, and a non-numeric week makes Integer.parseInt throw
                // NumberFormatException. Two entries for the same day and slot leave the later one
                // in place.
                switch (Integer.parseInt(info.get(i).getWeek())) {
                case 1:
                    
                    setWeelListData(info.get(i), list.get(1));
                    
                    break;
                case 2:
                    
                    setWeelListData(info.get(i), list.get(2));
                    
                    break;
                case 3:
                    
                    setWeelListData(info.get(i), list.get(3));
                    
                    break;
                case 4:
                    
                    setWeelListData(info.get(i), list.get(4));
                    
                    break;
                case 5:
                    
                    setWeelListData(info.get(i), list.get(5));
                    
                    break;
                case 6:
                    
                    setWeelListData(info.get(i), list.get(6));
                    
                    break;
                case 7:
                    
                    setWeelListData(info.get(i), list.get(7));
                    
                    break;
                default:
                    break;
                }
            }
            
            return list;
        } else {
            return list;
        }
        
    }
    
    private void setWeelListData(GetVisitListInfo visitInfo, WeekDay weekDay) {
        // The slot is chosen by the exact text of data_name: "上午", "下午" or "晚上". Any other text
        // leaves the row blank. The price gets "元" appended, so a price of 50 shows as "50元".
        if (visitInfo.getData_name().equals("上午")) {
            
            weekDay.setMorningType(visitInfo.getType_name());
            weekDay.setMorningMoney(visitInfo.getPrice() + "元");
            weekDay.setMorningId(visitInfo.getId());
            
        } else if (visitInfo.getData_name().equals("下午")) {
            
            weekDay.setAftrernoonType(visitInfo.getType_name());
            weekDay.setAftrernoonMoney(visitInfo.getPrice() + "元");
            weekDay.setAfternoonId(visitInfo.getId());
            
        } else if (visitInfo.getData_name().equals("晚上")) {
            
            weekDay.setNightType(visitInfo.getType_name());
            weekDay.setNightMoney(visitInfo.getPrice() + "元");
            weekDay.setNightId(visitInfo.getId());
            
        }
    }
    
    // 根据id获取对应得出诊信息
    private GetVisitListInfo getVisitItem(String id) {
        
        GetVisitListInfo result = null;
        // The loop does not stop at the first hit, so the last entry with a matching id wins. It
        // returns null when none matches.
        for (int i = 0; i < resultList.size(); i++) {
            
            if (id.equals(resultList.get(i).getId())) {
                result = resultList.get(i);
            }
            
        }
        return result;
    }
    
    @Override
    public <T> void jumpActivity(Context mContext, Class<T> cls) {
        Intent intent = new Intent(mContext, cls);
        startActivity(intent);
    }
    
    private void jumpActivity(Context mContext, Class cls, Bundle bundle) {
        // Clearing isFirst means a reload in onRestart reports failures by toast instead of
        // replacing the grid. The bundle travels under the extra key "Visit".
        isFirst = false;
        Intent intent = new Intent(mContext, cls);
        intent.putExtra("Visit", bundle);
        startActivity(intent);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Hides the spinner when the activity leaves the screen, because a request that is still
        // running can finish while the activity is stopped.
        if (runFlowerUtil.isVisibility()) {
            runFlowerUtil.hideProgress();
        }
    }
    
    @Override
    public void onClick(View v) {
        // Both placeholder views retry the full load, which sets isFirst again; when still
        // offline, only a toast appears.
        switch (v.getId()) {
        
        case R.id.visit_server_item:
            if (NetworkUtils.isConnectInternet(mContext)) {
                loading();
            } else {
                Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.visit_unnet_item:
            if (NetworkUtils.isConnectInternet(mContext)) {
                loading();
            } else {
                Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }
    
}
