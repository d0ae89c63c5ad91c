/*
 * Shows the current user's picture-and-text consultation orders from the local content provider:
 * either every order for the uid stored in shared preferences or, when a patientUid extra arrives,
 * only that patient's orders. onCreate reads the intent extras, registers an OrderObserver on
 * NOTIFY_URI, finds the views and loads a first list from the database. onResume then picks the
 * list header and empty-state bars and passes the list to one of two QuickAdapter builders. Later
 * database changes reach the handler as a message whose list takes the same path. Tapping a row
 * clears its unread flag in the database and opens NewQuestionDetailActivity with that order.
 */
package cn.com.fh21.doctor.ui.activity.newpicask;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.model.bean.Last_chat_media;
import cn.com.fh21.doctor.model.bean.Media;
import cn.com.fh21.doctor.model.bean.MyPatient;
import cn.com.fh21.doctor.model.bean.OrderChatList;
import cn.com.fh21.doctor.model.bean.Patient_info;
import cn.com.fh21.doctor.model.bean.RenewOrder;
import cn.com.fh21.doctor.mqtt.OrderObserver;
import cn.com.fh21.doctor.setinfo.ServiceSetActivity;
import cn.com.fh21.doctor.ui.activity.me.GetMyPatientListDao;
import cn.com.fh21.doctor.utils.CircleImageView;
import cn.com.fh21.doctor.utils.FeiHuaNetWorkUtil;
import cn.com.fh21.doctor.utils.ImageLoaderOptions;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * @description 这里分两种情况  1、点击首页订单列表，跳转至我的所有订单列表 2、点击我的患者列表中某一个患者聊天按钮
 */
public class PicAskOrderListActivity extends BaseActivity implements View.OnClickListener {
    public static boolean isClearAdapter;
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Rows currently on screen. It starts empty and is replaced by the query in onCreate and by
     * each list the handler receives. The item click listener indexes into it, so it has to stay
     * in step with the rows the adapter shows.
     */
    private List<OrderChatList> mOrderList = new ArrayList<OrderChatList>();
    private PullToRefreshListView lv_picask_orderlist;
    /**
     * Adapter for single-patient mode, built on the first fill and refreshed with replaceAll
     * afterwards. patientUid is fixed in onCreate and every fill branches on it, so one activity
     * instance only ever builds one of the two adapters.
     */
    private QuickAdapter<OrderChatList> PatientChatListAdapter;
    private QuickAdapter<OrderChatList> OrderChatListAdapter;
    private TextView tv_quick_answer;
    /**
     * nocontent is the empty-list notice. opserverbar is the bar inside the layout that invites
     * the user to open the service; the code makes it visible only when the list is empty and the
     * service flag is false.
     */
    private LinearLayout nocontent, opserverbar;
    private TextView tv_openserver, tv_open_server;
    private OrderObserver orderObserver;
    /**
     * Header views inflated apart from the layout: ll_consult_time carries the patient name and
     * consult count for single-patient mode, and ll_openserver carries the open-service prompt for
     * all-orders mode. vertifyServerAndConsultTimeStatus attaches them to the list.
     */
    private LinearLayout ll_consult_time, ll_openserver;
    private TextView tv_paitent, tv_consult_time;
    /**
     * Null selects all-orders mode; a value selects single-patient mode, becomes the quid filter
     * of the query and is passed on to the observer and the detail screen.
     */
    private String patientUid;
    private String consult_times;
    private String consult_name;
    /**
     * Result list written by both query methods; each call replaces it with a new list, but only
     * when the content resolver returns a cursor.
     */
    private List<OrderChatList> orderList;
    /**
     * 是否开启图文咨询服务
     */
    private boolean isOpenServer;
    /**
     * Avatar URL from the intent. In single-patient mode every row is for the same patient,
     * because the query filters on quid, so this one URL is used for every row.
     */
    private String headUrl;
    /**
     * Local patient records. The all-orders adapter compares each row's quid with their fuid to
     * find the name, remark and avatar it shows.
     */
    private List<MyPatient> result = new ArrayList<MyPatient>();
    private String consult_content;
    /**
     * Scratch values rewritten by showSexAgeQuestionOrderPrice in either adapter for each row
     * bound; nothing in them carries over from one row to the next.
     */
    private Drawable drawber;
    /**
     * 接收消息的handler 从ContentObserver接到信息之后通知刷新界面
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message code 2 is handled. msg.obj is cast straight to the new order list, so a
            // sender must put a List<OrderChatList> there; any other code is ignored.
            switch (msg.what) {
                case 2:
                    L.i("------------------------handler接收到发过来的数据------------------------");
                    // The old list is emptied and the reference then points at the received list,
                    // which from now on is what clicks read from.
                    mOrderList.clear();
                    mOrderList = (List<OrderChatList>) msg.obj;
                    // Same empty-state rules as onResume: with zero rows nocontent shows, and
                    // opserverbar shows as well only when the service is off. The list headers are
                    // not rechecked on this path.
                    if (mOrderList.size() == 0 && !isOpenServer) {
                        opserverbar.setVisibility(View.VISIBLE);
                        nocontent.setVisibility(View.VISIBLE);
                    } else if (mOrderList.size() == 0 && isOpenServer) {
                        nocontent.setVisibility(View.VISIBLE);
                        opserverbar.setVisibility(View.GONE);
                    } else {
                        nocontent.setVisibility(View.GONE);
                    }
                    // Patient records are reloaded before rebinding, because the all-orders
                    // adapter reads result while it converts each row.
                    getPatientInfoFromQuid();
                    if (patientUid != null) {
                        fillPatientOrderListData(mOrderList);
                    } else {
                        fillAllOrderListData(mOrderList);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Reads the mode extra patientUid and the header extras chatNum, username and headUrl. Any of
     * them can be absent; a null patientUid means every order is listed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picask_orderlist);
        //确定过来的是某一个患者的订单列表还是所有订单列表
        patientUid = getIntent().getStringExtra("patientUid");
        consult_times = getIntent().getStringExtra("chatNum");
        consult_name = getIntent().getStringExtra("username");
        headUrl = getIntent().getStringExtra("headUrl");
        // The observer is created with the handler and registered before the views exist; the
        // patientUid overload is chosen when one patient is shown.
        initObserver(patientUid);
        // initView has to run before initData, which attaches listeners and header text to the
        // views initView found.
        initView();
        initData(savedInstanceState);
        // The first list is read here on the main thread. onResume, which runs next, binds it to
        // the adapter and sets the empty-state views.
        if (patientUid == null) {
            mOrderList = queryAllOrderListDB();
        } else if (patientUid != null) {
            mOrderList = queryPatientOrderListDB(patientUid);
        }
    }

    /**
     * Runs after onCreate and each time the screen comes back. It reloads the service flag, fixes
     * the headers and empty-state views, then binds the current mOrderList.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //获取是否开启图文服务的布尔值
        isOpenServer = SharedPrefsUtil.getValue(mContext, "isopen_ask", true);
        L.i("------------------------患者uid------------------------" + patientUid);
        L.i("------------------------是否开启图文咨询服务布尔值------------------------" + isOpenServer);
        // With no network the flag is forced to true, so the open-service header and bar stay
        // hidden while offline.
        if (!FeiHuaNetWorkUtil.isNetworkAvailable(mContext)) {
            isOpenServer = true;
        }
        //判断是否显示头部
        vertifyServerAndConsultTimeStatus();
        // Zero rows with the service off shows both bars; zero rows with the service on shows only
        // nocontent; any rows hide nocontent and leave opserverbar as it was.
        if (mOrderList.size() == 0 && !isOpenServer) {
            opserverbar.setVisibility(View.VISIBLE);
            nocontent.setVisibility(View.VISIBLE);
        } else if (mOrderList.size() == 0 && isOpenServer) {
            nocontent.setVisibility(View.VISIBLE);
            opserverbar.setVisibility(View.GONE);
        } else {
            nocontent.setVisibility(View.GONE);
        }
        // Patient records are re-read on each resume so the rows are matched against the current
        // records; this has to come before the fill that binds the rows.
        getPatientInfoFromQuid();
        if (patientUid != null) {
            fillPatientOrderListData(mOrderList);
        } else {
            fillAllOrderListData(mOrderList);
        }
    }


    /**
     * 更新某一个患者的订单列表数据
     */
    private void fillPatientOrderListData(List<OrderChatList> mOrderList) {
        // The first call creates the adapter and sets it on the list. Later calls only swap its
        // data, so the list keeps the same adapter for the activity's life.
        if (PatientChatListAdapter == null) {
            L.i("------------------------PatientChatListAdapter为空哟，要设置------------------------");
            getPatientOrderAdapter(mOrderList);
        } else {

            L.i("------------------------PatientChatListAdapter不为空，刷新------------------------");
            PatientChatListAdapter.replaceAll(mOrderList);
        }
    }

