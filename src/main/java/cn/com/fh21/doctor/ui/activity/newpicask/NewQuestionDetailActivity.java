/*
 * Runs the doctor's chat screen for one consultation order and its renewal orders: it reads
 * messages from a content provider and sends new ones to the server. Messages are grouped by
 * order. Group 0 holds the first order and each later group one renewal, shown in an expandable
 * list with a question header and, once a comment exists, a comment footer. Two content observers
 * post to the handler, what 1 for chat rows and what 2 for the order row, and the adapter is only
 * built on the first what 1 message. Each new text, article link or picture batch is first stored
 * locally under an id of at least 90000000, kept in a comma-separated preference, then marked
 * sending, and on success replaced by the server's row; failed rows can be tapped to resend.
 */
package cn.com.fh21.doctor.ui.activity.newpicask;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.config.IAskApiConfig;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.model.bean.AddChat;
import cn.com.fh21.doctor.model.bean.DVisitString;
import cn.com.fh21.doctor.model.bean.Img;
import cn.com.fh21.doctor.model.bean.Last_chat_media;
import cn.com.fh21.doctor.model.bean.Media;
import cn.com.fh21.doctor.model.bean.MyPatient;
import cn.com.fh21.doctor.model.bean.OrderChatList;
import cn.com.fh21.doctor.model.bean.Patient_info;
import cn.com.fh21.doctor.model.bean.RenewOrder;
import cn.com.fh21.doctor.model.bean.SendChatList;
import cn.com.fh21.doctor.model.bean.SendChatListForReturn;
import cn.com.fh21.doctor.model.bean.UploadChatImage;
import cn.com.fh21.doctor.model.bean.Voice;
import cn.com.fh21.doctor.mqtt.ChatObserver;
import cn.com.fh21.doctor.mqtt.OrderOfChatObserver;
import cn.com.fh21.doctor.sevice.upload.MinificationImage;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.ui.activity.me.GetMyPatientListDao;
import cn.com.fh21.doctor.ui.activity.me.PatientInfoActivity;
import cn.com.fh21.doctor.ui.activity.myessay.ShareEssayActivity;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.view.FeiHuaAlertDialog;
import cn.com.fh21.doctor.view.MyGridView;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.view.selectpicupload.mShowPicActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新消息界面
 */
