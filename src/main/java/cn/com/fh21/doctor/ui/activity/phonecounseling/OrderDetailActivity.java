/*
 * Shows one phone-consultation order to the doctor: times, fee and status, patient details,
 * supplementary illness notes with photo grids, and the patient's rating. The order comes from the
 * launching intent or, when the "from" extra is "1", from the local order content provider by the
 * "id" extra. If no local row exists, a server sync runs, and its results are written to the
 * database before the order with that id is shown. showDataToView stores the order in mPhoneOrder
 * and fills the sections, while the status helpers also switch between the two bottom button bars.
 * Each time the screen starts, the order's stored row is marked read on a background thread. The
 * buttons open TimeSetingActivity with the order or, after confirmation, post a refusal message.
 */
package cn.com.fh21.doctor.ui.activity.phonecounseling;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.activity.ResponseStatePage;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.model.bean.GetTelOrder;
import cn.com.fh21.doctor.model.bean.ImageName;
import cn.com.fh21.doctor.model.bean.PhotoList;
import cn.com.fh21.doctor.model.bean.SupplyList;
import cn.com.fh21.doctor.model.bean.TelOrder;
import cn.com.fh21.doctor.service.StartupRequestToDB;
import cn.com.fh21.doctor.setinfo.StringUtils;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.utils.ClickHelperUtils;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.FeiHuaNetWorkUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.view.MyAlertDialog;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.view.image.ImagePagerActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 展示电话订单
 */