    /**
     * 更新我的所有订单列表数据
     */
    private void fillAllOrderListData(List<OrderChatList> mOrderList) {
        // Same create-or-replace rule as fillPatientOrderListData, applied to the all-orders
        // adapter.
        if (OrderChatListAdapter == null) {
            L.i("------------------------OrderChatListAdapter为空哟，要设置------------------------");
            getAllOrderAdapter(mOrderList);
        } else {
            L.i("------------------------OrderChatListAdapter不为空，要刷新------------------------");
            OrderChatListAdapter.replaceAll(mOrderList);
        }
    }

    /**
     * 获取某一个患者的订单列表数据
     */
    private void getPatientOrderAdapter(List<OrderChatList> allOrderList) {
        // Row binder for single-patient mode. Every row gets the intent's headUrl as avatar and
        // shows the order number in the name slot rather than a patient name.
        PatientChatListAdapter = new QuickAdapter<OrderChatList>(this, R.layout.item_picask_list, allOrderList) {
            // date and time are adapter fields reused by showLastChatTime for every row, rewritten
            // on each bind.
            private String date;
            /**
             * 时间原始数据
             */
            private String time;

            // Binds one row by calling each display helper in turn. They mostly set separate
            // views, but for a pending order showNewOrderRedPointStatus hides the last-message
            // block that showLastChatAndStatus fills.
            @Override
            protected void convert(BaseAdapterHelper helper, OrderChatList item) {
                //获取item位置
                int position = helper.getPosition();
                L.i("------------------------当前位置------------------------" + position);
                //设置性别，年龄，询问类型，价格
                showSexAgeQuestionOrderPrice(helper, item);
                //设置最近聊天时间
                showLastChatTime(helper, item);
                //判断是否有追评
                judgeAccessOrNot(helper, item);
                //显示小红点，设置是否有新消息
                showNewOrderRedPointStatus(helper, item);
                //显示最近聊天信息及图标
                showLastChatAndStatus(helper, item);
            }


            /**
             * @description   显示最近聊天信息及图标
             * @return void
             */
            private void showLastChatAndStatus(BaseAdapterHelper helper, OrderChatList item) {
                // Any is_red other than "0" allows the user-message dot iv_point2, which only
                // is_red "1" turns on; iv_point3 marks a last message sent by the doctor side,
                // type "1". Text wins over images: the image branches need an empty message and at
                // least one image. If no branch matches, the three views are not touched.
                if (!item.getIs_red().equals("0")) {
                    //如果最后一条是医生发送的文字
                    if (!TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_type().equals("1")) {
                        helper.setText(R.id.tv_last_dialog, item.getLast_chat_msg());
                        helper.setVisible(R.id.iv_point2, false);
                        helper.setVisible(R.id.iv_point3, true);
                    } else if (!TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_type().equals("2") && item.getIs_red().equals("2")) {
                        //如果最后一条是用户发送的文字,并且is_red为2
                        helper.setText(R.id.tv_last_dialog, item.getLast_chat_msg());
                        helper.setVisible(R.id.iv_point2, false);
                        helper.setVisible(R.id.iv_point3, false);
                    } else if (!TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_type().equals("2") && item.getIs_red().equals("1")) {
                        //如果最后一条是用户发送的文字,并且is_red为1
                        helper.setText(R.id.tv_last_dialog, item.getLast_chat_msg());
                        helper.setVisible(R.id.iv_point2, true);
                        helper.setVisible(R.id.iv_point3, false);

                    } else if (TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_media() != null && item.getLast_chat_media().getImg().size() > 0 && item.getLast_chat_type().equals("1")) {
                        //如果最后一条是医生发送的图片
                        helper.setText(R.id.tv_last_dialog, "[图片]");
                        helper.setVisible(R.id.iv_point2, false);
                        helper.setVisible(R.id.iv_point3, true);
                    } else if (TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_media() != null && item.getLast_chat_media().getImg().size() > 0 && item.getLast_chat_type().equals("2") && item.getIs_red().equals("2")) {
                        //如果最后一条是用户发送的图片,并且is_red为2
                        helper.setText(R.id.tv_last_dialog, "[图片]");
                        helper.setVisible(R.id.iv_point2, false);
                        helper.setVisible(R.id.iv_point3, false);
                    } else if (TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_media() != null && item.getLast_chat_media().getImg().size() > 0 && item.getLast_chat_type().equals("2") && item.getIs_red().equals("1")) {
                        //如果最后一条是用户发送的图片,并且is_red为1
                        helper.setText(R.id.tv_last_dialog, "[图片]");
                        helper.setVisible(R.id.iv_point2, true);
                        helper.setVisible(R.id.iv_point3, false);
                    }
                } else if (item.getIs_red().equals("0")) {
                    // With is_red "0" each branch hides iv_point2, and only the sender of the last
                    // message decides iv_point3.
                    if (!TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_type().equals("1")) {
                        //如果最后一条是医生发送的文字
                        helper.setText(R.id.tv_last_dialog, item.getLast_chat_msg());
                        helper.setVisible(R.id.iv_point2, false);
                        helper.setVisible(R.id.iv_point3, true);
                    } else if (!TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_type().equals("2")) {
                        //如果最后一条是用户发送的文字
                        helper.setText(R.id.tv_last_dialog, item.getLast_chat_msg());
                        helper.setVisible(R.id.iv_point2, false);
                        helper.setVisible(R.id.iv_point3, false);
                    } else if (TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_media() != null && item.getLast_chat_media().getImg().size() > 0 && item.getLast_chat_type().equals("1")) {
                        //如果最后一条是医生发送的图片
                        helper.setText(R.id.tv_last_dialog, "[图片]");
                        helper.setVisible(R.id.iv_point2, false);
                        helper.setVisible(R.id.iv_point3, true);
                    } else if (TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_media() != null && item.getLast_chat_media().getImg().size() > 0 && item.getLast_chat_type().equals("2")) {
                        //如果最后一条是用户发送的图片
                        helper.setText(R.id.tv_last_dialog, "[图片]");
                        helper.setVisible(R.id.iv_point2, false);
                        helper.setVisible(R.id.iv_point3, false);
                    }
                }
            }

            /**
             * @description 标记小红点，判断是否有新消息
             * @return void
             */
            private void showNewOrderRedPointStatus(BaseAdapterHelper helper, OrderChatList item) {
                /**
                 * 如果订单状态为待回复,遮盖后面的最后一条的布局使其隐藏
                 */
                if (item.getOrder_status().equals("0")) {
                    // A pending order, status "0", shows iv_point1 and hides the last-message
                    // block whatever read_status says.
                    helper.setVisible(R.id.iv_point1, true);
                    helper.setVisible(R.id.rl_last_content, false);
                    /**
                     * 如果订单状态为非待回复，显示最后一条对话内容
                     */
                } else {
                    /**
                     * 如果用户没点击进去，并且最后一条消息为用户发的，出现小红点
                     * 其余情况隐藏小红点
                     */
                    if (item.getRead_status().equals("1") && item.getLast_chat_type().equals("2")) {
                        helper.setVisible(R.id.iv_point1, true);
                    } else if (item.getRead_status().equals("1") && item.getLast_chat_type().equals("1")) {
                        helper.setVisible(R.id.iv_point1, false);
                    } else if (item.getRead_status().equals("0") && item.getLast_chat_type().equals("2")) {
                        helper.setVisible(R.id.iv_point1, false);
                    } else if (item.getRead_status().equals("0") && item.getLast_chat_type().equals("1")) {
                        helper.setVisible(R.id.iv_point1, false);
                    }
                    // For any non-pending order the last-message block is shown. If read_status or
                    // last_chat_type holds a value none of the four branches lists, iv_point1 is
                    // left as it was.
                    helper.setVisible(R.id.rl_last_content, true);
                }
            }

            /**
             * @description 判断是否有追评，如果有追评，显示追评图标
             * @return void
             */
            private void judgeAccessOrNot(BaseAdapterHelper helper, OrderChatList item) {
                // Only commentStatus "1" shows the tv_access marker; any other value, including an
                // empty one, hides it.
                if (!item.getCommentStatus().equals("1")) {
                    helper.setVisible(R.id.tv_access, false);
                } else {
                    helper.setVisible(R.id.tv_access, true);
                }
            }

            /**
             * @description 设置最后聊天的时间
             * @return void
             */
            private void showLastChatTime(BaseAdapterHelper helper, OrderChatList item) {
                if (item.getLast_chat_time() == null) {
                    //如果最后一条聊天记录的时间为空，取当前订单的开始时间
                    time = item.getCtime();
                } else {
                    time = item.getLast_chat_time();
                }
                //设置该订单最后一条聊天记录的时间
                Calendar orderTime = Calendar.getInstance();
                //数据库中的时间以秒为单位，需转为毫秒
                orderTime.setTimeInMillis(Long.parseLong(time) * 1000);
                // The previous line scales seconds to milliseconds, e.g. "1500000000" becomes
                // 1500000000000. Long.parseLong throws NumberFormatException when time is not a
                // plain integer string.
                Calendar mTime = Calendar.getInstance();
                mTime.setTimeInMillis(System.currentTimeMillis());
                // Today and yesterday are found only inside the same year and month, by
                // subtracting day-of-month: with now on the 15th, an order on the 15th gives 0 and
                // one on the 14th gives -1. A time on the last day of the previous month, seen on
                // the 1st, has a different month and gets the full-date format.
                if (orderTime.get(Calendar.YEAR) == mTime.get(Calendar.YEAR) && orderTime.get(Calendar.MONTH) == mTime.get(Calendar.MONTH)) {
                    if (orderTime.get(Calendar.DATE) - mTime.get(Calendar.DATE) == 0) {
                        //如果是今天，展示今天的时间
                        date = "今天   " + TimeUtil.getStrTime6(time);
                    } else if (orderTime.get(Calendar.DATE) - mTime.get(Calendar.DATE) == -1) {
                        //如果是昨天，展示昨天的时间
                        date = "昨天   " + TimeUtil.getStrTime6(time);
                    } else {
                        //如果是本月非昨天和今天
                        date = TimeUtil.getStrTime3(time);
                    }
                } else {
                    //如果不是本月
                    date = TimeUtil.getStrTime3(time);
                }
                // The label goes out as built; TimeUtil alone decides the exact clock and date
                // formats.
                helper.setText(R.id.tv_time, date);
            }

            /**
             * @description 显示性别，年龄，订单号，头像，订单提问，订单金额
             * @return void
             */
            private void showSexAgeQuestionOrderPrice(BaseAdapterHelper helper, OrderChatList item) {
                // Sex "男" picks the man icon and a blue age color; any other value picks the nv
                // icon and pink. getPatient_info() has to be non-null, or this line throws.
                if (item.getPatient_info().getSex().equals("男")) {
                    drawber = context.getResources().getDrawable(
                            R.drawable.man);
                    consult_content = "<font color='#1BA6E9'>占位符      " + item.getPatient_info().getAge() + "</font>      " + item.getQuestion();
                } else {
                    drawber = context.getResources().getDrawable(
                            R.drawable.nv);
                    consult_content = "<font color='#FF6A7C'>占位符      " + item.getPatient_info().getAge() + "</font>      " + item.getQuestion();
                }
                // Html.fromHtml turns the font tag into a color span over the placeholder and the
                // age, and the question text follows without color.
                Spanned tt = Html.fromHtml(consult_content);
                SpannableStringBuilder style = new SpannableStringBuilder(tt);
                // ImageSpan draws the drawable inside its bounds, so they are set to the intrinsic
                // size first; with empty bounds the icon would have no size.
                drawber.setBounds(0, 0, drawber.getIntrinsicWidth(),
                        drawber.getIntrinsicHeight());
                //用性别图标替换开头的占位符
                ImageSpan span = new ImageSpan(drawber,
                        ImageSpan.ALIGN_BASELINE);
                // The span from 0 to 3 covers the three placeholder characters at the start of the
                // text, so the sex icon takes their place in front of the age.
                style.setSpan(span, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_describe, style);
                helper.setText(R.id.tv_name, "订单号：   " + item.getOrder_num());
                // When the intent carried no headUrl the avatar view is not touched here.
                if (headUrl != null) {
                    CircleImageView imageView = (CircleImageView) helper.getView(R.id.iv_head_image);
                    ImageLoader.getInstance().displayImage(headUrl, imageView, ImageLoaderOptions.getDisplayImageOptions());
                }
                // total_price is read from an integer column by the queries, so it shows in whole
                // units, e.g. "已付30元" with the amount and unit in red.
                helper.setText(R.id.tv_pay_money, Html.fromHtml("已付<font color='#ff3b30'>" + item.getTotal_price() + "元</font>"));
            }
        };
        lv_picask_orderlist.getRefreshableView().setAdapter(PatientChatListAdapter);
    }