public class NewQuestionDetailActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.title_bar)
    private TitleBar_layout title_bar;
    /**
     * Back arrow taken from the title bar in initView and given a fixed id there so the onClick
     * switch can match it.
     */
    private ImageView back;
    @ViewInject(R.id.lv_chat_detail)
    private ExpandableListView lv_chat_detail;

    // 患者信息(第一条信息)
    private TextView tv_patient_info;
    /**
     * These header widgets are reassigned on every addHeaderOrFooterView call, so after a footer
     * is built they refer to the footer's views, not the header's.
     */
    private TextView tv_ask_content;
    private ImageView iv_patient_head;
    private MyGridView gr_pic_patient;
    /**
     * Attachment menu opened by the plus button; isShowMenu records whether it is meant to be
     * showing so the next tap toggles it the other way.
     */
    @ViewInject(R.id.rl_menu)
    private RelativeLayout rl_menu;
    @ViewInject(R.id.tv_image)
    private TextView tv_image;
    @ViewInject(R.id.tv_photograph)
    private TextView tv_photograph;
    @ViewInject(R.id.tv_consulting_hours)
    private TextView tv_consulting_hours;
    @ViewInject(R.id.tv_quick_reply)
    private TextView tv_quick_reply;
    // 点击显示发个人文章
    @ViewInject(R.id.tv_my_article)
    private TextView tv_my_article;
    // 输入框
    @ViewInject(R.id.ll_input_box)
    private LinearLayout ll_input_box;
    @ViewInject(R.id.iv_add_menu)
    private ImageView iv_add_menu;
    @ViewInject(R.id.et_input_content)
    private EditText et_input_content;
    @ViewInject(R.id.send_msg_ll)
    private LinearLayout send_msg_ll;
    @ViewInject(R.id.tv_send_count)
    private TextView tv_send_count;
    @ViewInject(R.id.black_line)
    private LinearLayout black_line;

    /**
     * The _head pair belongs to the question header and the _end pair to the comment footer;
     * tv_order_status_head is hidden after the first successful send.
     */
    private TextView tv_ask_time_head;
    private TextView tv_ask_time_end;
    private TextView tv_order_status_head;
    private TextView tv_order_status_end;
    /**
     * Built once, on the first what 1 handler message, and null before that, which is why handler
     * what 2 and getPatientInfo check it before use.
     */
    private ChatDetailExplandedAdatper adapter;
    /**
     * First order of the conversation; its id is the first_orderid of every chat row shown and the
     * id the order observer watches. The handler replaces it whenever the order observer reports a
     * change.
     */
    private OrderChatList orderInfo;
    private String patientName = null;
    private String remark = null;
    private MyPatient mPatient;
    /**
     * Logged-in doctor's uid from shared preferences; getCtimeFromDb only considers chat rows
     * whose auid equals it.
     */
    private String uid = null;
    private String url_patient_head = null;
    private boolean isShowMenu = false;
    /**
     * Camera output file set by choosePhotoFromCamera and read again in onActivityResult and
     * insertChat for a single local picture.
     */
    private File tempFile = null;
    private Bitmap photo;
    private ImageLoader imageloader;
    /**
     * Order id that new messages are sent and stored under: the newest renewal's id, or the first
     * order's id when there are no renewals.
     */
    private int currOrderId;
    /**
     * Chat rows per group: index 0 holds the first order, index i the renewal at titles index i-1;
     * the adapter is given this same list, so edits here show after notifyDataSetChanged.
     */
    private List<List<SendChatList>> list = new ArrayList<List<SendChatList>>();
    /**
     * Re-pointed at the last group of list on each what 1 message, so rows added or replaced
     * through it change the newest group the adapter shows.
     */
    private List<SendChatList> chatList = new ArrayList<>();
    private List<RenewOrder> titles = new ArrayList<>();
    private ChatObserver chatObserver;
    private OrderOfChatObserver orderObserver;
    /**
     * True until the first what 1 message; that message carries a list the loader thread already
     * put into list, so it is not copied a second time.
     */
    private boolean isFirstCome = true;
    /**
     * Host from the latest upload response; for a single picture the stored URL is host followed
     * by picUrl.
     */
    private String host = null;
    /**
     * Local paths of the picture batch being sent. imageUrls and hosts receive one entry per
     * finished upload, and the batch message is sent when imageUrls.size() reaches images.size().
     */
    private ArrayList<String> images = new ArrayList<String>();
    private List<String> imageUrls = new ArrayList<String>();
    private List<String> hosts = new ArrayList<String>();
    private String picUrl;
    /**
     * Comma-separated local ids read from preferences, defaulting to 90000000; the last entry plus
     * one becomes the next local id.
     */
    private String sendLosts;
    /**
     * Local id of the message most recently reserved for sending or picked for resend; callbacks
     * capture their own copy as a parameter.
     */
    private int insertId;
    /**
     * Chooses how insertChat builds image URLs: true uses tempFile or host plus picUrl, false
     * walks images, hosts and imageUrls.
     */
    private boolean isSinglePic = false;
    /**
     * Group and child position of the failed message picked for resend; sendMsg's success path
     * removes that child when isResend is set.
     */
    private int groupId;
    private int sendPosition;
    private boolean isResend = false;
    private FeiHuaAlertDialog alertDialog;
    /**
     * False from a resend tap until that resend succeeds; while false each what 1 refresh scrolls
     * the list back to sendPosition.
     */
    private boolean isResendSuccess = true;
    /**
     * Set once any upload in the current batch fails or is cancelled; later upLoadPic calls then
     * mark the row failed without uploading. Cleared when a new pick or a resend starts.
     */
    private boolean hasUpdateFail = false;
    /**
     * Count of renewals already turned into groups; handler what 2 compares it with the order's
     * renewal count to find new ones.
     */
    private int newOrdersNum = 0;
    /**
     * Becomes false when the newest renewal reaches status 4 or the server answers a send with
     * errno 20003, 20004 or 20006; every send path checks it first.
     */
    private boolean isCanReply = true;
    /**
     * True when no patientUid extra was passed; only then does tapping the header avatar open the
     * patient page. initData copies it into the adapter's static flag.
     */
    private boolean isCanClick = false;
    /**
     * Intent extra type: 0 means the order arrives serialized in the extras, 1 means only its id
     * is passed and the order is read from the database.
     */
    private int type = 0;
    /**
     * Status of the newest renewal; onStop uses status 4 to force last-message type 2.
     */
    private String reNewOrderStatus = null;
    private GetMyPatientListDao pDao = null;
    private RequestQueue queue = null;
    /**
     * Handed to the adapter when it is built: true when the first order has status 3 and there are
     * no renewals, or when the newest renewal has status 3 or 4.
     */
    private boolean isOrderSuccess = false;
    /**
     * Set by sendMsg and by the upload callbacks that end without sending; onStop only rewrites
     * the order's last-message summary when it is true.
     */
    private boolean isSubmit = false;
    /**
     * Upload handlers kept so onDestroy can cancel any that are still running.
     */
    private ArrayList<HttpHandler> https = new ArrayList<HttpHandler>();
    /**
     * True while a picture upload is running; the picture button and image resend refuse to start
     * another batch meanwhile.
     */
    private boolean isUploading = false;
    private String pUid;

    // 1:聊天记录有变化  2:订单信息有变化
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // On the first message the loader thread already filled this group. Later
                    // messages copy the rows carried by the message into it in place, so the list
                    // the adapter holds stays the same object.
                    chatList = list.get(list.size() - 1);
                    if (isFirstCome) {
                        isFirstCome = false;
                    } else {
                        chatList.clear();
                        chatList.addAll((List<SendChatList>) msg.obj);
                    }
                    // Header is added before setAdapter, which older ListView versions require;
                    // the comment footer is only added when commentStatus is "1".
                    if (null == adapter) {
                        adapter = new ChatDetailExplandedAdatper(NewQuestionDetailActivity.this, queue, params, imageloader);
                        lv_chat_detail.addHeaderView(addHeaderOrFooterView(0));
                        if ("1".equals(orderInfo.getCommentStatus())) {
                            lv_chat_detail.addFooterView(addHeaderOrFooterView(1));
                        }
                        adapter.setOrderSuccess(isOrderSuccess);
                        adapter.setTitles(titles);
                        adapter.setOrderInfo(orderInfo);
                        adapter.setDatas(list);
                        adapter.setUrl_patient_head(url_patient_head);
                        lv_chat_detail.setAdapter(adapter);
                        // Every group is expanded here because MyGroupClickLsn consumes group
                        // clicks, so the user cannot expand them.
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                lv_chat_detail.expandGroup(i);
                            }
                        }
                        // An order with status 0 opens at the top so the header's payment notice
                        // and refuse link are in view; any other status opens at the last row.
                        if ("0".equals(orderInfo.getOrder_status())) {
                            lv_chat_detail.setSelection(0);
                        } else {
                            lv_chat_detail.setSelection(lv_chat_detail.getCount() - 1);
                        }
                        // Image loading is paused while the list scrolls or flings, so rows are
                        // not decoded mid-scroll.
                        lv_chat_detail.setOnScrollListener(new PauseOnScrollListener(imageloader, true, true));
                        lv_chat_detail.setOnGroupClickListener(new MyGroupClickLsn());
                        lv_chat_detail.setOnChildClickListener(new MyItemClickLsn());
                    } else {
                        // During a resend the list is kept at the tapped message's position
                        // instead of jumping.
                        if (!isResendSuccess) {
                            lv_chat_detail.setSelection(sendPosition);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // An order change may come before the first chat message has built the adapter.
                    if (adapter == null) {
                        break;
                    }
                    orderInfo = (OrderChatList) msg.obj;
                    // New renewals: the old chat observer is removed, one empty group and title is
                    // added per new renewal, and the newest renewal is watched. With newOrdersNum
                    // 1 and three renewals, groups for renewal indexes 1 and 2 are added and
                    // newOrdersNum becomes 3.
                    if (orderInfo.getRenewOrder().size() > newOrdersNum) {
                        // 有新的续单，改为观察最新订单的聊天记录
                        getContentResolver().unregisterContentObserver(chatObserver);
                        // A new renewal reopens replies, and isHasUpdate false lets the next
                        // successful send run the header-hiding step again.
                        isCanReply = true;
                        isHasUpdate = false;
                        for (int i = newOrdersNum; i < orderInfo.getRenewOrder().size(); i++) {
                            List<SendChatList> sendList = new ArrayList<>();
                            list.add(sendList);
                            titles.add(orderInfo.getRenewOrder().get(i));
                            lv_chat_detail.expandGroup(list.size() - 1);
                        }
                        newOrdersNum = orderInfo.getRenewOrder().size();
                        // The renewal before the newest one gets the newest ctime among this
                        // doctor's chat rows as its complete time; with three renewals that is
                        // titles index 1.
                        if (newOrdersNum > 1) {
                            titles.get(newOrdersNum - 2).setComplete_time(getCtimeFromDb());
                        }
                        currOrderId = Integer.valueOf(orderInfo.getRenewOrder().get(orderInfo.getRenewOrder().size() - 1).getId());
                        chatObserver = new ChatObserver(getApplicationContext(), handler, orderInfo.getRenewOrder().get(orderInfo.getRenewOrder().size() - 1).getId(), orderInfo.getId());
                        getContentResolver().registerContentObserver(Constant.CHAT_NOTIFY_URI, true, chatObserver);
                        // Refreshes the list through what 1 so chatList points at the new, still
                        // empty group.
                        handler.obtainMessage(1, list.get(list.size() - 1)).sendToTarget();
                    } else if (newOrdersNum == 0) {
                        // Without renewals only the first order's status decides the success flag;
                        // status 3 sets it.
                        if ("3".equals(orderInfo.getOrder_status())) {
                            adapter.setOrderSuccess(true);
                        } else {
                            adapter.setOrderSuccess(false);
                        }
                        orderInfo.setComplete_time(orderInfo.getComplete_time());
                        orderInfo.setOrder_status(orderInfo.getOrder_status());
                        adapter.notifyDataSetChanged();
                    } else {
                        // Renewals exist and none are new: the newest renewal's status is
                        // refreshed, replies are blocked at status 4, and an empty newest group
                        // gets the same placeholder row (type 2, ctime 0) the loader thread adds.
                        reNewOrderStatus = orderInfo.getRenewOrder().get(newOrdersNum - 1).getOrder_status();
                        currOrderId = Integer.valueOf(orderInfo.getRenewOrder().get(newOrdersNum - 1).getId());
                        if ("3".equals(reNewOrderStatus) || "4".equals(reNewOrderStatus)) {
                            if ("4".equals(reNewOrderStatus)) {// 订单已完成
                                isCanReply = false;
                            } else {
                                isCanReply = true;
                            }
                            if (chatList.size() < 1) {
                                SendChatList chat = new SendChatList();
                                Media mmedia = new Media();
                                List<Img> img = new ArrayList<>();
                                mmedia.setImg(img);
                                List<Voice> voices = new ArrayList<>();
                                mmedia.setVoice(voices);
                                chat.setMedia(mmedia);
                                chat.setContent(String.valueOf("fhjkw".hashCode()));
                                chat.setType("2");
                                chat.setCtime("0");
                                chatList.add(chat);
                            }
                            adapter.setOrderSuccess(true);
                        } else {
                            adapter.setOrderSuccess(false);
                        }
                        if (newOrdersNum > 1) {
                            // Status and complete time of the renewal before the newest are copied
                            // too, since only the newest one is re-read above.
                            titles.get(newOrdersNum - 2).setOrder_status(orderInfo.getRenewOrder().get(newOrdersNum - 2).getOrder_status());
                            titles.get(newOrdersNum - 2).setComplete_time(orderInfo.getRenewOrder().get(newOrdersNum - 2).getComplete_time());
                        }
                        titles.get(newOrdersNum - 1).setOrder_status(reNewOrderStatus);
                        titles.get(newOrdersNum - 1).setComplete_time(orderInfo.getRenewOrder().get(newOrdersNum - 1).getComplete_time());
                        adapter.notifyDataSetChanged();
                    }
                    // The footer check keeps the comment footer to one: it is added here only when
                    // commentStatus is "1" and no footer exists yet.
                    if ("1".equals(orderInfo.getCommentStatus()) && lv_chat_detail.getFooterViewsCount() == 0) {
                        lv_chat_detail.addFooterView(addHeaderOrFooterView(1));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_question_details);
        // 注入view和事件
        ViewUtils.inject(this);
        // initView uses the injected fields, so it must run after ViewUtils.inject.
        initView();
        if (queue == null) {
            // The field starts null, so each new instance creates its own Volley queue; sendMsg
            // uses it and onDestroy stops it.
            queue = Volley.newRequestQueue(getApplicationContext());
        } else {
            queue.start();
        }
        imageloader = ImageLoader.getInstance();
        initData(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        pDao = new GetMyPatientListDao(this);
        // Type 0 reads the order from the serialized extra; type 1 loads it from the order table
        // by id.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            orderInfo = (OrderChatList) getIntent().getExtras().getSerializable("testBean");
            pUid = getIntent().getExtras().getString("patientUid");
            // Patient name, remark and avatar come from the local patient table when a row exists.
            mPatient = pDao.queryPatientById(orderInfo.getQuid());
            if (null != mPatient) {
                url_patient_head = mPatient.getAvater();
                patientName = mPatient.getUsername();
                remark = mPatient.getRemark();
            }
        } else if (type == 1) {
            String orderid = getIntent().getExtras().getString("id");
            orderInfo = getOrderFromDB(orderid);
            String quid = orderInfo.getQuid();
            mPatient = pDao.queryPatientById(quid);
            if (null == mPatient) {
                // No cached patient: the request fills name, remark and avatar later and updates
                // the title and adapter itself.
                getPatientInfo(quid);
            } else {
                url_patient_head = mPatient.getAvater();
                patientName = mPatient.getUsername();
                remark = mPatient.getRemark();
            }
            pUid = null;
        }
        // Renewals are in list order, so the last one is the newest and receives new messages.
        if (orderInfo.getRenewOrder().size() > 0) {
            currOrderId = Integer.valueOf(orderInfo.getRenewOrder().get(orderInfo.getRenewOrder().size() - 1).getId());
        } else {
            currOrderId = Integer.valueOf(orderInfo.getId());
        }
        newOrdersNum = orderInfo.getRenewOrder().size();
        // An empty or missing patientUid enables avatar taps in both this screen and the adapter.
        if (TextUtils.isEmpty(pUid)) {
            isCanClick = true;
            ChatDetailExplandedAdatper.isCanClick = true;
        } else {
            isCanClick = false;
            ChatDetailExplandedAdatper.isCanClick = false;
        }
        uid = SharedPrefsUtil.getValue(getApplicationContext(), "uid", "");
        // Registered before the load thread runs, but the handler ignores what 2 until the adapter
        // exists.
        orderObserver = new OrderOfChatObserver(getApplicationContext(), handler, orderInfo.getId());
        getContentResolver().registerContentObserver(Constant.NOTIFY_URI, true, orderObserver);
        // 开启线程从db中查询数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SendChatList> chatlist = new ArrayList<>();
                // 首次进入查询数据库数据
                chatlist = getDataFromDB(orderInfo.getId(), orderInfo.getId());
                list.add(chatlist);
                // One extra group per renewal, in renewal list order, each with its renewal as the
                // group title.
                if (newOrdersNum > 0) {
                    for (int i = 0; i < orderInfo.getRenewOrder().size(); i++) {
                        chatlist = new ArrayList<SendChatList>();
                        chatlist = getDataFromDB(orderInfo.getRenewOrder().get(i).getId(), orderInfo.getId());
                        list.add(chatlist);
                        titles.add(orderInfo.getRenewOrder().get(i));
                    }
                    reNewOrderStatus = orderInfo.getRenewOrder().get(newOrdersNum - 1).getOrder_status();
                    if ("3".equals(reNewOrderStatus) || "4".equals(reNewOrderStatus)) {
                        if ("4".equals(reNewOrderStatus)) {// 订单已完成
                            isCanReply = false;
                        } else {
                            isCanReply = true;
                        }
                        // An empty newest group of a status 3 or 4 renewal gets one placeholder
                        // row of type 2 with ctime 0.
                        if (list.get(list.size() - 1).size() < 1) {
                            SendChatList chat = new SendChatList();
                            Media mmedia = new Media();
                            List<Img> img = new ArrayList<>();
                            mmedia.setImg(img);
                            List<Voice> voices = new ArrayList<>();
                            mmedia.setVoice(voices);
                            chat.setMedia(mmedia);
                            chat.setContent(String.valueOf("fhjkw".hashCode()));
                            chat.setType("2");
                            chat.setCtime("0");
                            list.get(list.size() - 1).add(chat);
                        }
                        isOrderSuccess = true;
                    } else {
                        isOrderSuccess = false;
                    }
                    // The message carries the newest group itself, which matches the isFirstCome
                    // handling in case 1.
                    handler.obtainMessage(1, list.get(list.size() - 1)).sendToTarget();
                } else {
                    if ("3".equals(orderInfo.getOrder_status())) {
                        isOrderSuccess = true;
                    } else {
                        isOrderSuccess = false;
                    }
                    handler.obtainMessage(1, chatlist).sendToTarget();
                }
                // 注册内容观察者，观察指定聊天记录表
                chatObserver = new ChatObserver(getApplicationContext(), handler, String.valueOf(currOrderId), orderInfo.getId());
                // It watches currOrderId, the order new messages are stored under, so only that
                // group is refreshed by chat changes.
                getContentResolver().registerContentObserver(Constant.CHAT_NOTIFY_URI, true, chatObserver);
            }
        }).start();

        // Title preference: the doctor's remark, then the patient's username, then a fixed default
        // name.
        if (!TextUtils.isEmpty(remark)) {
            title_bar.setTitle(remark);
        } else if (!TextUtils.isEmpty(patientName)) {
            title_bar.setTitle(patientName);
        } else {
            title_bar.setTitle("晨光用户");
        }

    }

    @Override
    public void initView() {
        // rootView is a base-class field set to the parent of the layout's root view.
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        back = title_bar.getBack();
        back.setId(0x4fb54);
        back.setOnClickListener(this);
        iv_add_menu.setOnClickListener(this);
        send_msg_ll.setOnClickListener(this);
        tv_image.setOnClickListener(this);
        tv_photograph.setOnClickListener(this);
        tv_consulting_hours.setOnClickListener(this);
        tv_quick_reply.setOnClickListener(this);
        tv_my_article.setOnClickListener(this);
        et_input_content.setOnClickListener(this);
        // The consulting-hours button only shows when the stored usertype is "2".
        if ("2".equals(SharedPrefsUtil.getValue(getApplicationContext(), "usertype", ""))) {
            tv_consulting_hours.setVisibility(View.VISIBLE);
        } else {
            tv_consulting_hours.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The menu is hidden and the input focused each time the screen becomes visible, including
        // on return from the picker, camera or article screens.
        isShowMenu = false;
        rl_menu.setVisibility(View.GONE);
        et_input_content.requestFocus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The newest row of the current order decides what the order list shows as its last
        // message.
        SendChatListForReturn chatMsg = getLastMsg(String.valueOf(currOrderId));
        if (isSubmit) {
            // Sendstatus 0 (delivered): the row's own type is stored, except type 2 when the
            // newest renewal has status 4, with is_red 2. Sendstatus 1 (failed) stores type 2 with
            // is_red 1. Sendstatus 2 or no row changes nothing.
            if ("0".equals(chatMsg.getSendstatus())) {
                if ("4".equals(reNewOrderStatus)) {
                    updateOrderMsg(orderInfo.getId(), Integer.valueOf(chatMsg.getCtime()), 2, chatMsg.getContent(), 2, chatMsg.getMedia());
                } else {
                    updateOrderMsg(orderInfo.getId(), Integer.valueOf(chatMsg.getCtime()), Integer.valueOf(chatMsg.getType()), chatMsg.getContent(), 2, chatMsg.getMedia());
                }
            } else if ("1".equals(chatMsg.getSendstatus())) {
                updateOrderMsg(orderInfo.getId(), Integer.valueOf(chatMsg.getCtime()), 2, chatMsg.getContent(), 1, chatMsg.getMedia());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 0x4fb54:
                // 后退的按钮
                finish();
                break;
            case R.id.iv_add_menu:
                // 加号按钮，点击隐藏输入法，并显示出菜单
                closeSoftInputMethod(rl_menu);
                if (isShowMenu) {
                    rl_menu.setVisibility(View.GONE);
                } else {
                    // The menu appears 50 ms after the keyboard close request instead of at once.
                    rl_menu.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rl_menu.setVisibility(View.VISIBLE);
                        }
                    }, 50);
                }
                isShowMenu = !isShowMenu;
                break;
            case R.id.et_input_content:
                //点击输入框界面，收起菜单框
                rl_menu.setVisibility(View.GONE);
                isShowMenu = false;
                break;
            case R.id.send_msg_ll:
                if (isCanReply) {
                    isResend = false;
                    String content = et_input_content.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Texts over 500 characters after trimming are rejected before anything is
                    // stored.
                    if (content.length() > 500) {
                        Toast.makeText(this, "输入内容不能超过500字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reserves a local id: with "90000000,90000001" stored, the last entry gives
                    // 90000002 and the preference becomes "90000000,90000001,90000002". The
                    // default "90000000" makes the first id 90000001.
                    sendLosts = SharedPrefsUtil.getValue(getApplicationContext(), "sendLostIds", "90000000");
                    String[] ids = sendLosts.split(",");
                    insertId = Integer.valueOf(ids[ids.length - 1]) + 1;
                    SharedPrefsUtil.putValue(getApplicationContext(), "sendLostIds", sendLosts + "," + String.valueOf(insertId));
                    // Ctime is the newest stored ctime plus one so the row sorts last, and the id
                    // of at least 90000000 makes insertChat store it with sendstatus 1.
                    insertChat(orderInfo, currOrderId, insertId, Integer.valueOf(getCtimeFromDb()) + 1, content, "", "");
                    sendMsg(String.valueOf(currOrderId), et_input_content.getText().toString().trim(), "", 0, insertId);
                    // The box is cleared only after sendMsg has read its text.
                    et_input_content.setText("");
                } else {
                    Toast.makeText(getApplicationContext(), "该订单服务已完成，不可再回复", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_image://批量发送图片
                if (isCanReply) {
                    // Only one picture batch may upload at a time; the pick screen is not opened
                    // while isUploading is set.
                    if (!isUploading) {
                        startActivityForResult(new Intent(NewQuestionDetailActivity.this, mShowPicActivity.class), IMAGES);
                    } else {
                        Toast.makeText(getApplicationContext(), "图片正在上传中，请稍后继续选择", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "该订单服务已完成，不可再回复", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_photograph://拍照
                if (isCanReply) {
                    choosePhotoFromCamera();
                } else {
                    Toast.makeText(getApplicationContext(), "该订单服务已完成，不可再回复", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_my_article:
                // 发文章
                startActivityForResult(new Intent(NewQuestionDetailActivity.this, ShareEssayActivity.class),
                        MY_ARTICLE);
                break;
            case R.id.tv_quick_reply:
                // 查看快捷回复列表
                startActivityForResult(new Intent(NewQuestionDetailActivity.this, QuickReplyActivity.class).putExtra("comeFrom", 1),
                        QUICK_REPLY);
                break;
            case R.id.tv_consulting_hours:
                // The fetched clinic times are put into the input box, not sent.
                getDvisitString();
                break;
        }
    }

    private void sendMsg(final String orderid, final String content, final String picurl, final int position, final int insertId) {
        // Marks this session as having sent something so onStop refreshes the order summary.
        isSubmit = true;
        // The picture state used to build the stored row is taken now, as it was for this message.
        final boolean sentSinglePic = isSinglePic;
        final String sentHost = host;
        final ArrayList<String> sentImages = new ArrayList<String>(images);
        final List<String> sentUrls = new ArrayList<String>(imageUrls);
        final List<String> sentHosts = new ArrayList<String>(hosts);
        // Sent through this screen's own queue; the picture URL string is empty for plain text.
        GsonRequest<AddChat> gsonRequest = new GsonRequest<AddChat>(HttpUrlComm.url_addchat, AddChat.class,
                params.getAddChat(orderid, content, picurl), new Response.Listener<AddChat>() {
            @Override
            public void onResponse(AddChat response) {

                try {
                    if (null != response) {
                        if ("0".equals(response.getErrno())) {
                            //改变头部显示状态
                            if (!isHasUpdate) {
                                tv_order_status_head.setVisibility(View.GONE);
                                isHasUpdate = true;
                            }
                            //发送成功,插入成功数据,然后移除数据库中的数据
                            // The server's order id, message id and ctime replace the local ones.
                            // A server id below 90000000 makes the new row sendstatus 0.
                            boolean curSinglePic = isSinglePic;
                            String curHost = host;
                            ArrayList<String> curImages = images;
                            List<String> curUrls = imageUrls;
                            List<String> curHosts = hosts;
                            isSinglePic = sentSinglePic;
                            host = sentHost;
                            images = sentImages;
                            imageUrls = sentUrls;
                            hosts = sentHosts;
                            try {
                                insertChat(orderInfo, Integer.valueOf(response.getChat().getOrder_id()), Integer.valueOf(response.getId()), Integer.valueOf(response.getCtime()), content, picurl, "");
                            } finally {
                                isSinglePic = curSinglePic;
                                host = curHost;
                                images = curImages;
                                imageUrls = curUrls;
                                hosts = curHosts;
                            }
                            // The server row has been stored, so the local row under the reserved
                            // id is deleted to avoid a duplicate.
                            deleteFromDb(String.valueOf(insertId));
                            //从数组中移除发送失败的数据
                            String str = SharedPrefsUtil.getValue(getApplicationContext(), "sendLostIds", "90000000");
                            // With "90000000,90000001,90000002", removing ",90000001" leaves
                            // "90000000,90000002", so the next id is still 90000003.
                            SharedPrefsUtil.putValue(getApplicationContext(), "sendLostIds", str.replace("," + String.valueOf(insertId), ""));
                            if (isResend) {
                                isResendSuccess = true;
                                // A successful resend removes the failed child from its group in
                                // memory so it disappears without waiting for the observer.
                                list.get(groupId).remove(list.get(groupId).get(position));
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if ("20003".equals(response.getErrno()) || "20004".equals(response.getErrno()) || "20006".equals(response.getErrno())) {
                                //订单已完成，服务已结束
                                isCanReply = false;
                                //除去该条的发送状态
                                deleteFromDb(String.valueOf(insertId));
                                String str = SharedPrefsUtil.getValue(getApplicationContext(), "sendLostIds", "90000000");
                                SharedPrefsUtil.putValue(getApplicationContext(), "sendLostIds", str.replace("," + String.valueOf(insertId), ""));
                                Toast.makeText(getApplicationContext(), "该订单服务已完成，不可再回复", Toast.LENGTH_SHORT).show();
                            } else {
                                // Any other errno, a null response, an exception in the handling,
                                // or a network error leaves the row with sendstatus 1, which makes
                                // it tappable for resend.
                                updateDb(String.valueOf(insertId), 1);
                            }
                        }
                    } else {
                        updateDb(String.valueOf(insertId), 1);
                    }

                } catch (Exception e) {
                    updateDb(String.valueOf(insertId), 1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                updateDb(String.valueOf(insertId), 1);
            }
        });
        queue.add(gsonRequest);
        // The row is marked sending (2) right after the request is queued; the callbacks later set
        // it to 1 or delete it.
        updateDb(String.valueOf(insertId), 2);
    }

    // 获取患者基本信息，用于加载患者头像
    public void getPatientInfo(String quid) {
        // Uses the base class's mQueue, not this screen's queue.
        GsonRequest<MyPatient> gsonRequest = new GsonRequest<MyPatient>(HttpUrlComm.url_getpatientinfo, MyPatient.class, params.getPatientInfo(quid), new Response.Listener<MyPatient>() {
            @Override
            public void onResponse(MyPatient response) {
                if ("0".equals(response.getErrno())) {
                    url_patient_head = response.getAvater();
                    patientName = response.getUsername();
                    remark = response.getRemark();
                    // The title shows the remark when present, otherwise the username.
                    title_bar.setTitle(!TextUtils.isEmpty(remark) ? remark : patientName);
                    if (adapter != null) {
                        adapter.setUrl_patient_head(url_patient_head);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    L.e("666666666666" + FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Server errors and timeouts get a toast; other errors, including
                // HttpOkErrorNoError, are silent.
                if (error instanceof ServerError) {
                    Toast.makeText(mContext, R.string.service_busy_try_again_later, Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(mContext, R.string.no_net, Toast.LENGTH_SHORT).show();
                } else if (error instanceof HttpOkErrorNoError) {
                    // 正常
                }
            }
        });
        mQueue.add(gsonRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 lands in this branch, which treats the result as a camera capture.
            case CAMERA:// 拍照
                if (resultCode == Activity.RESULT_OK) {
                    if (isCanReply) {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            // A single-picture send starts fresh: earlier batch failures and
                            // resend mode are cleared.
                            hasUpdateFail = false;
                            isSinglePic = true;
                            isResend = false;
                            if (!TextUtils.isEmpty(tempFile.getPath())) {
                                photo = MinificationImage.getimage(this, tempFile.getPath());
                                sendLosts = SharedPrefsUtil.getValue(getApplicationContext(), "sendLostIds", "90000000");
                                String[] ids = sendLosts.split(",");
                                insertId = Integer.valueOf(ids[ids.length - 1]) + 1;
                                SharedPrefsUtil.putValue(getApplicationContext(), "sendLostIds", sendLosts + "," + String.valueOf(insertId));
                                // Picture URL "local" makes insertChat show tempFile from disk
                                // until the upload finishes and the server row replaces it.
                                insertChat(orderInfo, currOrderId, insertId, Integer.valueOf(getCtimeFromDb()) + 1, "", "local", "");
                                upLoadPic(tempFile.getPath(), insertId);
                            } else {
                                Toast.makeText(mContext, "照片获取失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "未找到存储卡，无法存储照片", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "该订单服务已完成，不可再回复", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A cancelled or failed capture drops the previous bitmap reference.
                    photo = null;
                }
                break;
            case QUICK_REPLY:// 快捷回复内容的提取
                if (null != data) {
                    et_input_content.setText(data.getStringExtra("content"));// 设置到点击框里
                    // The cursor goes to the end of the inserted reply so the doctor can keep
                    // typing.
                    et_input_content.setSelection(data.getStringExtra("content").length());
                }
                break;
            case MY_ARTICLE:// 发个人文章
                if (null != data) {
                    if (isCanReply) {
                        String title = data.getStringExtra("title");
                        String article_url = data.getStringExtra("article_url");
                        rl_menu.setVisibility(View.GONE);
                        sendLosts = SharedPrefsUtil.getValue(getApplicationContext(), "sendLostIds", "90000000");
                        String[] ids = sendLosts.split(",");
                        insertId = Integer.valueOf(ids[ids.length - 1]) + 1;
                        SharedPrefsUtil.putValue(getApplicationContext(), "sendLostIds", sendLosts + "," + String.valueOf(insertId));
                        // The article is sent as plain text: a fixed prefix, the title and the
                        // link joined by colons.
                        insertChat(orderInfo, currOrderId, insertId, Integer.valueOf(getCtimeFromDb()) + 1, "请查看我的文章：" + title + ":" + article_url, "", "");
                        sendMsg(String.valueOf(currOrderId), "请查看我的文章：" + title + ":" + article_url, "", 0, insertId);
                    } else {
                        Toast.makeText(getApplicationContext(), "该订单服务已完成，不可再回复", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case IMAGES:
                if (resultCode == Activity.RESULT_OK) {
                    if (null != data) {
                        hasUpdateFail = false;
                        isSinglePic = false;
                        isResend = false;
                        // Results of a previous batch are cleared so the count compared with
                        // images.size() starts at zero.
                        if (imageUrls.size() > 0) {
                            imageUrls.clear();
                            hosts.clear();
                        }
                        images = data.getExtras().getStringArrayList("mList");
                        sendLosts = SharedPrefsUtil.getValue(getApplicationContext(), "sendLostIds", "90000000");
                        String[] ids = sendLosts.split(",");
                        insertId = Integer.valueOf(ids[ids.length - 1]) + 1;
                        SharedPrefsUtil.putValue(getApplicationContext(), "sendLostIds", sendLosts + "," + String.valueOf(insertId));
                        // One local row shows every chosen file; all uploads in the batch share
                        // its id.
                        insertChat(orderInfo, currOrderId, insertId, Integer.valueOf(getCtimeFromDb()) + 1, "", "local", "");
                        // Each picture uploads on its own; the message is sent once the last
                        // upload succeeds.
                        for (int i = 0; i < images.size(); i++) {
                            upLoadPic(images.get(i), insertId);
                        }
                    } else {
                        images = new ArrayList<>();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 照相获取图片
     */
    private void choosePhotoFromCamera() {
        // 用于保存调用相机拍照后所生成的文件
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // File is named by the current milliseconds in the external storage root and passed as
        // EXTRA_OUTPUT, so the camera writes the full image there.
        tempFile = new File(Environment.getExternalStorageDirectory(), String.valueOf(String.valueOf(System.currentTimeMillis())) + ".jpg");
        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(camera, CAMERA);
    }

    /**
     * 获取门诊设置
     */
    private void getDvisitString() {
        // No request is made while offline; a toast is shown instead.
        if (NetworkUtils.isConnectInternet(mContext)) {
            showProgress();
            GsonRequest<DVisitString> gsonRequest = new GsonRequest<DVisitString>(HttpUrlComm.url_getdvisitstring, DVisitString.class, params.getDvisitString(""), new Response.Listener<DVisitString>() {
                @Override
                public void onResponse(DVisitString response) {
                    hideProgress();
                    if (null != response && "0".equals(response.getErrno())) {
                        rl_menu.setVisibility(View.GONE);
                        // Both texts blank means no clinic times are set, and the box is left
                        // untouched.
                        if (TextUtils.isEmpty(response.getStopinfo().trim()) && TextUtils.isEmpty(response.getInfo().trim())) {
                            Toast.makeText(NewQuestionDetailActivity.this, "您尚未设置门诊时间", Toast.LENGTH_SHORT).show();
                        } else {
                            String content;
                            if (TextUtils.isEmpty(response.getStopinfo().trim())) {
                                content = response.getInfo();
                            } else {
                                // The stop notice, when present, follows the normal times after a
                                // space.
                                content = response.getInfo() + " " + response.getStopinfo();
                            }
                            et_input_content.setText(content);
                            et_input_content.setSelection(content.length());
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(NewQuestionDetailActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    hideProgress();
                }
            });
            mQueue.add(gsonRequest);
        } else {
            Toast.makeText(getApplicationContext(), "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 拒单
     */
    private void refuseOrder(final String orderId) {
        if (NetworkUtils.isConnectInternet(mContext)) {
            showProgress();
            // Refuses the first order; the header's refuse link passes its id.
            GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(HttpUrlComm.url_refuseorder, Captchar.class, params.getRefuseOrder(orderId), new Response.Listener<Captchar>() {
                @Override
                public void onResponse(Captchar response) {
                    hideProgress();
                    if (null != response && "0".equals(response.getErrno())) {
                        // Success marks the order status 2 in the local table before the screen
                        // closes.
                        updateOrderStatus(orderId, 2);
                        finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(getApplicationContext(), "拒单失败", Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(gsonRequest);
        } else {
            Toast.makeText(getApplicationContext(), "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从数据库拿到消息list
     */
    private List<SendChatList> getDataFromDB(String orderId, String firstId) {
        // Rows of one group are selected by both order id and first-order id and sorted by ctime
        // ascending, so the oldest message comes first.
        Cursor c = mContext.getContentResolver().query(Constant.CHAT_NOTIFY_URI, null, "order_id = ? and first_orderid = ?", new String[]{orderId, firstId}, "ctime asc");
        if (null != c) {
            List<SendChatList> list = new ArrayList<>();
            Gson gson = new Gson();
            // Rows with no media JSON share this one empty Media instance.
            Media mmedia = new Media();
            List<Img> img = new ArrayList<Img>();
            mmedia.setImg(img);
            List<Voice> voices = new ArrayList<Voice>();
            mmedia.setVoice(voices);
            while (c.moveToNext()) {
                SendChatList chatbean = new SendChatList();
                chatbean.setId(c.getInt(c.getColumnIndex("id")) + "");
                chatbean.setQuid(c.getInt(c.getColumnIndex("quid")) + "");
                chatbean.setAuid(c.getInt(c.getColumnIndex("auid")) + "");
                chatbean.setType(c.getInt(c.getColumnIndex("type")) + "");
                chatbean.setOrder_id(c.getInt(c.getColumnIndex("order_id")) + "");
                chatbean.setCtime(c.getInt(c.getColumnIndex("ctime")) + "");
                chatbean.setContent(c.getString(c.getColumnIndex("content")) + "");
                if (null != c.getString(c.getColumnIndex("media")) && !"".equals(c.getString(c.getColumnIndex("media")))) {
                    chatbean.setMedia(gson.fromJson(c.getString(c.getColumnIndex("media")) + "", Media.class));
                } else {
                    chatbean.setMedia(mmedia);
                }
                chatbean.setStatus(c.getInt(c.getColumnIndex("status")) + "");
                chatbean.setSourceid(c.getInt(c.getColumnIndex("sourceid")) + "");
                chatbean.setFirst_orderid(c.getInt(c.getColumnIndex("first_orderid")) + "");
                chatbean.setSendstatus(c.getInt(c.getColumnIndex("sendstatus")) + "");
                list.add(chatbean);
            }
            c.close();
            return list;
        }
        // A null cursor returns null instead of an empty list.
        return null;
    }

    /**
     * 插入聊天记录
     */
    private void insertChat(OrderChatList orderInfo, int currOrderId, int id, int ctime, String content, String picUrl, String voiceUrl) {
        // Picture URL rules: empty means no images; "local" means file paths from tempFile or
        // images; anything else means uploaded URLs. isSinglePic chooses between the single and
        // batch forms.
        Media mmedia = new Media();
        List<Img> img = new ArrayList<>();
        //创建图片列表
        if (!TextUtils.isEmpty(picUrl)) {
            if (isSinglePic) {
                //是单张图片发送的
                if ("local".equals(picUrl)) {
                    Img image = new Img();
                    image.setUrl("file://" + tempFile.getPath());
                    img.add(image);
                } else {
                    Img image = new Img();
                    image.setUrl(host + picUrl);
                    img.add(image);
                }
            } else {
                // A local batch lists every chosen file path, so the row shows all pictures before
                // upload.
                if ("local".equals(picUrl)) {
                    for (int i = 0; i < images.size(); i++) {
                        Img image = new Img();
                        image.setUrl("file://" + images.get(i));
                        img.add(image);
                    }
                } else {
                    //是多张图片发送的
                    for (int i = 0; i < images.size(); i++) {
                        Img image = new Img();
                        image.setUrl(hosts.get(i) + imageUrls.get(i));
                        img.add(image);
                    }
                }
            }
        }
        mmedia.setImg(img);
        List<Voice> voices = new ArrayList<>();
        mmedia.setVoice(voices);
        Gson gson = new Gson();
        ContentValues values[] = new ContentValues[1];
        ContentValues contentValues = new ContentValues();
        //判断插入数据为正常数据还是发送失败数据
        if (id >= 90000000) {
            contentValues.put("sendstatus", 1);
        } else {
            contentValues.put("sendstatus", 0);
        }

        contentValues.put("id", id);
        contentValues.put("quid", orderInfo.getQuid());
        contentValues.put("auid", orderInfo.getAuid());
        // Rows written here always have type 2 and status 1; only sendstatus depends on the id.
        contentValues.put("type", 2);
        contentValues.put("order_id", currOrderId);
        contentValues.put("ctime", ctime);
        contentValues.put("content", content);
        contentValues.put("media", String.valueOf(gson.toJson(mmedia)));
        contentValues.put("status", 1);
        contentValues.put("sourceid", orderInfo.getSourceid());
        contentValues.put("first_orderid", orderInfo.getId());
        values[0] = contentValues;
        // A one-element bulkInsert; the provider is what notifies the chat observer, which
        // refreshes the list.
        this.getApplicationContext().getContentResolver().bulkInsert(Constant.CHAT_NOTIFY_URI, values);
    }

    /**
     * 从数据库中删除指定数据
     */
    private void deleteFromDb(String id) {
        mContext.getContentResolver().delete(Constant.CHAT_NOTIFY_URI, "id = ?", new String[]{id});
    }

    /**
     * Sendstatus values written by this screen: 0 for server rows, 1 for failed, 2 for sending.
     */
    private void updateDb(String id, int sendStatus) {
        ContentValues values = new ContentValues();
        values.put("sendstatus", sendStatus);
        mContext.getContentResolver().update(Constant.CHAT_NOTIFY_URI, values, "id = ?", new String[]{id});
    }

    @Override
    public <T> void jumpActivity(Context mContext, Class<T> cls) {

    }

    //上传图片
    private void upLoadPic(String path, final int insertId) {
        // After one failure in the batch, remaining pictures skip uploading and the row is marked
        // failed at once.
        if (!hasUpdateFail) {
            requestParams.addBodyParameter("uploaded", new File(path));
            // Each upload may take up to 30 seconds before it times out.
            httpUtils.configTimeout(1000 * 30);
            httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, IAskApiConfig.url_app_uploadimage, requestParams, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    isUploading = true;
                    L.d("开始上传····");
                    // Marks the row as sending only if it is not already, avoiding a redundant
                    // update per picture.
                    if (!"2".equals(getSendStatusFromDb(String.valueOf(insertId)))) {
                        updateDb(String.valueOf(insertId), 2);
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    // Progress is logged as a whole percentage: 512 of 2048 bytes logs 25%.
                    if (true) {
                        L.d("进度····" + (100 * current) / total + "%");
                    } else {
                        L.d("回复····" + current + "/" + total);
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    L.d("上传成功····" + responseInfo.result);
                    Gson gson = new Gson();
                    UploadChatImage uploadInfo = gson.fromJson(responseInfo.result, UploadChatImage.class);
                    picUrl = uploadInfo.getPic();
                    host = uploadInfo.getHost();
                    // A single picture is sent at once; a resend passes sendPosition so the
                    // success path removes the failed child.
                    if (isSinglePic) {
                        if (isResend) {
                            sendMsg(String.valueOf(currOrderId), "", picUrl, sendPosition, insertId);
                        } else {
                            sendMsg(String.valueOf(currOrderId), "", picUrl, 0, insertId);
                        }
                        isUploading = false;
                    } else {
                        String sendUrl = "";
                        // Results are appended in the order uploads finish, not the order the
                        // pictures were chosen.
                        imageUrls.add(picUrl);
                        hosts.add(host);
                        if (imageUrls.size() == images.size()) {
                            isUploading = false;
                            // The paths are joined with a trailing comma each, for example
                            // "a.jpg,b.jpg," for two pictures.
                            for (int i = 0; i < images.size(); i++) {
                                sendUrl += imageUrls.get(i) + ",";
                            }
                            if (isResend) {
                                sendMsg(String.valueOf(currOrderId), "", sendUrl, sendPosition, insertId);
                            } else {
                                sendMsg(String.valueOf(currOrderId), "", sendUrl, 0, insertId);
                            }
                        } else {
                            // Batch not complete yet; marked submitted so onStop still updates the
                            // summary if the screen stops before the rest finish.
                            isSubmit = true;
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    L.d("上传失败····" + error.getExceptionCode() + ":" + msg);
                    // Blocks the rest of the batch, lets a new batch start, and marks the row
                    // failed so it can be resent.
                    hasUpdateFail = true;
                    isSubmit = true;
                    isUploading = false;
                    updateDb(String.valueOf(insertId), 1);
                }

                @Override
                public void onCancelled() {
                    super.onCancelled();
                    hasUpdateFail = true;
                    isSubmit = true;
                    isUploading = false;
                    updateDb(String.valueOf(insertId), 1);
                }
            });
            // Kept so onDestroy can cancel it.
            https.add(httpHandler);
        } else {
            isUploading = false;
            updateDb(String.valueOf(insertId), 1);
        }
    }


    /**
     * Returns the newest ctime among this doctor's chat rows, or "0" when there are none; the
     * limit is appended to the sort clause so only one row is read.
     */
    private String getCtimeFromDb() {
        String ctime = "0";
        Cursor c = getApplicationContext().getContentResolver().query(Constant.CHAT_NOTIFY_URI, new String[]{"ctime"}, "auid = ?", new String[]{uid}, "ctime desc limit 1");
        if (null != c && c.moveToFirst()) {
            ctime = c.getInt(c.getColumnIndex("ctime")) + "";
        }
        c.close();
        return ctime;
    }

    /**
     * Returns "0" when no row has the id.
     */
    private String getSendStatusFromDb(String id) {
        String status = "0";
        Cursor c = getApplicationContext().getContentResolver().query(Constant.CHAT_NOTIFY_URI, new String[]{"sendstatus"}, "id = ?", new String[]{id}, null);
        if (null != c && c.moveToFirst()) {
            status = c.getString(c.getColumnIndex("sendstatus")) + "";
        }
        c.close();
        return status;
    }

    /**
     * Reads the newest row of the given order; with no row the returned object has all fields
     * unset, so onStop changes nothing.
     */
    private SendChatListForReturn getLastMsg(String orderId) {
        SendChatListForReturn msg = new SendChatListForReturn();
        Cursor c = getApplicationContext().getContentResolver().query(Constant.CHAT_NOTIFY_URI, null, "order_id = ?", new String[]{orderId}, "ctime desc limit 1");
        if (null != c) {
            if (c.moveToNext()) {
                msg.setContent(c.getString(c.getColumnIndex("content")) + "");
                msg.setCtime(c.getString(c.getColumnIndex("ctime")) + "");
                if (null != c.getString(c.getColumnIndex("media")) && !"".equals(c.getString(c.getColumnIndex("media")))) {
                    msg.setMedia(c.getString(c.getColumnIndex("media")) + "");
                } else {
                    // Missing media is replaced by empty-media JSON so the order row never stores
                    // an empty string.
                    msg.setMedia(getEmptyMedia());
                }
                msg.setType(c.getString(c.getColumnIndex("type")) + "");
                msg.setSendstatus(c.getString(c.getColumnIndex("sendstatus")) + "");
            }
            c.close();
        }
        return msg;
    }

    /**
     * JSON of a Media with empty image and voice lists, the same shape insertChat writes for text
     * messages.
     */
    private String getEmptyMedia() {
        Media mmedia = new Media();
        List<Img> img = new ArrayList<Img>();
        mmedia.setImg(img);
        List<Voice> voices = new ArrayList<Voice>();
        mmedia.setVoice(voices);
        Gson gson = new Gson();
        return gson.toJson(mmedia);
    }

    /**
     * Rebuilds the order from its table row with numbers turned into strings; with no matching row
     * an empty OrderChatList is returned.
     */
    private OrderChatList getOrderFromDB(String id) {
        Cursor c = getApplicationContext().getContentResolver().query(Constant.NOTIFY_URI, null, "id = ?", new String[]{id}, null);
        OrderChatList chatOrder = new OrderChatList();
        if (null != c) {
            if (c.moveToNext()) {
                Gson gson = new Gson();
                chatOrder.setId(c.getInt(c.getColumnIndex("id")) + "");
                chatOrder.setOrder_num(c.getInt(c.getColumnIndex("order_num")) + "");
                chatOrder.setTrade_num(c.getInt(c.getColumnIndex("trade_num")) + "");
                chatOrder.setQuid(c.getInt(c.getColumnIndex("quid")) + "");
                chatOrder.setAuid(c.getInt(c.getColumnIndex("auid")) + "");
                chatOrder.setPatient_info(gson.fromJson(c.getString(c.getColumnIndex("patient_info")), Patient_info.class));
                chatOrder.setOriginal_price(c.getFloat(c.getColumnIndex("original_price")) + "");
                chatOrder.setDiscount(c.getFloat(c.getColumnIndex("discount")) + "");
                chatOrder.setDiscount_price(c.getFloat(c.getColumnIndex("discount_price")) + "");
                chatOrder.setTotal_price(c.getFloat(c.getColumnIndex("total_price")) + "");
                chatOrder.setSourceid(c.getInt(c.getColumnIndex("sourceid")) + "");
                chatOrder.setActivity(c.getInt(c.getColumnIndex("activity")) + "");
                chatOrder.setLast_chat_time(c.getInt(c.getColumnIndex("last_chat_time")) + "");
                chatOrder.setLast_chat_msg(c.getString(c.getColumnIndex("last_chat_msg")) + "");
                chatOrder.setLast_chat_type(c.getInt(c.getColumnIndex("last_chat_type")) + "");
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

                // Renewals are stored as a JSON array; a missing array becomes an empty list so
                // size checks elsewhere are safe.
                List<RenewOrder> retList = gson.fromJson(c.getString(c.getColumnIndex("renewOrder")), new TypeToken<List<RenewOrder>>() {
                }.getType());
                if (retList == null) {
                    retList = new ArrayList<RenewOrder>();
                }
                // Sorted by RenewOrder's own ordering, so the last entry is treated as the newest
                // renewal.
                Collections.sort(retList);
                chatOrder.setRenewOrder(retList);

                chatOrder.setLast_chat_media(gson.fromJson(c.getString(c.getColumnIndex("last_chat_media")), Last_chat_media.class));
            }
            c.close();
        }
        return chatOrder;
    }

    /**
     * 修改订单状态
     *
     * @param id     订单id
     * @param status 订单状态
     */
    private void updateOrderStatus(String id, int status) {
        // Only the local order row changes; nothing is sent to the server here.
        ContentValues values = new ContentValues();
        values.put("order_status", status);
        getApplicationContext().getContentResolver().update(Constant.NOTIFY_URI, values, "id = ?", new String[]{id});
    }

    /**
     * 更新订单最新消息信息
     *
     * @param id             订单id
     * @param last_chat_time 更新最新消息的时间
     * @param last_chat_type 聊天类型
     * @param last_chat_msg  最新聊天
     * @param is_red         是否未读
     */
    private void updateOrderMsg(String id, int last_chat_time, int last_chat_type, String last_chat_msg, int is_red, String media) {
        // Writes the last-message time, type, text, media and unread flag that the order list
        // reads.
        ContentValues values = new ContentValues();
        values.put("last_chat_time", last_chat_time);
        values.put("last_chat_type", last_chat_type);
        values.put("last_chat_msg", last_chat_msg);
        values.put("is_red", is_red);
        values.put("last_chat_media", media);
        getApplicationContext().getContentResolver().update(Constant.NOTIFY_URI, values, "id = ?", new String[]{id});
    }

    //listview的header部分
    private View view;

    /**
     * 添加headerview
     *
     * @param type 0:头部提问  1:尾部评价
     */
    private View addHeaderOrFooterView(int type) {
        // Header and footer share one layout; type picks which parts are filled and which fields
        // keep references to them.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_listview_chatdetail_ask, null);
        tv_patient_info = (TextView) view.findViewById(R.id.tv_patient_info);
        tv_ask_content = (TextView) view.findViewById(R.id.tv_ask_content);
        gr_pic_patient = (MyGridView) view.findViewById(R.id.gr_pic_patient);
        iv_patient_head = (ImageView) view.findViewById(R.id.iv_patient_head);
        // The avatar is only loaded when a URL is known; getPatientInfo may fill it after the
        // header is built.
        if (null != url_patient_head && !TextUtils.isEmpty(url_patient_head)) {
            ImageLoader.getInstance().displayImage(url_patient_head, iv_patient_head);
        }
        // Avatar taps open the patient page only when isCanClick is true.
        iv_patient_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick) {
                    startActivity(new Intent(mContext, PatientInfoActivity.class).putExtra("patientId", orderInfo.getQuid()));
                }
            }
        });
        switch (type) {
            case 0:
                tv_ask_time_head = (TextView) view.findViewById(R.id.tv_ask_time);
                tv_ask_time_head.setText(TimeUtil.getStrTime3(orderInfo.getCtime()));
                tv_order_status_head = (TextView) view.findViewById(R.id.tv_order_status);
                // The payment notice with the refuse link only shows while the order status is 0.
                if ("0".equals(orderInfo.getOrder_status())) {
                    tv_order_status_head.setVisibility(View.VISIBLE);
                } else {
                    tv_order_status_head.setVisibility(View.GONE);
                }
                tv_patient_info.setVisibility(View.GONE);
                tv_order_status_head.setText(Html.fromHtml("患者已支付" + orderInfo.getTotal_price() + "元,请您尽快回复 <font color='#007aff'><u>拒接此单</u></font>"));
                tv_order_status_head.setOnClickListener(new RefuseClick());
                // The sex and age prefix is coloured by sex, one colour for male and another for
                // everyone else, before the question text.
                if ("男".equals(orderInfo.getPatient_info().getSex())) {
                    tv_ask_content.setText(Html.fromHtml("<font color=\"#188FD2\">" + orderInfo.getPatient_info().getSex().trim() + orderInfo.getPatient_info().getAge().trim() + "&nbsp</font>" + orderInfo.getQuestion()));
                } else {
                    tv_ask_content.setText(Html.fromHtml("<font color=\"#FF6A7C\">" + orderInfo.getPatient_info().getSex().trim() + orderInfo.getPatient_info().getAge().trim() + "&nbsp</font>" + orderInfo.getQuestion()));
                }
                // The question's pictures show in a three-column grid; a tap opens the pager at
                // the tapped index through the chat adapter.
                if (orderInfo.getMedia() != null && orderInfo.getMedia().getImg().size() > 0) {
                    gr_pic_patient.setVisibility(View.VISIBLE);
                    gr_pic_patient.setNumColumns(3);
                    ImageAdapter adapterr = new ImageAdapter(this, orderInfo.getMedia().getImg(), imageloader);
                    gr_pic_patient.setAdapter(adapterr);
                    gr_pic_patient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            adapter.gotoPagerActivity(mContext, position, orderInfo.getMedia().getImg());
                        }
                    });
                }
                break;
            case 1:
                // The footer shows the comment time and a satisfaction label mapped from degree 0
                // to 3, followed by the comment text.
                tv_ask_time_end = (TextView) view.findViewById(R.id.tv_ask_time);
                tv_ask_time_end.setText(TimeUtil.getStrTime3(orderInfo.getComment_time()));
                tv_order_status_end = (TextView) view.findViewById(R.id.tv_order_status);
                tv_order_status_end.setVisibility(View.GONE);
                tv_patient_info.setVisibility(View.GONE);
                String commentDegree = null;
                switch (Integer.valueOf(orderInfo.getDegree())) {
                    case 0:
                        commentDegree = "未评论";
                        break;
                    case 1:
                        commentDegree = "满意";
                        break;
                    case 2:
                        commentDegree = "一般";
                        break;
                    case 3:
                        commentDegree = "不满意";
                        break;
                }
                tv_ask_content.setText(Html.fromHtml("患者评价:" + "<font color=" + "\"#ff3b30\"" + ">" + commentDegree + "</font>" + "<br>" + orderInfo.getComment()));
                break;
        }
        // The copied text is the rendered, trimmed text, so HTML tags and colours are not
        // included.
        final String content = tv_ask_content.getText().toString().trim();
        // 解析TextView位置
        adapter.getRawXY(tv_ask_content);
        tv_ask_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                adapter.showCopyPop(v, content);
                // Returning false leaves the long press unconsumed after the copy popup is shown.
                return false;
            }
        });
        return view;
    }

    /**
     * False until the first successful send hides the header's payment notice; reset when a new
     * renewal arrives.
     */
    private boolean isHasUpdate = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != queue) {
            // Stops this screen's Volley queue; requests still pending get no callbacks.
            queue.stop();
        }
        // Cancelling running uploads makes their onCancelled callbacks mark the rows failed.
        for (int i = 0; i < https.size(); i++) {
            HttpHandler handler = https.get(i);
            handler.cancel();
        }
        imageloader.clearMemoryCache();
        // Both observers are unregistered so content changes no longer post to this screen's
        // handler.
        if (null != orderObserver) {
            getContentResolver().unregisterContentObserver(orderObserver);
        }
        if (null != chatObserver) {
            getContentResolver().unregisterContentObserver(chatObserver);
        }
    }

    private final static int QUESTION_DETAIL = 1;
    private final static int QUICK_REPLY = 2;// 快捷回复
    private final static int MY_ARTICLE = 3;// 我的文章
    /**
     * Request codes are matched in onActivityResult; a result with code 1 goes to the camera
     * branch.
     */
    private final static int CAMERA = 1;// 拍照
    private final static int IMAGES = 4;// 图片

    class MyGroupClickLsn implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returning true consumes every group click, so groups cannot be collapsed and stay
            // expanded.
            return true;
        }
    }

    private class MyItemClickLsn implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
            // Only failed rows (sendstatus "1") offer resend; taps on any other row just close the
            // keyboard and menu.
            if ("1".equals(list.get(groupPosition).get(childPosition).getSendstatus())) {
                if (isCanReply) {
                    groupId = groupPosition;
                    sendPosition = childPosition;
                    // Recorded before the dialog so the list stays at this row and the success
                    // path knows which child to remove.
                    isResendSuccess = false;
                    // The failed row's local id is reused, so the resend updates or deletes that
                    // same row.
                    insertId = Integer.valueOf(list.get(groupPosition).get(childPosition).getId());
                    alertDialog = new FeiHuaAlertDialog(mContext, 0, "取消", "重发");
                    alertDialog.setTitle("");
                    alertDialog.setMessage("重发此消息");
                    // The positive button is labelled cancel and only closes the dialog; the
                    // negative button resends.
                    alertDialog.setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setNegativeButton("重发", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isResend = true;
                            hasUpdateFail = false;
                            images.clear();
                            // No images means a text message and it is sent straight away with its
                            // stored content.
                            if (list.get(groupPosition).get(childPosition).getMedia().getImg().size() == 0) {
                                sendMsg(String.valueOf(currOrderId), list.get(groupPosition).get(childPosition).getContent(), "", childPosition, insertId);
                            } else if (list.get(groupPosition).get(childPosition).getMedia().getImg().size() == 1) {
                                if (!isUploading) {
                                    isSinglePic = true;
                                    upLoadPic(list.get(groupPosition).get(childPosition).getMedia().getImg().get(0).getUrl().replace("file://", ""), insertId);
                                } else {
                                    Toast.makeText(getApplicationContext(), "图片正在上传中，请稍后继续选择", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A multi-picture resend rebuilds images from the stored URLs and
                                // clears earlier upload results before uploading each one.
                                if (!isUploading) {
                                    isSinglePic = false;
                                    imageUrls.clear();
                                    hosts.clear();
                                    for (int i = 0; i < list.get(groupPosition).get(childPosition).getMedia().getImg().size(); i++) {
                                        images.add(list.get(groupPosition).get(childPosition).getMedia().getImg().get(i).getUrl().replace("file://", ""));
                                    }
                                    for (int i = 0; i < images.size(); i++) {
                                        upLoadPic(list.get(groupPosition).get(childPosition).getMedia().getImg().get(i).getUrl().replace("file://", ""), insertId);
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "图片正在上传中，请稍后继续选择", Toast.LENGTH_SHORT).show();
                                }
                            }
                            alertDialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "该订单服务已完成，不可再回复", Toast.LENGTH_SHORT).show();
                }
            }
            // Every child tap closes the keyboard and the menu, and the tap is always consumed.
            closeSoftInputMethod(lv_chat_detail);
            rl_menu.setVisibility(View.GONE);
            isShowMenu = false;
            return true;
        }
    }

    /**
     * Shows a confirm dialog for the header's refuse link; confirming refuses the first order and
     * closes the screen on success.
     */
    private class RefuseClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            alertDialog = new FeiHuaAlertDialog(mContext, 0, "取消", "确定");
            alertDialog.setTitle("");
            alertDialog.setMessage("确定拒接此单？");
            alertDialog.setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setNegativeButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refuseOrder(orderInfo.getId());
                    alertDialog.dismiss();
                }
            });
        }
    }
}