@ContentView(R.layout.activity_order_detail)
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The annotated view fields from here down to patients_info_layoutxx_xian are bound by
     * ViewUtils.inject in onCreate from the ids in their annotations. They stay null until that
     * call, so initView and everything after it depend on injection having run first.
     */
    @ViewInject(R.id.title_bar_order_detail)
    private TitleBar_layout title_bar_order_detail;
    @ViewInject(R.id.order_info_layout)
    private RelativeLayout order_info_layout;
    @ViewInject(R.id.call_time)
    private TextView call_time;//通话时间（完成订单&为预约）
    @ViewInject(R.id.consult_cost)
    private TextView consult_cost;//咨询费用
    @ViewInject(R.id.submit_time)
    private TextView submit_time;//提交时间
    @ViewInject(R.id.order_num)
    private TextView order_num_textview;//订单编号
    @ViewInject(R.id.order_state)
    private TextView order_state;//订单状态
    @ViewInject(R.id.bottom_button_bar_call)
    private RelativeLayout bottom_button_bar_call;//拨打病人电话
    @ViewInject(R.id.bottom_button_bar_order)
    private LinearLayout bottom_button_bar_order;//接单按钮
    @ViewInject(R.id.patients_info_layout)
    private RelativeLayout patients_info_layout;
    @ViewInject(R.id.basic_info)
    private TextView basic_info;//基本信息
    @ViewInject(R.id.patients_region)
    private TextView patients_region;//病人地区
    @ViewInject(R.id.illness_describe)
    private TextView illness_describe;//病情描述
    @ViewInject(R.id.order_time)
    private TextView order_time;//下单时间
    @ViewInject(R.id.add_illness_state_listview)
    private LinearLayout add_illness_state_listview;//加载数据列表
    @ViewInject(R.id.server_evaluate_layout)
    private RelativeLayout server_evaluate_layout;
    @ViewInject(R.id.server_evaluate_level)
    private TextView server_evaluate_level;//服务满意程度
    @ViewInject(R.id.server_evaluate_context)
    private TextView server_evaluate_context;//服务评论内容
    @ViewInject(R.id.server_evaluate_time)
    private TextView server_evaluate_time;//服务评论时间
    @ViewInject(R.id.change_time_button)
    private TextView change_time_button;//改期按钮
    @ViewInject(R.id.order_detail_bar)
    private RelativeLayout order_detail_bar;
    @ViewInject(R.id.scrollview)
    private ScrollView scrollview;
    @ViewInject(R.id.change_time_button_ok)
    private TextView change_time_button_ok;//去通话按钮
    @ViewInject(R.id.change_time_button_no)
    private TextView change_time_button_no;//拒绝按钮
    @ViewInject(R.id.patients_info_layoutxx_xian)
    private ImageView patients_info_layoutxx_xian;//病人详细信息下面的线


    /**
     * Order currently on screen. initData replaces this default with the intent's "telOrder"
     * extra, which may be null, and showDataToView overwrites it whenever an order is rendered.
     */
    private TelOrder mPhoneOrder = new TelOrder();
    /**
     * Collects rows read by getMatchedListFromDB. Because it is a field, each call adds to
     * whatever earlier calls left in it.
     */
    private List<TelOrder> mPhoneOrderList = new ArrayList<>();

    /**
     * Order id from the "id" extra, used to pick the matching row from the database or from the
     * server response.
     */
    private String id;
    /**
     * Value of the "from" extra; only "1" makes onCreate load the order by id instead of rendering
     * the passed-in order.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Injection must precede initView, which touches the bound views immediately.
        ViewUtils.inject(this);//注入View和事件
        initView();
        // initData must run before the branch below, since it sets from, id and mPhoneOrder.
        initData(savedInstanceState);
        // With from "1" the order is looked up locally by id; any other value renders the
        // serialized order from the intent directly.
        if("1".equals(from)){
            // The network check gates even the local database lookup, so offline only the toast
            // appears and the sections stay hidden from initView.
            if (FeiHuaNetWorkUtil.isNetworkAvailable(mContext)) {
                List<TelOrder> getMatchedListFromDB = getMatchedListFromDB();
                if (getMatchedListFromDB != null && getMatchedListFromDB.size() == 0) {
                    // An empty local result starts the server sync, and the order is shown later
                    // from that request's callback.
                    get57ApiData();
                } else if (getMatchedListFromDB != null && getMatchedListFromDB.size() > 0) {
                    // This second call queries again and appends to mPhoneOrderList again, so
                    // index 0 is still the first row collected by the earlier call.
                    showDataToView(getMatchedListFromDB().get(0));
                }

            } else {
                Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
            }
        }else{
            showDataToView(mPhoneOrder);
        }
    }

    /**
     * Passes the fetched orders, with this screen's context and request queue, to
     * StartupRequestToDB.insertTelOrder, so a later lookup by id can find them locally.
     */
    private void saveDataToDB(List<TelOrder> phoneorder_list) {
        StartupRequestToDB startupRequestToDB = new StartupRequestToDB(mContext, mQueue);
        startupRequestToDB.insertTelOrder(phoneorder_list);
    }

    /**
     * Asks the server for orders changed since the newest update_time stored for this doctor, or
     * since "0" when none are stored. The progress indicator shown before queuing is hidden at the
     * start of the success listener; failures go to the inherited errorListener.
     */
    private void get57ApiData() {
        String timeFromDbPhone = getUpdateTimeFromDbPhone();
        GsonRequest<GetTelOrder> up_request = new GsonRequest<GetTelOrder>(HttpUrlComm.url_gettelorder,
                GetTelOrder.class,
                //上次同步时间，没有就是0
                params.getTelOrder(timeFromDbPhone,"0"),
                new Response.Listener<GetTelOrder>() {
                    @Override
                    public void onResponse(GetTelOrder response) {
                        // Hidden first so the indicator clears on both the filled and the empty
                        // outcome.
                        hideProgress();
                        L.d("57号接口···请求成功···" + response.toString());
                        // Every returned order is saved, not only the one with this id, before the
                        // matching one is picked out.
                        if(response.getOrder()!=null&&response.getOrder().size()>0){
                            //要根据ＩＤ　匹配－对应的
                            saveDataToDB(response.getOrder());
                            // This local shadows the field, and showDataToView then assigns the
                            // field. If no order in the response has this id, nothing is rendered
                            // and the sections stay hidden.
                            TelOrder mPhoneOrder = getTelOrderFromId(response.getOrder());
                            if(mPhoneOrder!=null){
                                showDataToView(mPhoneOrder);
                            }
                        }else{
                            //什么都不显示
                            order_info_layout.setVisibility(View.GONE);
                            patients_info_layout.setVisibility(View.GONE);
                            server_evaluate_layout.setVisibility(View.GONE);
                            responseStatePage.showPage(order_detail_bar, R.drawable.zwdd,
                                    "暂无订单", new View.OnClickListener(){

                                        @Override
                                        public void onClick(View v) {

                                        }});
                        }
                    }
                },
                errorListener
        );
        showProgress();
        mQueue.add(up_request);
    }

    /**
     * Returns the last order in mList whose id equals id, or a new empty TelOrder when none match,
     * whereas getTelOrderFromId returns null in that case. Every element must have a non-null id
     * or equals throws.
     */
    protected TelOrder getMatchedPhoneOrder(List<TelOrder> mList) {
        TelOrder mTelOrder = new TelOrder();
        for(TelOrder telOrder : mList){
            if(telOrder.getId().equals(id)){
                mTelOrder = telOrder;
            }
        }
        return mTelOrder;
    }


    //查询数据库
    private List<TelOrder> getMatchedListFromDB() {
        // Reads rows whose id column equals id and copies each column into a TelOrder. Values are
        // turned into strings with +"", so a null text column becomes the text "null"; patient_sex
        // is copied without that. The one TelOrder created before the loop is filled on each pass
        // and added each time, and the result is the shared mPhoneOrderList.
        Cursor query = getApplicationContext().getContentResolver().query(
                Constant.TELORDER_NOTIFY_URI, null, "id = ?",  new String[] { id }, null);
        // A null cursor skips reading and returns mPhoneOrderList as it already stands.
        if (query != null) {
            TelOrder mPhoneOrderItem = new TelOrder();
            Gson gson = new Gson();

            while (query.moveToNext()) {
                mPhoneOrderItem.setId(query.getInt(query.getColumnIndex("id"))+"");
                mPhoneOrderItem.setOrder_num(query.getString(query.getColumnIndex("order_num"))+"");
                mPhoneOrderItem.setTrade_num(query.getString(query.getColumnIndex("trade_num"))+"");
                mPhoneOrderItem.setPay_type(query.getInt(query.getColumnIndex("pay_type"))+"");
                mPhoneOrderItem.setUid(query.getInt(query.getColumnIndex("uid"))+"");
                mPhoneOrderItem.setDoctor_uid(query.getInt(query.getColumnIndex("doctor_uid"))+"");
                mPhoneOrderItem.setDoctor_name(query.getString(query.getColumnIndex("doctor_name"))+"");
                mPhoneOrderItem.setContact_number(query.getString(query.getColumnIndex("contact_number"))+"");
                mPhoneOrderItem.setRelationship(query.getInt(query.getColumnIndex("relationship"))+"");
                mPhoneOrderItem.setPatient_id(query.getInt(query.getColumnIndex("patient_id"))+"");
                mPhoneOrderItem.setPatient_name(query.getString(query.getColumnIndex("patient_name"))+"");
                mPhoneOrderItem.setPatient_sex(query.getString(query.getColumnIndex("patient_sex")));
                mPhoneOrderItem.setPatient_age(query.getString(query.getColumnIndex("patient_age"))+"");
                mPhoneOrderItem.setPatient_area(query.getString(query.getColumnIndex("patient_area"))+"");
                mPhoneOrderItem.setSymptom(query.getString(query.getColumnIndex("symptom"))+"");
                mPhoneOrderItem.setDescription(query.getString(query.getColumnIndex("description"))+"");

                // The supply column holds a JSON array that Gson turns back into SupplyList
                // objects. A null column gives a null list, which showDataToView checks before
                // drawing supply rows.
                String del_photo_string = query.getString(query.getColumnIndex("supply"));
                List<SupplyList> photo_lists = gson.fromJson(del_photo_string, new TypeToken<List<SupplyList>>(){}.getType());
                mPhoneOrderItem.setSupply(photo_lists);


                mPhoneOrderItem.setOriginal_price(query.getInt(query.getColumnIndex("original_price"))+"");
                // discount is read as a float, so a stored 0.8 becomes the string "0.8"; the other
                // numeric columns are read as ints.
                mPhoneOrderItem.setDiscount(query.getFloat(query.getColumnIndex("discount"))+"");
                mPhoneOrderItem.setConsult_price(query.getInt(query.getColumnIndex("consult_price"))+"");
                mPhoneOrderItem.setConsult_time(query.getInt(query.getColumnIndex("consult_time"))+"");
                mPhoneOrderItem.setBook_talk_time(query.getString(query.getColumnIndex("book_talk_time"))+"");
                mPhoneOrderItem.setExpect_talk_time(query.getString(query.getColumnIndex("expect_talk_time"))+"");
                mPhoneOrderItem.setOrder_status(query.getInt(query.getColumnIndex("order_status"))+"");
                mPhoneOrderItem.setPay_status(query.getInt(query.getColumnIndex("pay_status"))+"");
                mPhoneOrderItem.setComment_status(query.getInt(query.getColumnIndex("comment_status"))+"");
                mPhoneOrderItem.setAdd_time(query.getInt(query.getColumnIndex("add_time"))+"");
                mPhoneOrderItem.setPay_time(query.getInt(query.getColumnIndex("pay_time"))+"");
                mPhoneOrderItem.setFinish_time(query.getString(query.getColumnIndex("finish_time"))+"");
                mPhoneOrderItem.setComment_time(query.getInt(query.getColumnIndex("comment_time"))+"");
                mPhoneOrderItem.setDegree(query.getInt(query.getColumnIndex("degree"))+"");
                mPhoneOrderItem.setComment(query.getString(query.getColumnIndex("comment"))+"");

                mPhoneOrderItem.setTalk_mark(query.getString(query.getColumnIndex("talk_mark"))+"");
                mPhoneOrderItem.setPay_mark(query.getString(query.getColumnIndex("pay_mark"))+"");
                mPhoneOrderItem.setRemark(query.getString(query.getColumnIndex("remark"))+"");
                mPhoneOrderItem.setSourceid(query.getInt(query.getColumnIndex("sourceid"))+"");
                mPhoneOrderItem.setActivity(query.getInt(query.getColumnIndex("activity"))+"");
                mPhoneOrderItem.setRead_status(query.getInt(query.getColumnIndex("read_status"))+"");
                mPhoneOrderItem.setRemainder_talk_time(query.getInt(query.getColumnIndex("remainder_talk_time"))+"");
                mPhoneOrderItem.setConference(query.getString(query.getColumnIndex("conference"))+"");
                mPhoneOrderItem.setUpdate_time(query.getInt(query.getColumnIndex("update_time"))+"");
                mPhoneOrderList.add(mPhoneOrderItem);
            }
            query.close();
        }
        return mPhoneOrderList;
    }

    /**
     * Returns the newest update_time among this doctor's stored orders as a string, or "0" when
     * the cursor is null or empty. The rows are sorted by update_time descending, so moveToFirst
     * lands on the largest value.
     */
    private String getUpdateTimeFromDbPhone() {
        String updateTime = "0";
        // The doctor uid comes from shared preferences, so only this signed-in doctor's orders set
        // the sync point.
        Cursor query = getApplicationContext().getContentResolver().query(
                Constant.TELORDER_NOTIFY_URI, new String[] { "update_time" },
                "doctor_uid = ?",
                new String[] {SharedPrefsUtil.getValue(mContext, "uid", "")}, "update_time desc limit 1");
        if (query != null) {
            if (query.moveToFirst()) {
                updateTime = query.getInt(query.getColumnIndex("update_time"))+"";
            }
            query.close();
        }
        return updateTime;
    }


    /**
     * Linear scan that keeps the last order whose id equals id and returns null when none match.
     * Ids must be non-null or equals throws.
     */
    private TelOrder getTelOrderFromId(List<TelOrder> telOrder_list) {
        TelOrder telOrder_o = null;
        for (int i = 0; i < telOrder_list.size(); i++) {
            if (telOrder_list.get(i).getId().equals(id)) {
                telOrder_o = telOrder_list.get(i);
            }
        }
        return telOrder_o;
    }


    @Override
    protected void onStart() {
        super.onStart();
        //onStart 说明是页面显示出来了！～改变订单的状态
        if(mPhoneOrder!=null){
            updateRecord(mPhoneOrder.getId());
        }
    }

    /**
     * Wraps str in a grey (#666666) span covering its whole length; it is used for the field
     * labels. With INCLUSIVE_EXCLUSIVE, text appended after the end falls outside the span and
     * keeps the TextView's own color.
     */
    private SpannableString getTableBalk(String str) {
        SpannableString span_consult_price = new SpannableString(str);
        span_consult_price.setSpan(new ForegroundColorSpan(
                        Color.parseColor("#666666")), 0,
                span_consult_price.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span_consult_price;
    }

    /**
     * Same as getTableBalk but blue (#007aff), and a null str becomes an empty string; it is used
     * for the status value.
     */
    private SpannableString getTableBule(String str) {
        SpannableString span_consult_price = new SpannableString(str==null?"":str);
        span_consult_price.setSpan(
                new ForegroundColorSpan(Color.parseColor("#007aff")), 0,
                span_consult_price.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span_consult_price;
    }
    /***
     * 渲染资料到页面
     */
    private void showDataToView(TelOrder mPhoneOrder) {
        // Records the order as current so onStart and the buttons act on it, then makes the
        // sections visible before filling them. Supply rows are drawn only for a non-empty list.
        // The rating section shows only when comment_status is "2"; otherwise it is hidden and the
        // line under the patient section is made invisible.
        this.mPhoneOrder = mPhoneOrder;
        order_info_layout.setVisibility(View.VISIBLE);
        patients_info_layout.setVisibility(View.VISIBLE);
        server_evaluate_layout.setVisibility(View.VISIBLE);
        showOrderInfo(mPhoneOrder);
        showPatientsInfo(mPhoneOrder);
        if(mPhoneOrder.getSupply() != null && mPhoneOrder.getSupply().size() != 0){
            showAddIllnessListview(mPhoneOrder.getSupply());
        }
        //如果为2就显示 否则就是隐藏
        if("2".equals(mPhoneOrder.getComment_status())){
            showServerEvaluateContext(mPhoneOrder);
        }else{
            server_evaluate_layout.setVisibility(View.GONE);
            patients_info_layoutxx_xian.setVisibility(View.INVISIBLE);
        }
    }
    /***
     * 隐藏部分资料到页面
     */
    private void hideDataToView() {
        // INVISIBLE keeps the sections' space in the layout while data loads, unlike the GONE used
        // when the server returns no order.
        order_info_layout.setVisibility(View.INVISIBLE);
        patients_info_layout.setVisibility(View.INVISIBLE);
        server_evaluate_layout.setVisibility(View.INVISIBLE);
    }

    /***
     * 显示订单信息
     *
     * @param mTelOrder
     */
    private void showOrderInfo(TelOrder mTelOrder) {
        // Fills the order section and decides which bottom bar shows. Status "3" puts the finish
        // time on the time line, and any other status puts the booked call time. getOrder_status
        // must be non-null for the equals call.
        String order_status = "";
        if(mTelOrder.getOrder_status().equals("3")){
            call_time.setText(getTableBalk("完成时间："));
            call_time.append(TimeUtil.getStrTime2(mTelOrder.getFinish_time())
            );
        }else{
            call_time.setText(getTableBalk("通话时间："));
            call_time.append(TimeUtil.getStrTime2(mTelOrder.getBook_talk_time()));
        }
        //预约时间
        if("".equals(mTelOrder.getBook_talk_time())){
            //"待预约");
            order_status = getBook_Time(mTelOrder, order_status);
            call_time.append(order_status);
        }else{
            bottom_button_bar_call.setVisibility(View.VISIBLE);
            bottom_button_bar_order.setVisibility(View.GONE);
        }
        //consult_cost
        consult_cost.setText(getTableBalk("咨询费用："));
        //consult_time
        if("0".equals(mTelOrder.getConsult_price())){
            SpannableString span_consult_time = new SpannableString("（最长"+mTelOrder.getConsult_time()+"分钟）");
            span_consult_time.setSpan(new ForegroundColorSpan(
                            Color.parseColor("#666666")), 0,
                    span_consult_time.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            span_consult_time.setSpan(new RelativeSizeSpan(0.75f), 0,
                    span_consult_time.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            consult_cost.append("免费");
            consult_cost.append(span_consult_time);
        }else{
            consult_cost.append(mTelOrder.getOriginal_price()+"元/"+mTelOrder.getConsult_time()+"分钟");
        }
        //add_time
        submit_time.setText(getTableBalk("提交时间："));
        submit_time.append(TimeUtil.getStrTime2(mTelOrder.getAdd_time()));
        //order_num
        order_num_textview.setText(getTableBalk("订单编号："));
        order_num_textview.append(mTelOrder.getOrder_num());
        //order_state
        order_state.setText(getTableBalk("订单状态："));
        // order_status may already hold 待预约 from the book-time check, and getOrderStatus keeps it
        // when the status matches none of its codes.
        order_status = getOrderStatus(mTelOrder, order_status);
        order_state.append(getTableBule(order_status));
    }

    /**
     * Maps order_status codes to labels: "1" and "2" to 待通话, "3" to 已完成 (also hiding both bottom
     * bars), "-1" to 已取消, "0" to 待审核. For any other code, an empty book_talk_time gives 待预约.
     * Otherwise the passed-in label comes back unchanged, for example "" when nothing set it
     * earlier.
     */
    private String getOrderStatus(TelOrder mTelOrder, String order_status) {
        if("2".equals(mTelOrder.getOrder_status())){
            order_status = "待通话";
        }else if("3".equals(mTelOrder.getOrder_status())){
            order_status = "已完成";
            bottom_button_bar_call.setVisibility(View.GONE);
            bottom_button_bar_order.setVisibility(View.GONE);
        }else if("-1".equals(mTelOrder.getOrder_status())){
            order_status = "已取消";
        }else if("0".equals(mTelOrder.getOrder_status())){
            order_status = "待审核";
        }else if("1".equals(mTelOrder.getOrder_status())){
            order_status = "待通话";
        }else if("".equals(mTelOrder.getBook_talk_time())){
            order_status = "待预约";
        }
        return order_status;
    }

    /**
     * Only when book_talk_time is empty does this turn the call bar off and the accept bar on and
     * return 待预约; otherwise it returns order_status unchanged and leaves the bars alone.
     */
    private String getBook_Time(TelOrder mTelOrder, String order_status) {
        if("".equals(mTelOrder.getBook_talk_time())){
            //待预约：拨打病人电话button--》接单button
            bottom_button_bar_call.setVisibility(View.GONE);
            bottom_button_bar_order.setVisibility(View.VISIBLE);
            //"待预约");
            order_status = "待预约";
        }
        return order_status;
    }

    /***
     * 显示病人信息
     *
     * @param telOrder
     */
    private void showPatientsInfo(TelOrder telOrder) {

        // Labels are grey and values are appended after them; name, sex and age are separated by
        // two spaces. The order time line formats add_time with getStrTime3, while the submit time
        // uses getStrTime2.
        basic_info.setText(getTableBalk("基本信息："));
        basic_info.append(telOrder.getPatient_name()+"  "+telOrder.getPatient_sex()+"  "+telOrder.getPatient_age());
        patients_region.setText(getTableBalk("患者地区："));
        patients_region.append(telOrder.getPatient_area());
        illness_describe.setText(getTableBalk("病情描述："));
        illness_describe.append(telOrder.getDescription());
        order_time.setText(getTableBalk(TimeUtil.getStrTime3(telOrder.getAdd_time())));
    }

    /**
     * Inflates one row per supply entry and appends it to add_illness_state_listview without
     * clearing rows already there. Each entry's getPhotos must be non-null. Rows without photos
     * hide their photo strip; the rest get a HorizontalScrollGridView built from the photos,
     * bitmapUtils and a 22 dp value converted to pixels.
     */
    private void showAddIllnessListview(List<SupplyList> mDatas) {
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                View v = View.inflate(mContext,
                        R.layout.item_order_detail_addillness_state, null);
                ((TextView) v.findViewById(R.id.illness_context)).setText(mDatas.get(i).getContent());
                ((TextView) v.findViewById(R.id.illness_state_add_time)).setText(TimeUtil.getStrTime3(mDatas.get(i).getAddTime()));
                GridView gv = ((GridView) v.findViewById(R.id.illness_state_add_images));
                if(mDatas.get(i).getPhotos().size() == 0){
                    v.findViewById(R.id.scrollView).setVisibility(View.GONE);
                }else{
                    v.findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
                    ((GridView) v.findViewById(R.id.illness_state_add_images)).setHorizontalScrollBarEnabled(false);
                    new HorizontalScrollGridView(this, 4, mDatas.get(i).getPhotos().size(),
                            gv, bitmapUtils, mDatas.get(i).getPhotos(), DisplayUtil.dip2px(22.0f, mContext));

                }
                // The photo list is captured per row, so each grid opens its own images. The
                // tapped position indexes the list converted by getImageContents, which keeps the
                // same order.
                final List<PhotoList> photos = mDatas.get(i).getPhotos();
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(mContext, ImagePagerActivity.class);
                        intent.putExtra("image_index", position);
                        intent.putExtra("image_urls", (Serializable) getImageContents(photos));
                        mContext.startActivity(intent);
                    }
                });
                add_illness_state_listview.addView(v);
            }
        }
    }




    /**
     * Sizes a ListView to its full content height by measuring each item and adding an estimated
     * text height. x is the text_size_38_px dimension used as both character width and line
     * height, and y = (screen width - 4x) / x is characters per line. For example, a 720 px screen
     * with x = 38 gives y = 568 / 38 = 14. y must be non-zero, so the screen must be at least 5x
     * wide, and mDatas needs an entry for each adapter position.
     */
    private void setListViewHeightBasedOnChildren(ListView listView, List<SupplyList> mDatas) {

        ListAdapter listAdapter = listView.getAdapter();// 得到ListView对应的Adapter
        Float text_size_38 = getResources().getDimension(R.dimen.text_size_38_px);
        int x = text_size_38.intValue();
        Float px_34 = Float.valueOf(getResources().getDimension(R.dimen.px_34));
        int width = text_size_38.intValue();
        int y = (getWindowManager().getDefaultDisplay().getWidth() - (width*4))/x;
        if (listAdapter != null) {// listAdapter不能为空，否则会出现空指针异常
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {// 迭代Adapter中的所有项
                View listItem = listAdapter.getView(i, null, listView);// 得到项
                int en = StringUtils.hasEN(mDatas.get(i).getContent());
                // Lines = ceil((length - en / 2) / y), where en comes from StringUtils.hasEN. With
                // y 14, length 30 and en 4 give 28 / 14 = 2 lines; length 31 and en 0 give 2 plus
                // 1 for the remainder 3, so 3 lines.
                int z = (mDatas.get(i).getContent().length() - (en / 2))/y;//行数
                Log.e("LG",mDatas.get(i).getContent().length()/y+"我是行数");
                if(((mDatas.get(i).getContent().length()) - (en / 2))%y != 0){
                    z = z+1;
                }
                // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height;
                // x times the line count is then added on top.
                listItem.measure(0, 0);// 测一下
                totalHeight += listItem.getMeasuredHeight();// ListItem的高度
                totalHeight += (x * z);//字高度 * 行数
                Log.e("LG",mDatas.get(i).getContent().length() + "我是lengh" + x + "我是字的宽带"+ y+"我是多少个字" + z+"我是多少行"+x * z+ "我是多高");
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();// 得到ListView的布局参数
            // Dividers sit only between items, hence count - 1 of them.
            params.height = totalHeight + listView.getDividerHeight()
                    * (listAdapter.getCount() - 1);// 计算ListView的总高度
            listView.setLayoutParams(params);// 将ListView的布局参数重设一遍
        }
    }

    /***
     * 显示患者的评价信息！
     * @param telOrder
     */
    private void showServerEvaluateContext(TelOrder telOrder) {
        String evaluate_level = "";
        // Integer.valueOf needs degree to be a numeric string or it throws NumberFormatException.
        // 1, 2 and 3 map to 满意！, 一般！ and 不满意！; any other number leaves the level text empty.
        switch (Integer.valueOf(telOrder.getDegree())) {
            case 1:
                evaluate_level = "满意！";
                break;
            case 2:
                evaluate_level = "一般！";
                break;
            case 3:
                evaluate_level = "不满意！";
                break;
        }
        server_evaluate_level.setText(evaluate_level);
        server_evaluate_context.setText(telOrder.getComment());
        server_evaluate_time.setText(TimeUtil.getStrTime3(telOrder.getComment_time()));
    }


    @Override
    public void initView() {
        // rootView, an inherited field, is set to the parent of the layout_id view.
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        title_bar_order_detail.setTitle("电话咨询订单详情");
        //点击事件
        change_time_button.setOnClickListener(this);
        change_time_button_ok.setOnClickListener(this);
        change_time_button_no.setOnClickListener(this);
        // A ResponseStatePage is created only if none was already set, and get57ApiData uses it
        // for the empty state.
        if(responseStatePage == null){
            responseStatePage = new ResponseStatePage(mContext);
        }
        //隐藏部分资料到页面
        hideDataToView();
        // The touch listener only logs and returns false, so touches still reach the rows and the
        // enclosing ScrollView as usual.
        add_illness_state_listview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        L.d("onInterceptTouchEvent move");
                        break;
                    case MotionEvent.ACTION_UP:
                        L.d("onInterceptTouchEvent up");
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Passing false makes the ScrollView and its ancestors stop intercepting child touch events;
     * true clears that request.
     */
    private void setParentScrollAble(boolean flag) {
        scrollview.requestDisallowInterceptTouchEvent(!flag);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The serialized order, the id and the from flag all come from the launching intent, and
        // any of them may be null.
        mPhoneOrder = (TelOrder) getIntent().getSerializableExtra("telOrder");
	   	id = getIntent().getStringExtra("id");
	   	from = getIntent().getStringExtra("from");
        // Only the in-memory copy is marked read here; onStart updates the stored row.
        if(mPhoneOrder != null){
            mPhoneOrder.setRead_status("1");
        }
    }

    /**
     * Left empty, so calls through this override do nothing on this screen.
     */
    @Override
    public <T> void jumpActivity(Context mContext, Class<T> cls) {

    }
    /**
     * The write goes through the content provider on a new thread, off the main thread. id must
     * parse as a long because it becomes the row id appended to TELORDER_NOTIFY_URI. notifyChange
     * on the base URI lets observers of the whole order table refresh.
     */
    private void updateRecord(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = ContentUris.withAppendedId(Constant.TELORDER_NOTIFY_URI, Long.parseLong(id));
                ContentValues values = new ContentValues();
                values.put("read_status", 1);
                getContext().getContentResolver().update(uri, values, null, null);
                getContext().getContentResolver().notifyChange(Constant.TELORDER_NOTIFY_URI, null);
            }
        }).start();

    }

    //拒单后，系统自动留言
    private void get30Api() {
        // The message names the doctor by the stored backend_nickname and cites the order number,
        // so mPhoneOrder must be set before a refusal is sent.
        String leave_message_content = SharedPrefsUtil.getValue(mContext, "backend_nickname", "")+"医生留言：电话咨询订单拒单，订单号："+mPhoneOrder.getOrder_num()+"  医生拒接此单，请及时安排。";
        L.d(leave_message_content);
        // The server's errno is turned into the toast text.
        GsonRequest<Captchar> leave_message_request = new GsonRequest<Captchar>(Request.Method.POST,
                "http://widget.dev.doctorapp.example/app/medicalhelp",
                Captchar.class,
                params.getLeaveMessageParmas(SharedPrefsUtil.getValue(mContext, "uid", ""), leave_message_content, ""),
                new Response.Listener<Captchar>() {
                    @Override
                    public void onResponse(Captchar response) {
                        hideProgress();
                        Toast.makeText(mContext, "发送"+FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno()) , Toast.LENGTH_SHORT).show();
                    }
                },
                errorListener
        );
        // showProgress pairs with the hideProgress in the success listener; errorListener handles
        // failures.
        showProgress();
        mQueue.add(leave_message_request);
    }

    @Override
    public void onClick(View v) {
        // 判断是否是快速点击 ，快速点击则不做反应
        if (!ClickHelperUtils.isFastClick()) {
            // Both time buttons pass the whole current order to TimeSetingActivity and differ only
            // in the from extra: "3" for the change-time button and "2" for the go-to-call button.
            switch (v.getId()) {
                case R.id.change_time_button:
                    Intent i = new Intent(this, TimeSetingActivity.class);
                    //把整个数据传过去
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("telOrder", mPhoneOrder);
                    i.putExtras(bundle);
                    i.putExtra("from", "3");
                    startActivity(i);
                    break;
                case R.id.change_time_button_ok:
                    Intent ii = new Intent(this, TimeSetingActivity.class);
                    //把整个数据传过去
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("telOrder", mPhoneOrder);
                    ii.putExtras(bundle1);
                    ii.putExtra("from", "2");
                    startActivity(ii);
                    break;
                // Refusing first asks for confirmation; nothing is sent from here directly.
                case R.id.change_time_button_no:
                    //确认后发送拒单留言
                    getDialog();
                    break;
            }
        }
    }

    /**
     * The confirm button sends the refusal message through get30Api and then closes the dialog,
     * and cancel only closes it, so nothing is posted without confirmation.
     */
    private void getDialog() {
        final MyAlertDialog myDialog = new MyAlertDialog(this,0,"确定","取消",true);
        myDialog.setTitle("");
        myDialog.setMessage("确认拒绝此单吗？");
        myDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get30Api();
                myDialog.dismiss();
            }
        });
        myDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }
    //转化图片的类型
    private List<ImageName> getImageContents(List<PhotoList> netImgs) {
        // Copies only the full and thumbnail URLs, keeping the input order so gallery indexes
        // match grid positions. netImgs must be non-null.
        List<ImageName> imageList = new ArrayList<ImageName>();
        for (PhotoList img : netImgs) {
            ImageName imageTemp = new ImageName();
            imageTemp.setImgurl(img.getImgurl());
            imageTemp.setThumburl(img.getThumburl());
            imageList.add(imageTemp);
        }
        return imageList;
    }

}