    /**
     * 获取所有的订单列表数据
     */
    private void getAllOrderAdapter(List<OrderChatList> allOrderList) {
        // Row binder for all-orders mode. Unlike the patient binder it looks up each row's patient
        // in result to show a name and avatar, and it does not show the order number.
        OrderChatListAdapter = new QuickAdapter<OrderChatList>(this,
                R.layout.item_picask_list, allOrderList) {
            private String date;
            /**
             * 时间原始数据
             */
            private String time;
            private String remark;
            private String username;
            // These lookup fields belong to the adapter and are not reset per row, so a row with
            // no match still holds the previous match; the name and avatar helpers guard against
            // this by requiring fuid to equal the row's quid.
            private MyPatient paitentInfoFromQuid;
            private String avatar;
            private String fuid;

            // Resolves the row's patient first, because showPatientName and showPatientHeadImage
            // read the lookup fields this loop fills.
            @Override
            protected void convert(BaseAdapterHelper helper, OrderChatList item) {
                //获取item位置
                int position = helper.getPosition();
                L.i("------------------------当前位置------------------------" + position);
                // Linear scan over every patient for every row bound; if several records share the
                // quid, the last one wins.
                if (result != null) {
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i).getFuid().equals(item.getQuid())) {
                            paitentInfoFromQuid = result.get(i);
                        }
                    }
                }
                if (paitentInfoFromQuid != null) {
                    avatar = paitentInfoFromQuid.getAvater();
                    remark = paitentInfoFromQuid.getRemark();
                    username = paitentInfoFromQuid.getUsername();
                    fuid = paitentInfoFromQuid.getFuid();
                }

                //设置性别，年龄，询问类型，价格
                showSexAgeQuestionOrderPrice(helper, item);


                //设置患者名字
                showPatientName(helper, item, fuid);
                //设置患者头像
                showPatientHeadImage(helper, item, fuid);
                //设置最近聊天时间
                showLastChatTime(helper, item);
                //判断是否有追评
                judgeAccessOrNot(helper, item);

                //显示小红点，设置是否有新消息
                showNewOrderRedPointStatus(helper, item);
                //显示最近聊天信息及图标
                showLastChatAndStatus(helper, item);
            }


            /**
             * @description 显示患者名字
             * @return void
             */
            private void showPatientName(BaseAdapterHelper helper, OrderChatList item, String fuid) {
                // Name priority is remark, then username, then the fixed label "医患帮用户". For
                // example, a matched patient with an empty remark and a set username shows the
                // username; a row whose quid matches no patient shows the label.
                if (!TextUtils.isEmpty(remark) && !TextUtils.isEmpty(fuid) && fuid.equals(item.getQuid())) {
                    helper.setText(R.id.tv_name, remark);
                } else if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(fuid) && fuid.equals(item.getQuid())) {
                    helper.setText(R.id.tv_name, username);
                } else {
                    helper.setText(R.id.tv_name, "医患帮用户");
                }
            }

            /**
             * @description 显示患者头像
             * @return void
             */
            private void showPatientHeadImage(BaseAdapterHelper helper, OrderChatList item, String fuid) {
                // The avatar loads only when the matched patient belongs to this row and has a
                // non-null URL; otherwise the image view is not touched.
                if (avatar != null && !TextUtils.isEmpty(fuid) && fuid.equals(item.getQuid())) {
                    CircleImageView imageView = (CircleImageView) helper.getView(R.id.iv_head_image);
                    ImageLoader.getInstance().displayImage(avatar, imageView, ImageLoaderOptions.getDisplayImageOptions());
                }
            }


            /**
             * @description   显示最近聊天信息及图标
             * @return void
             */
            private void showLastChatAndStatus(BaseAdapterHelper helper, OrderChatList item) {
                // Same branch table as the single-patient binder: iv_point2 only for a user
                // message with is_red "1", iv_point3 for a last message from the doctor side, text
                // checked before images.
                if (!item.getIs_red().equals("0")) {
                    //如果最后一条是医生发送的文字
                    if (!TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_type().equals("1")) {
                        helper.setText(R.id.tv_last_dialog, item.getLast_chat_msg());
                        helper.setVisible(R.id.iv_point2, false);
                        helper.setVisible(R.id.iv_point3, true);
                    } else if (!TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_type().equals("2") && item.getIs_red().equals("2")) {
                        //如果最后一条是用户发送的文字,并且is_red为2
                        helper.setText(R.id.tv_last_dialog, item.getLast_chat_msg());
                        helper.setVisible(R.id.iv_point2, false);
                        helper.setVisible(R.id.iv_point3, false);
                    } else if (!TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_type().equals("2") && item.getIs_red().equals("1")) {
                        //如果最后一条是用户发送的文字,并且is_red为1
                        helper.setText(R.id.tv_last_dialog, item.getLast_chat_msg());
                        helper.setVisible(R.id.iv_point2, true);
                        helper.setVisible(R.id.iv_point3, false);

                    } else if (TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_media() != null && item.getLast_chat_media().getImg().size() > 0 && item.getLast_chat_type().equals("1")) {
                        //如果最后一条是医生发送的图片
                        helper.setText(R.id.tv_last_dialog, "[图片]");
                        helper.setVisible(R.id.iv_point2, false);
                        helper.setVisible(R.id.iv_point3, true);
                    } else if (TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_media() != null && item.getLast_chat_media().getImg().size() > 0 && item.getLast_chat_type().equals("2") && item.getIs_red().equals("2")) {
                        //如果最后一条是用户发送的图片,并且is_red为2
                        helper.setText(R.id.tv_last_dialog, "[图片]");
                        helper.setVisible(R.id.iv_point2, false);
                        helper.setVisible(R.id.iv_point3, false);
                    } else if (TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_media() != null && item.getLast_chat_media().getImg().size() > 0 && item.getLast_chat_type().equals("2") && item.getIs_red().equals("1")) {
                        //如果最后一条是用户发送的图片,并且is_red为1
                        helper.setText(R.id.tv_last_dialog, "[图片]");
                        helper.setVisible(R.id.iv_point2, true);
                        helper.setVisible(R.id.iv_point3, false);
                    }
                } else if (item.getIs_red().equals("0")) {
                    if (!TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_type().equals("1")) {
                        //如果最后一条是医生发送的文字
                        helper.setText(R.id.tv_last_dialog, item.getLast_chat_msg());
                        helper.setVisible(R.id.iv_point2, false);
                        helper.setVisible(R.id.iv_point3, true);
                    } else if (!TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_type().equals("2")) {
                        //如果最后一条是用户发送的文字
                        helper.setText(R.id.tv_last_dialog, item.getLast_chat_msg());
                        helper.setVisible(R.id.iv_point2, false);
                        helper.setVisible(R.id.iv_point3, false);
                    } else if (TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_media() != null && item.getLast_chat_media().getImg().size() > 0 && item.getLast_chat_type().equals("1")) {
                        //如果最后一条是医生发送的图片
                        helper.setText(R.id.tv_last_dialog, "[图片]");
                        helper.setVisible(R.id.iv_point2, false);
                        helper.setVisible(R.id.iv_point3, true);
                    } else if (TextUtils.isEmpty(item.getLast_chat_msg()) && item.getLast_chat_media() != null && item.getLast_chat_media().getImg().size() > 0 && item.getLast_chat_type().equals("2")) {
                        //如果最后一条是用户发送的图片
                        helper.setText(R.id.tv_last_dialog, "[图片]");
                        helper.setVisible(R.id.iv_point2, false);
                        helper.setVisible(R.id.iv_point3, false);
                    }
                }
            }

            /**
             * @description 标记小红点，判断是否有新消息
             * @return void
             */
            private void showNewOrderRedPointStatus(BaseAdapterHelper helper, OrderChatList item) {
                /**
                 * 如果订单状态为待回复,遮盖后面的最后一条的布局使其隐藏
                 */
                if (item.getOrder_status().equals("0")) {
                    // A pending order shows the red point and hides the last-message block, as in
                    // the single-patient binder.
                    helper.setVisible(R.id.iv_point1, true);
                    helper.setVisible(R.id.rl_last_content, false);
                    /**
                     * 如果订单状态为非待回复，显示最后一条对话内容
                     */
                } else {
                    /**
                     * 如果用户没点击进去，并且最后一条消息为用户发的，出现小红点
                     * 其余情况隐藏小红点
                     */
                    if (item.getRead_status().equals("1") && item.getLast_chat_type().equals("2")) {
                        helper.setVisible(R.id.iv_point1, true);
                    } else if (item.getRead_status().equals("1") && item.getLast_chat_type().equals("1")) {
                        helper.setVisible(R.id.iv_point1, false);
                    } else if (item.getRead_status().equals("0") && item.getLast_chat_type().equals("2")) {
                        helper.setVisible(R.id.iv_point1, false);
                    } else if (item.getRead_status().equals("0") && item.getLast_chat_type().equals("1")) {
                        helper.setVisible(R.id.iv_point1, false);
                    }
                    helper.setVisible(R.id.rl_last_content, true);
                }
            }

            /**
             * @description 判断是否有追评，如果有追评，显示追评图标
             * @return void
             */
            private void judgeAccessOrNot(BaseAdapterHelper helper, OrderChatList item) {
                // Only commentStatus "1" shows tv_access, matching the single-patient binder.
                if (!item.getCommentStatus().equals("1")) {
                    helper.setVisible(R.id.tv_access, false);
                } else {
                    helper.setVisible(R.id.tv_access, true);
                }
            }

            /**
             * @description 设置最后聊天的时间
             * @return void
             */
            private void showLastChatTime(BaseAdapterHelper helper, OrderChatList item) {
                if (item.getLast_chat_time() == null) {
                    //如果最后一条聊天记录的时间为空，取当前订单的开始时间
                    time = item.getCtime();
                } else {
                    time = item.getLast_chat_time();
                }
                //设置该订单最后一条聊天记录的时间
                Calendar orderTime = Calendar.getInstance();
                //数据库中的时间以秒为单位，需转为毫秒
                orderTime.setTimeInMillis(Long.parseLong(time) * 1000);
                Calendar mTime = Calendar.getInstance();
                mTime.setTimeInMillis(System.currentTimeMillis());
                // Same same-month day arithmetic as the patient binder: a difference of 0 gives
                // today, -1 gives yesterday, anything else or another month gives the full date.
                if (orderTime.get(Calendar.YEAR) == mTime.get(Calendar.YEAR) && orderTime.get(Calendar.MONTH) == mTime.get(Calendar.MONTH)) {
                    if (orderTime.get(Calendar.DATE) - mTime.get(Calendar.DATE) == 0) {
                        //如果是今天，展示今天的时间
                        date = "今天   " + TimeUtil.getStrTime6(time);
                    } else if (orderTime.get(Calendar.DATE) - mTime.get(Calendar.DATE) == -1) {
                        //如果是昨天，展示昨天的时间
                        date = "昨天   " + TimeUtil.getStrTime6(time);
                    } else {
                        //如果是本月非昨天和今天
                        date = TimeUtil.getStrTime3(time);
                    }
                } else {
                    //如果不是本月
                    date = TimeUtil.getStrTime3(time);
                }
                helper.setText(R.id.tv_time, date);
            }

            /**
             * @description 显示性别，年龄，订单提问，订单金额
             * @return void
             */
            private void showSexAgeQuestionOrderPrice(BaseAdapterHelper helper, OrderChatList item) {
                // Same sex, age and question rendering as the patient binder; the name and avatar
                // come from the lookup helpers instead of the order number and headUrl.
                if (item.getPatient_info().getSex().equals("男")) {
                    drawber = context.getResources().getDrawable(
                            R.drawable.man);
                    consult_content = "<font color='#1BA6E9'>占位符      " + item.getPatient_info().getAge() + "</font>      " + item.getQuestion();
                } else {
                    drawber = context.getResources().getDrawable(
                            R.drawable.nv);
                    consult_content = "<font color='#FF6A7C'>占位符      " + item.getPatient_info().getAge() + "</font>      " + item.getQuestion();
                }
                Spanned tt = Html.fromHtml(consult_content);
                SpannableStringBuilder style = new SpannableStringBuilder(tt);
                drawber.setBounds(0, 0, drawber.getIntrinsicWidth(),
                        drawber.getIntrinsicHeight());
                //用性别图标替换开头的占位符
                ImageSpan span = new ImageSpan(drawber,
                        ImageSpan.ALIGN_BASELINE);
                // Covers the three placeholder characters with the sex icon, as in the
                // single-patient binder.
                style.setSpan(span, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_describe, style);
                helper.setText(R.id.tv_pay_money, Html.fromHtml("已付<font color='#ff3b30'>" + item.getTotal_price() + "元</font>"));
            }
        };
        // Set once when the adapter is built; later fills only call replaceAll.
        lv_picask_orderlist.getRefreshableView().setAdapter(OrderChatListAdapter);
    }

    /**
     * Loads the whole local patient list with a new DAO on each call. It runs before every fill so
     * that convert can match rows to patients; convert checks result for null before scanning it.
     */
    private void getPatientInfoFromQuid() {
        GetMyPatientListDao getMyPatientListDao = new GetMyPatientListDao(this);
        result = getMyPatientListDao.queryPatient();
    }

    /**
     * @description 查询当前用户的本地数据库(仅包含某一个用户的所有订单的订单内容）
     * @param patientUid
     */
    private List<OrderChatList> queryPatientOrderListDB(String patientUid) {
        L.i("-------------------------开始查询本地数据库（某一患者图文咨询订单）----------------------");
        // The selection binds quid to the given patient and auid to the uid in shared preferences,
        // or an empty string if none is stored. Only order_status 0, 1 and 3 pass, newest
        // last_chat_time first.
        Cursor c = mContext.getContentResolver().query(Constant.NOTIFY_URI, null, "quid = ? and auid = ? and order_status in (0,1,3)", new String[]{patientUid, SharedPrefsUtil.getValue(mContext, "uid", "")}, "last_chat_time desc");
        if (c != null) {
            Gson gson = new Gson();
            // orderList is replaced only when a cursor comes back. When the cursor is null the
            // method returns what an earlier call left there, or null if no call has run yet.
            orderList = new ArrayList<OrderChatList>();
            while (c.moveToNext()) {
                // 本地有数据
                OrderChatList chatOrder = new OrderChatList();

                // Each column is turned into the String the bean stores by appending "", e.g.
                // integer 12 becomes "12". The JSON columns are parsed with Gson into
                // Patient_info, Last_chat_media, Media and a RenewOrder list.
                chatOrder.setId(c.getInt(c.getColumnIndex("id")) + "");
                chatOrder.setOrder_num(c.getInt(c.getColumnIndex("order_num")) + "");
                chatOrder.setTrade_num(c.getInt(c.getColumnIndex("trade_num")) + "");
                chatOrder.setQuid(c.getInt(c.getColumnIndex("quid")) + "");
                chatOrder.setAuid(c.getInt(c.getColumnIndex("auid")) + "");
                chatOrder.setPatient_info(gson.fromJson(c.getString(c.getColumnIndex("patient_info")), Patient_info.class));
                chatOrder.setOriginal_price(c.getFloat(c.getColumnIndex("original_price")) + "");
                chatOrder.setDiscount(c.getFloat(c.getColumnIndex("discount")) + "");
                chatOrder.setDiscount_price(c.getFloat(c.getColumnIndex("discount_price")) + "");
                chatOrder.setTotal_price(c.getInt(c.getColumnIndex("total_price")) + "");
                chatOrder.setSourceid(c.getInt(c.getColumnIndex("sourceid")) + "");
                chatOrder.setActivity(c.getInt(c.getColumnIndex("activity")) + "");
                chatOrder.setLast_chat_time(c.getInt(c.getColumnIndex("last_chat_time")) + "");
                chatOrder.setLast_chat_msg(c.getString(c.getColumnIndex("last_chat_msg")) + "");
                chatOrder.setLast_chat_type(c.getInt(c.getColumnIndex("last_chat_type")) + "");
                chatOrder.setLast_chat_media(gson.fromJson(c.getString(c.getColumnIndex("last_chat_media")) + "", Last_chat_media.class));
                chatOrder.setLast_update_time(c.getInt(c.getColumnIndex("last_update_time")) + "");
                chatOrder.setCtime(c.getInt(c.getColumnIndex("ctime")) + "");
                chatOrder.setFirst_answer_time(c.getInt(c.getColumnIndex("first_answer_time")) + "");
                chatOrder.setPay_time(c.getInt(c.getColumnIndex("pay_time")) + "");
                chatOrder.setOrder_status(c.getInt(c.getColumnIndex("order_status")) + "");
                chatOrder.setReason(c.getInt(c.getColumnIndex("reason")) + "");
                chatOrder.setPay_status(c.getInt(c.getColumnIndex("pay_status")) + "");
                chatOrder.setDegree(c.getInt(c.getColumnIndex("degree")) + "");
                chatOrder.setRemark(c.getString(c.getColumnIndex("remark")) + "");
                chatOrder.setFirst_orderid(c.getInt(c.getColumnIndex("first_orderid")) + "");
                chatOrder.setRead_status(c.getInt(c.getColumnIndex("read_status")) + "");
                chatOrder.setQuestion(c.getString(c.getColumnIndex("question")) + "");
                chatOrder.setMedia(gson.fromJson(c.getString(c.getColumnIndex("media")) + "", Media.class));
                chatOrder.setComplete_time(c.getInt(c.getColumnIndex("complete_time")) + "");
                chatOrder.setCommentStatus(c.getString(c.getColumnIndex("commentStatus")) + "");
                chatOrder.setLast_orderid(c.getInt(c.getColumnIndex("last_orderid")) + "");
                chatOrder.setComment(c.getString(c.getColumnIndex("comment")) + "");
                chatOrder.setComment_time(c.getString(c.getColumnIndex("comment_time")) + "");
                chatOrder.setIs_red(c.getInt(c.getColumnIndex("is_red")) + "");
                // renewOrder holds a JSON array, or nothing for an empty list. It is parsed into a
                // list and sorted by RenewOrder's own ordering before being attached.
                List<RenewOrder> retList = (List<RenewOrder>) gson.fromJson(c.getString(c.getColumnIndex("renewOrder")), new TypeToken<List<RenewOrder>>() {
                }.getType());
                if (retList == null) {
                    retList = new ArrayList<RenewOrder>();
                }
                Collections.sort(retList);
                chatOrder.setRenewOrder(retList);
                orderList.add(chatOrder);
            }
            // Closed once every row has been copied into beans, so the returned list no longer
            // depends on the cursor.
            c.close();
        }
        return orderList;
    }

    /**
     * @description 查询当前用户的本地数据库（包含所有订单）
     */
    private List<OrderChatList> queryAllOrderListDB() {
        L.i("-------------------------开始查询本地数据库（全部图文咨询订单）----------------------");
        // Same as the patient query without the quid filter: every order for the current uid with
        // status 0, 1 or 3, newest chat first.
        Cursor c = mContext.getContentResolver().query(Constant.NOTIFY_URI, null, "auid = ? and order_status in (0,1,3)", new String[]{SharedPrefsUtil.getValue(mContext, "uid", "")}, "last_chat_time desc");
        if (c != null) {
            Gson gson = new Gson();
            // Shares orderList with queryPatientOrderListDB; onCreate calls only one of the two,
            // chosen by patientUid.
            orderList = new ArrayList<OrderChatList>();
            while (c.moveToNext()) {
                // 本地有数据
                OrderChatList chatOrder = new OrderChatList();

                // Column-to-bean mapping identical to queryPatientOrderListDB, including the Gson
                // parsing of the JSON columns and the sorted renewOrder list.
                chatOrder.setId(c.getInt(c.getColumnIndex("id")) + "");
                chatOrder.setOrder_num(c.getInt(c.getColumnIndex("order_num")) + "");
                chatOrder.setTrade_num(c.getInt(c.getColumnIndex("trade_num")) + "");
                chatOrder.setQuid(c.getInt(c.getColumnIndex("quid")) + "");
                chatOrder.setAuid(c.getInt(c.getColumnIndex("auid")) + "");
                chatOrder.setPatient_info(gson.fromJson(c.getString(c.getColumnIndex("patient_info")), Patient_info.class));
                chatOrder.setOriginal_price(c.getFloat(c.getColumnIndex("original_price")) + "");
                chatOrder.setDiscount(c.getFloat(c.getColumnIndex("discount")) + "");
                chatOrder.setDiscount_price(c.getFloat(c.getColumnIndex("discount_price")) + "");
                chatOrder.setTotal_price(c.getInt(c.getColumnIndex("total_price")) + "");
                chatOrder.setSourceid(c.getInt(c.getColumnIndex("sourceid")) + "");
                chatOrder.setActivity(c.getInt(c.getColumnIndex("activity")) + "");
                chatOrder.setLast_chat_time(c.getInt(c.getColumnIndex("last_chat_time")) + "");
                chatOrder.setLast_chat_msg(c.getString(c.getColumnIndex("last_chat_msg")) + "");
                chatOrder.setLast_chat_type(c.getInt(c.getColumnIndex("last_chat_type")) + "");
                chatOrder.setLast_chat_media(gson.fromJson(c.getString(c.getColumnIndex("last_chat_media")) + "", Last_chat_media.class));
                chatOrder.setLast_update_time(c.getInt(c.getColumnIndex("last_update_time")) + "");
                chatOrder.setCtime(c.getInt(c.getColumnIndex("ctime")) + "");
                chatOrder.setFirst_answer_time(c.getInt(c.getColumnIndex("first_answer_time")) + "");
                chatOrder.setPay_time(c.getInt(c.getColumnIndex("pay_time")) + "");
                chatOrder.setOrder_status(c.getInt(c.getColumnIndex("order_status")) + "");
                chatOrder.setReason(c.getInt(c.getColumnIndex("reason")) + "");
                chatOrder.setPay_status(c.getInt(c.getColumnIndex("pay_status")) + "");
                chatOrder.setDegree(c.getInt(c.getColumnIndex("degree")) + "");
                chatOrder.setRemark(c.getString(c.getColumnIndex("remark")) + "");
                chatOrder.setFirst_orderid(c.getInt(c.getColumnIndex("first_orderid")) + "");
                chatOrder.setRead_status(c.getInt(c.getColumnIndex("read_status")) + "");
                chatOrder.setQuestion(c.getString(c.getColumnIndex("question")) + "");
                chatOrder.setMedia(gson.fromJson(c.getString(c.getColumnIndex("media")) + "", Media.class));
                chatOrder.setComplete_time(c.getInt(c.getColumnIndex("complete_time")) + "");
                chatOrder.setCommentStatus(c.getString(c.getColumnIndex("commentStatus")) + "");
                chatOrder.setLast_orderid(c.getInt(c.getColumnIndex("last_orderid")) + "");
                chatOrder.setComment(c.getString(c.getColumnIndex("comment")) + "");
                chatOrder.setComment_time(c.getString(c.getColumnIndex("comment_time")) + "");
                chatOrder.setIs_red(c.getInt(c.getColumnIndex("is_red")) + "");
                List<RenewOrder> retList = (List<RenewOrder>) gson.fromJson(c.getString(c.getColumnIndex("renewOrder")), new TypeToken<List<RenewOrder>>() {
                }.getType());
                if (retList == null) {
                    retList = new ArrayList<RenewOrder>();
                }
                Collections.sort(retList);
                chatOrder.setRenewOrder(retList);
                orderList.add(chatOrder);
            }
            c.close();
        }
        return orderList;
    }


    /**
     * Picks the OrderObserver constructor by mode and registers it at once; onDestroy unregisters
     * this same instance.
     */
    private void initObserver(String patientUid) {
        if (patientUid == null) {
            orderObserver = new OrderObserver(getApplicationContext(), handler);
        } else {
            orderObserver = new OrderObserver(getApplicationContext(), handler, patientUid);
        }
        registerContentObservers();
    }

    /**
     * 注册observer
     */
    private void registerContentObservers() {
        // notifyForDescendants is true, so changes reported on any URI under NOTIFY_URI also reach
        // the observer.
        getContentResolver().registerContentObserver(Constant.NOTIFY_URI, true, orderObserver);
    }

    @Override
    public void initView() {
        // Views of the activity layout are found directly; the two header layouts are inflated
        // with no parent, and their children are looked up inside them.
        lv_picask_orderlist = (PullToRefreshListView) findViewById(R.id.lv_picask_orderlist);
        ll_openserver = (LinearLayout) View.inflate(mContext, R.layout.item_orderlist_status, null);
        ll_consult_time = (LinearLayout) View.inflate(mContext, R.layout.item_orderlist_consulttimes, null);
        tv_paitent = (TextView) ll_consult_time.findViewById(R.id.tv_paitent);
        tv_consult_time = (TextView) ll_consult_time.findViewById(R.id.tv_consult_time);
        tv_openserver = (TextView) ll_openserver.findViewById(R.id.tv_openserver);
        tv_quick_answer = (TextView) findViewById(R.id.tv_quick_answer);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        nocontent = (LinearLayout) findViewById(R.id.nocontent);
        opserverbar = (LinearLayout) findViewById(R.id.opserverbar);
        // tv_open_server sits in the opserverbar of the layout and tv_openserver in the inflated
        // header; both open the service settings.
        tv_open_server = (TextView) opserverbar.findViewById(R.id.tv_open_server);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tv_openserver.setOnClickListener(this);
        tv_open_server.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_quick_answer.setOnClickListener(this);
        //给开启服务的文字设下划线
        tv_openserver.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_openserver.getPaint().setAntiAlias(true);
        tv_open_server.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_open_server.getPaint().setAntiAlias(true);
        // Pull-to-refresh and pull-to-load are both off, so the list changes only through onResume
        // and observer messages.
        lv_picask_orderlist.setPullRefreshEnabled(false);
        lv_picask_orderlist.setPullLoadEnabled(false);
        lv_picask_orderlist.setLastUpdatedLabel(TimeUtil.getStringDate());
        //根据patientuid是否传过来设置标题和头部信息
        if (patientUid != null) {
            tv_title.setText("图文咨询服务记录");
            tv_quick_answer.setVisibility(View.GONE);
            // In single-patient mode the quick-answer button is hidden and the header shows the
            // username extra and the chatNum extra followed by "次".
            if (consult_name != null) {
                tv_paitent.setText(consult_name);
            }
            tv_consult_time.setText(consult_times + "次");
        } else {
            tv_title.setText("图文咨询");
        }

        //跳转
        lv_picask_orderlist.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                L.i("-------------------------当前点击条目位置----------------------" + position);
                // When any header is attached, position 0 is that header: with the consult-count
                // header, a tap at position 3 reads mOrderList index 2, and a tap on the header
                // itself does nothing.
                if (lv_picask_orderlist.getRefreshableView().getHeaderViewsCount() > 0) {
                    /**
                     * 显示列表头，此时position为0的是列表头，真实条目位置需减一
                     */
                    if (position != 0) {

                        // An unread order, read_status "1", is marked read in the database before
                        // the detail screen opens. The bean in memory keeps "1", and the row
                        // changes only when a new list arrives.
                        if (mOrderList.get(position - 1).getRead_status().equals("1")) {
                            updateReadStatus(mOrderList.get(position - 1).getId(), 0);
                        }

                        // Online, the detail intent also carries patientUid in single-patient
                        // mode; offline it carries only the order bean and type 0.
                        if (FeiHuaNetWorkUtil.isNetworkAvailable(mContext)) {
                            Intent intent = new Intent(PicAskOrderListActivity.this, NewQuestionDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The bean travels under the key "testBean"; the cast needs
                            // OrderChatList to implement Serializable, otherwise it throws
                            // ClassCastException here.
                            bundle.putSerializable("testBean", (Serializable) mOrderList.get(position - 1));
                            intent.putExtras(bundle);
                            intent.putExtra("type", 0);
                            if (patientUid != null) {
                                intent.putExtra("patientUid", patientUid);
                            }
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(PicAskOrderListActivity.this, NewQuestionDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("testBean", (Serializable) mOrderList.get(position - 1));
                            intent.putExtras(bundle);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                        }

                    }
                } else {
                    /**
                     * 不显示列表头，此时position就是真实的item位置
                     */
                    if (mOrderList.get(position).getRead_status().equals("1")) {
                        // Without a header, position is the index in mOrderList; the read-status
                        // update and intent building match the header branch.
                        updateReadStatus(mOrderList.get(position).getId(), 0);
                    }


                    if (FeiHuaNetWorkUtil.isNetworkAvailable(mContext)) {
                        Intent intent = new Intent(PicAskOrderListActivity.this, NewQuestionDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("testBean", (Serializable) mOrderList.get(position));
                        intent.putExtras(bundle);
                        intent.putExtra("type", 0);
                        if (patientUid != null) {
                            intent.putExtra("patientUid", patientUid);
                        }
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(PicAskOrderListActivity.this, NewQuestionDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("testBean", (Serializable) mOrderList.get(position));
                        intent.putExtras(bundle);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }

                }
            }
        });
    }


    /**
     * @param id
     * @param status 0用户点击了,1用户没点击
     * @description 传入更新的订单id和新的状态
     */
    private void updateReadStatus(String id, int status) {
        L.i("-------------------------发现用户评价，点击更新数据库，消除小红点----------------------");
        // The where clause matches the order id for the current uid. Writing status 0 turns off
        // the iv_point1 rule that needs read_status "1" the next time the row is bound from fresh
        // data.
        ContentValues values = new ContentValues();
        values.put("read_status", status);
        getApplicationContext().getContentResolver().update(Constant.NOTIFY_URI, values, "id = ? and auid = ?", new String[]{id, SharedPrefsUtil.getValue(mContext, "uid", "")});
    }

    /**
     * @return void
     * @description 判断是否显示图文咨询提示信息或者是哪个患者聊天次数列表
     */
    private void vertifyServerAndConsultTimeStatus() {
        // Headers are added only when none exist, so repeated onResume calls do not stack them.
        // Single-patient mode always needs the consult-count header.
        if (patientUid != null) {
            if (lv_picask_orderlist.getRefreshableView().getHeaderViewsCount() == 0) {
                lv_picask_orderlist.getRefreshableView().addHeaderView(ll_consult_time);
            }
        } else {
            if (isOpenServer) {
                //说明开放图文咨询服务,如果正在显示图文咨询开启提示头部条目，需要去掉
                if (lv_picask_orderlist.getRefreshableView().getHeaderViewsCount() > 0) {
                    lv_picask_orderlist.getRefreshableView().removeHeaderView(ll_openserver);
                }
            } else {
                //没有开启图文咨询服务
                //如果没有显示图文咨询开启提示头部条目，需要加上
                if (lv_picask_orderlist.getRefreshableView().getHeaderViewsCount() == 0) {
                    lv_picask_orderlist.getRefreshableView().addHeaderView(ll_openserver);
                }
            }
        }
    }

    /**
     * Declared by a supertype; this screen leaves it empty and navigates with startActivity
     * directly.
     */
    @Override
    public <T> void jumpActivity(Context mContext, Class<T> cls) {

    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen; both open-service texts lead to ServiceSetActivity, and quick
        // answer opens QuickReplyActivity with comeFrom set to 2.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_quick_answer:
                startActivity(new Intent(this, QuickReplyActivity.class).putExtra("comeFrom", 2));
                break;
            case R.id.tv_open_server:
                startActivity(new Intent(this, ServiceSetActivity.class));
                break;
            case R.id.tv_openserver:
                startActivity(new Intent(this, ServiceSetActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in onCreate, so the observer stops receiving changes
        // once the activity ends.
        if (orderObserver != null) {
            getContentResolver().unregisterContentObserver(orderObserver);
        }
        super.onDestroy();
    }

}
