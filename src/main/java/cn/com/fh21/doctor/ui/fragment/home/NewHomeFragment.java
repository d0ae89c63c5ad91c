/*
 * Drives a doctor's home screen: a header with name and avatar, outpatient, picture-text and phone
 * consult tiles with counts and "not opened" or "no permission" labels, patient and card tiles, a
 * function grid, and a line showing today's new followers. When the activity is created, it binds
 * the views, registers content observers, starts background loads, and applies consult status from
 * the locally stored user record. Each time the screen becomes visible (onResume, or
 * onHiddenChanged with false), it recounts followers and requests the home-index and login-user
 * data. Those responses write SharedPreferences keys such as usertype, home_function and the
 * *_first flags, which initViews, onClick and applyConsultStatus read later. Hiding or stopping
 * the fragment gives the queue a CancelRequest and calls onTrimMemory.
 */
package cn.com.fh21.doctor.ui.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.fragment.BaseFragment;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.door.UserInfoDao;
import cn.com.fh21.doctor.model.bean.DoctorIndex;
import cn.com.fh21.doctor.model.bean.FunctionHome;
import cn.com.fh21.doctor.model.bean.LoginUserInfo;
import cn.com.fh21.doctor.model.bean.LoginUserInfomation;
import cn.com.fh21.doctor.mqtt.AskNotifyObserver;
import cn.com.fh21.doctor.mqtt.TelOrderObserver;
import cn.com.fh21.doctor.mynews.MyNewsActivity;
import cn.com.fh21.doctor.picask.NewPicAskActivity;
import cn.com.fh21.doctor.setinfo.AppointmentSetActivity;
import cn.com.fh21.doctor.setinfo.AskSetActivity;
import cn.com.fh21.doctor.setinfo.CallSetActivity;
import cn.com.fh21.doctor.setinfo.ServiceSetActivity;
import cn.com.fh21.doctor.sevice.ServiceHelper;
import cn.com.fh21.doctor.thirdapi.CancelRequest;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.ui.activity.MessageEditActivity;
import cn.com.fh21.doctor.ui.activity.bookedconsult.BookedConsult;
import cn.com.fh21.doctor.ui.activity.groudmessage.GroupSendMessageActivity;
import cn.com.fh21.doctor.ui.activity.me.AttentionMeActivity;
import cn.com.fh21.doctor.ui.activity.me.GetMyPatientListDao;
import cn.com.fh21.doctor.ui.activity.me.MyInfoCodeActivity;
import cn.com.fh21.doctor.ui.activity.me.Mypatients;
import cn.com.fh21.doctor.ui.activity.myessay.MyEssayActivity2;
import cn.com.fh21.doctor.ui.activity.newpicask.PicAskOrderListActivity;
import cn.com.fh21.doctor.ui.activity.phonecounseling.PhoneCounselingActivity;
import cn.com.fh21.doctor.ui.activity.visit.MainVisitActivity;
import cn.com.fh21.doctor.utils.CircleImageView;
import cn.com.fh21.doctor.utils.ClickUtils;
import cn.com.fh21.doctor.utils.LogUtils;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.MyGridView;
import cn.com.fh21.doctor.wap.WapActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is itself the click listener for every tile and for the function grid, so all
 * navigation is dispatched from onClick and onItemClick.
 */
@SuppressLint("HandlerLeak")
public class NewHomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final int PAGE_SIZE_SMALL = 2;
    private static final int PAGE_SIZE = 10;
    /**
     * Set by casting in onAttach, so attaching to any other activity type throws
     * ClassCastException.
     */
    NewMainActivity mainActivity;
    /**
     * Static fields, so they hold the views of whichever instance last ran initViews.
     */
    public static CircleImageView mDoctor_head_ci;
    public static ImageView mIv_sy_w;
    private TextView doctorNameTv;
    private RelativeLayout newsLayout;
    private ImageView newsRedDot;
    private RelativeLayout outpatientLayout;
    private TextView outpatientNumTv;
    private TextView outpatientStatusTv;
    private RelativeLayout picaskLayout;
    TextView picaskNumTv;
    private TextView picaskStatusTv;
    private RelativeLayout telephoneLayout;
    TextView telephoneNumTv;
    private TextView telephoneStatusTv;
    private RelativeLayout myCardLayout;
    private RelativeLayout myPatientLayout;
    private TextView todayNewTv;
    private TextView subsidyPolicyTv;
    private MyGridView functionGrid;
    /**
     * 其他
     */
    private HotlineDialog hotlineDialog;
    private ServiceHelper serviceHelper;
    private AskNotifyObserver askNotifyObserver = null;
    private TelOrderObserver telOrderObserver = null;
    private DisplayImageOptions imageOptions;
    private GetMyPatientListDao patientListDao;
    private FunctionAdapter functionAdapter;
    /**
     * Grid data; names and icons are parallel by index, but icons gets one extra entry (sy_gd)
     * that has no name.
     */
    private List<String> functionNames = new ArrayList<String>();
    /**
     * Starts with a single element at index 0 (the first grid item's subtitle), which
     * applyDoctorIndex overwrites with the chase count.
     */
    private List<String> functionSubtitles = new ArrayList<String>();
    private List<Integer> functionIcons = new ArrayList<Integer>();
    /**
     * Stays empty until the first home-index response, so an early tap on the subsidy-policy text
     * opens WapActivity with an empty url.
     */
    private String moneyRuleUrl = "";
    private String chaseNum="";
    /**
     * 请求
     */
    private Response.a errorListener = new RequestErrorListener(NewHomeFragment.this);
    /**
     * Parallel arrays for HotlineDialog: icon i pairs with label i, three entries each.
     */
    private int[] functionIconRes = new int[]{R.drawable.share_gwly, R.drawable.share_gwhd, R.drawable.share_hjyz,};
    private String[] functionLabelRes = new String[]{"留言", "给我回电", "呼叫医助"};

    @Override
    public void onAttach(Activity activity) {
        mainActivity = (NewMainActivity) activity;
        serviceHelper = new ServiceHelper(activity);
        imageOptions = new DisplayImageOptions.Builder().a(R.drawable.head_portrait)
                .c(R.drawable.head_portrait)
                .b(true)
                .c(true).d();


        // Order matters: index 1 ("出停诊") is the entry that a usertype of 3 removes from both names
        // and icons.
        functionNames.add("自选答题");
        functionNames.add("出停诊");
        functionNames.add("我的文章");
        functionNames.add("群发消息");
        functionNames.add("发布公告");
        functionNames.add("服务设置");
        functionNames.add("联系医助");
        functionSubtitles.add(chaseNum);
        functionIcons.add(R.drawable.sy_zxdt);
        functionIcons.add(R.drawable.sy_ctz);
        functionIcons.add(R.drawable.sy_wdwz);
        functionIcons.add(R.drawable.sy_qfxx);
        functionIcons.add(R.drawable.sy_ggsz);
        functionIcons.add(R.drawable.sy_fwsz);
        functionIcons.add(R.drawable.sy_lxyz);
        functionIcons.add(R.drawable.sy_gd);
        // The grid lists are filled before super.onAttach, so they already exist when
        // onActivityCreated builds the adapter.
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView_getView(LayoutInflater inflater) {
        // Stored in the inherited view field, which initViews searches for every widget.
        view = inflater.inflate(R.layout.fragment_home_new, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, because bindClickListeners and applyConsultStatus use the
        // widgets it looks up.
        initViews();
        bindClickListeners();
        registerObservers();
        loadPatientsAsync();
        loadUserInfoAsync();
        // Reads the locally stored user record keyed by the saved uid, so the tiles show the last
        // known consult status before any network reply arrives.
        LoginUserInfomation userInfo = UserInfoDao.queryUserInfo(mainActivity, SharedPrefsUtil.getValue(mainActivity, "uid", null));
        applyConsultStatus(userInfo);

        // Created last; the "联系医助" grid item calls show() on it.
        hotlineDialog = new HotlineDialog(context, functionIconRes, functionLabelRes);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Every resume repeats the same refresh as onHiddenChanged(false): the local follower count,
     * then two network requests.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 刷新今日新增关注
        refreshTodayNewCount();
        // 获取当前用户和首页数据
        requestDoctorIndex();
        requestLoginUserInfo();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mDoctor_head_ci = (CircleImageView)view.findViewById(R.id.doctor_head_ci);
        mIv_sy_w  = (ImageView)view.findViewById(R.id.iv_sy_w);
        doctorNameTv = (TextView) view.findViewById(R.id.doctor_name_tv);
        newsLayout = (RelativeLayout) view.findViewById(R.id.news_rl);
        newsRedDot = (ImageView) view.findViewById(R.id.news_red_iv);
        outpatientLayout = (RelativeLayout) view.findViewById(R.id.outpatient_rl);
        outpatientNumTv = (TextView) view.findViewById(R.id.outpatient_num);
        outpatientStatusTv = (TextView) view.findViewById(R.id.outpatient_isopen);
        picaskLayout = (RelativeLayout) view.findViewById(R.id.picask_rl);
        picaskNumTv = (TextView) view.findViewById(R.id.picask_num);
        picaskStatusTv = (TextView) view.findViewById(R.id.picask_isopen);
        telephoneLayout = (RelativeLayout) view.findViewById(R.id.telephone_rl);
        telephoneNumTv = (TextView) view.findViewById(R.id.telephone_num);
        telephoneStatusTv = (TextView) view.findViewById(R.id.telephone_isopen);
        myCardLayout = (RelativeLayout) view.findViewById(R.id.myCard_rl);
        myPatientLayout = (RelativeLayout) view.findViewById(R.id.myPatient_rl);
        todayNewTv = (TextView) view.findViewById(R.id.today_new_tv);
        subsidyPolicyTv = (TextView) view.findViewById(R.id.subsidy_policy_tv);
        functionGrid = (MyGridView) view.findViewById(R.id.function_gv);

        // Names longer than five characters are cut to their first six plus "...", e.g. a
        // seven-character name becomes six characters followed by "...", then "诊所" is appended.
        String doctorName = SharedPrefsUtil.getValue(mainActivity, "backend_nickname", "医患帮医生");
        if (doctorName.length() > 5) {
            doctorName = doctorName.substring(0, 6) + "...";
        }
        doctorNameTv.setText(doctorName + "诊所");
        // Cached avatar URL; applyLoginInfo replaces it and reloads the image when the server
        // sends a different one.
        String defaultAvatarUrl = SharedPrefsUtil.getValue(mainActivity, "default_avatar", "");
        ImageLoader.getInstance().displayImage(defaultAvatarUrl, mDoctor_head_ci, imageOptions);

        // The usertype saved by the last login response; removing index 1 from both lists keeps
        // names and icons aligned.
        String usertype = SharedPrefsUtil.getValue(context, "usertype", null);
        // usertype 为 3 时隐藏出停诊
        if ("3".equals(usertype)) {
            functionNames.remove(1);
            functionIcons.remove(1);
        }
        // Later changes to these lists are followed by notifyDataSetChanged so the grid refreshes.
        functionAdapter = new FunctionAdapter(context, functionNames, functionIcons,functionSubtitles);
        functionGrid.setAdapter(functionAdapter);
        // 本地
        String localFunctions = SharedPrefsUtil.getValue(mainActivity, "home_function", "");
        // Uses the service-type string saved by the last applyDoctorIndex, so tile visibility is
        // right before the network answers; if nothing is saved, the layout defaults remain.
        updateFunctionVisibility(localFunctions);
        // 单击事件
        functionGrid.setOnItemClickListener(this);
    }

    /**
     * 设置监听
     */
    private void bindClickListeners() {
        myCardLayout.setOnClickListener(this);
        myPatientLayout.setOnClickListener(this);
        newsLayout.setOnClickListener(this);
        outpatientLayout.setOnClickListener(this);
        picaskLayout.setOnClickListener(this);
        subsidyPolicyTv.setOnClickListener(this);
        telephoneLayout.setOnClickListener(this);
        todayNewTv.setOnClickListener(this);
    }

    private void loadPatientsAsync() {
        // Runs on a plain background thread; the task receives this fragment.
        new Thread(new LoadPatientsTask(this)).start();
    }

    private void loadUserInfoAsync() {
        new Thread(new LoadUserInfoTask(this)).start();
    }

    /**
     * 请求获取首页数据
     */
    private void requestDoctorIndex() {
        // When offline, only a toast is shown and no request is built.
        if (NetworkUtils.isConnectInternet(context)) {
            GsonRequest request = new GsonRequest<DoctorIndex>("http://passport.dev.clinic.example/app/doctorindex", DoctorIndex.class,
                    serviceHelper.getDoctorIndexParams(), new IndexResponseListener(NewHomeFragment.this),
                    errorListener);
            request.a(false);
            mainActivity.mQueue.a(request);
        } else {
            Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 应用首页数据
     */
    private void applyDoctorIndex(DoctorIndex doctorIndex) {
        // 消息条数
        String msgsNum = doctorIndex.getMsgNum();
        // Only the exact string "0" hides the dot; any other value, including null, shows it.
        if ("0".equals(msgsNum)) {
            newsRedDot.setVisibility(View.GONE);
        } else {
            newsRedDot.setVisibility(View.VISIBLE);
        }
        moneyRuleUrl = doctorIndex.getMoneyRuleUrl();
        // 公告
         String bulletin = doctorIndex.getBulletin();
         // The bulletin and share URL are only cached in preferences here; this screen does not
         // display them.
         SharedPrefsUtil.putValue(context,"notice",bulletin);
        //随访
         SharedPrefsUtil.putValue(context, "shareurl", doctorIndex.getShareUrl());
        chaseNum = doctorIndex.getChaseNum();
        // Updates the subtitle of the first grid item and refreshes the adapter so the new count
        // appears.
        functionSubtitles.set(0,doctorIndex.getChaseNum());
        functionAdapter.notifyDataSetChanged();
        // 预约个数
        String bookingNum = doctorIndex.getBookingNum();
        // Empty or "0" hides the badge; otherwise it is parsed, e.g. "150" shows "99+" and "12"
        // shows "12".
        if (TextUtils.isEmpty(bookingNum) || "0".equals(bookingNum)) {
            outpatientNumTv.setVisibility(View.GONE);
        } else {
            outpatientNumTv.setVisibility(View.VISIBLE);
            if (Integer.valueOf(bookingNum) > 99) {
                outpatientNumTv.setText("99+");
            } else {
                outpatientNumTv.setText(bookingNum);
            }

        }
        // 红点提示
        String isMyRed = doctorIndex.getIsMyRed();

        // Posts the string "1" to the default EventBus only when the flag is "1"; for any other
        // value nothing is posted.
        if ("1".equals(isMyRed)) {
            EventBus.getDefault().post(doctorIndex.getIsMyRed());
        }

        // 是否允许打扰
        SharedPrefsUtil.putValue(mainActivity, "is_donot",  "1".equals(doctorIndex.getReceivePush()));
        // 显示哪些条目
        List<FunctionHome> fuctionHomes = doctorIndex.getServiceList();
        // Concatenates each service's type, e.g. types 1, 2 and 5 give "125". That string sets
        // tile visibility now and is saved as home_function for the next initViews.
        StringBuffer buffer = new StringBuffer();
        for (FunctionHome functionHome : fuctionHomes) {
            buffer.append(functionHome.getType());
        }
        String functions = buffer.toString();
        updateFunctionVisibility(functions);
        // 保存该信息
        SharedPrefsUtil.putValue(mainActivity, "home_function", functions);
    }

    /**
     * 请求用户信息
     */
    private void requestLoginUserInfo() {
        if (NetworkUtils.isConnectInternet(context)) {
            GsonRequest request = new GsonRequest<LoginUserInfo>(HttpUrlComm.url_loginuserinfo, LoginUserInfo.class,
                    serviceHelper.getLoginUserInfoParams(), new LoginResponseListener(NewHomeFragment.this),
                    errorListener);
            mainActivity.mQueue.a(request);
        } else {
            Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 应用用户信息
     */
    protected void applyLoginInfo(LoginUserInfo loginUserInfo) {
        // Acts only on a non-null reply with errno "0"; any other reply leaves the screen and
        // preferences untouched.
        if (loginUserInfo != null && "0".equals(loginUserInfo.getErrno())) {
            applyConsultStatus(loginUserInfo.getUserInfo());
            //检测是否是之前同一个医生登录的
            if(loginUserInfo.getUserInfo().getUid().equals(SharedPrefsUtil.getValue(mainActivity, "uid", ""))){
            	 new Thread(new SyncUserInfoTask(this, loginUserInfo)).start();
            }else{
            	 new Thread(new SyncLoginInfoTask(this, loginUserInfo)).start();
            }
            LogUtils.log("LG","51执行-------------"+loginUserInfo.getUserInfo().toString());
            // 顶部信息
            SharedPrefsUtil.putValue(mainActivity, "backend_nickname", loginUserInfo.getUserInfo().getBackend_nickname());
            String newDefaultAvatarUrl = loginUserInfo.getUserInfo().getDefault_avatar();
            String oldDefaultAvatarUrl = SharedPrefsUtil.getValue(mainActivity, "default_avatar", "");
            // The image is reloaded only when the URL differs from the cached one, so repeated
            // resumes with the same avatar do no image work.
            if (!oldDefaultAvatarUrl.equals(newDefaultAvatarUrl)) {
                SharedPrefsUtil.putValue(mainActivity, "default_avatar", newDefaultAvatarUrl);
                ImageLoader.getInstance().displayImage(newDefaultAvatarUrl, mDoctor_head_ci, imageOptions);
            }
            SharedPrefsUtil.putValue(mainActivity, "hospital_name", loginUserInfo.getUserInfo().getHospital_name());
            SharedPrefsUtil.putValue(mainActivity, "cid_name", loginUserInfo.getUserInfo().getCid_name());
            SharedPrefsUtil.putValue(mainActivity, "invitepatientqrcode", loginUserInfo.getUserInfo().getInvitepatientqrcode());
            SharedPrefsUtil.putValue(mainActivity, "invitedoctorqrcode", loginUserInfo.getUserInfo().getInvitedoctorqrcode());
            SharedPrefsUtil.putValue(mainActivity, "invitedoctorurl", loginUserInfo.getUserInfo().getInvitedoctorurl());
            SharedPrefsUtil.putValue(mainActivity, "invitedoctorword", loginUserInfo.getUserInfo().getInvitedoctorword());
            SharedPrefsUtil.putValue(mainActivity, "holderofanoffice_name",
                    loginUserInfo.getUserInfo().getHolderofanoffice_name());
            SharedPrefsUtil.putValue(mainActivity, "usertype", loginUserInfo.getUserInfo().getUsertype());
            SharedPrefsUtil.putValue(mainActivity, "doctorlevel", loginUserInfo.getUserInfo().getDoctorlevel());
            SharedPrefsUtil.putValue(mainActivity, "wap_qrcode_url", loginUserInfo.getUserInfo().getWap_qrcode_url());
            // Same rule that applyConsultStatus applied above: a status of "0" means not yet
            // opened, so the *_first flag is true.
            SharedPrefsUtil.putValue(mainActivity, "call_first",  ("0".equals(loginUserInfo.getUserInfo().getTel_consult())));
            SharedPrefsUtil.putValue(mainActivity, "ask_first",  ("0".equals(loginUserInfo.getUserInfo().getChat_consult())));
            SharedPrefsUtil.putValue(mainActivity, "appointment_first",  ("0".equals(loginUserInfo.getUserInfo().getBooking_status())));
            // 顶部信息
            String doctorName = SharedPrefsUtil.getValue(mainActivity, "backend_nickname", "医患帮医生");
            if (doctorName.length() > 5) {
                doctorName = doctorName.substring(0, 6) + "...";
            }
            doctorNameTv.setText(doctorName + "诊所");
            // usertype 为 3 时隐藏出停诊
            String usertype = loginUserInfo.getUserInfo().getUsertype();
            if ("3".equals(usertype)) {
                // A size of 7 means "出停诊" is still in the list; checking the size stops a repeated
                // response from removing or inserting it twice.
                if (functionNames.size() == 7) {
                    functionNames.remove(1);
                    functionIcons.remove(1);
                }
            } else {
                if (functionNames.size() != 7) {
                    functionNames.add(1, "出停诊");
                    functionIcons.add(1, R.drawable.sy_ctz);
                }
            }
            // Covers the add or remove above; both lists change together at index 1, so
            // onItemClick's icon lookup stays in step with the names.
            functionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 应用开通状态
     */
    private void applyConsultStatus(LoginUserInfomation userInfo) {
        // 开通状态
        if (userInfo.getChat_consult() != null && "1".equals(userInfo.getChat_consult())) {
            // Each isopen_* flag is true only when the status is exactly "1"; "0", null or any
            // other value stores false.
            SharedPrefsUtil.putValue(mainActivity, "isopen_ask", true);
        } else {
            SharedPrefsUtil.putValue(mainActivity, "isopen_ask", false);
        }
        if (userInfo.getTel_consult() != null && "1".equals(userInfo.getTel_consult())) {
            SharedPrefsUtil.putValue(mainActivity, "isopen_call", true);
        } else {
            SharedPrefsUtil.putValue(mainActivity, "isopen_call", false);
        }
        if (userInfo.getBooking_status() != null && "1".equals(userInfo.getBooking_status())) {
            SharedPrefsUtil.putValue(mainActivity, "isopen_appointment", true);
        } else {
            SharedPrefsUtil.putValue(mainActivity, "isopen_appointment", false);
        }

        // 电话
        if (userInfo.getTel_consult() != null && "0".equals(userInfo.getTel_consult())) {
            // A phone status of "0" shows the "not opened" label and sets call_first; null or
            // other values hide the label and clear the flag. The chat block below follows the
            // same rule.
            telephoneStatusTv.setVisibility(View.VISIBLE);
            SharedPrefsUtil.putValue(mainActivity, "call_first", true);
        } else {
            telephoneStatusTv.setVisibility(View.GONE);
            SharedPrefsUtil.putValue(mainActivity, "call_first", false);
        }
        // 聊天
        if (userInfo.getChat_consult() != null && "0".equals(userInfo.getChat_consult())) {
            picaskStatusTv.setVisibility(View.VISIBLE);
            SharedPrefsUtil.putValue(mainActivity, "ask_first", true);
        } else {
            picaskStatusTv.setVisibility(View.GONE);
            SharedPrefsUtil.putValue(mainActivity, "ask_first", false);
        }
        // 门诊
        String usertype = SharedPrefsUtil.getValue(mainActivity, "usertype", null);
        // usertype is read from preferences. When called from applyLoginInfo, this is the value
        // stored before that reply's usertype is saved further down.
        if (!"2".equals(usertype)) {
            // usertype 不为 2 时提示无权限
            outpatientStatusTv.setVisibility(View.VISIBLE);
            outpatientStatusTv.setText("无权限");
        } else {
            // Only usertype 2 looks at booking status; for other types appointment_first is not
            // touched here.
            if (userInfo.getBooking_status() != null && "0".equals(userInfo.getBooking_status())) {
                outpatientStatusTv.setVisibility(View.VISIBLE);
                outpatientStatusTv.setText("未开通");
                SharedPrefsUtil.putValue(mainActivity, "appointment_first", true);
            } else {
                outpatientStatusTv.setVisibility(View.GONE);
                SharedPrefsUtil.putValue(mainActivity, "appointment_first", false);
            }
        }

    }

    /**
     * 更新条目具体类别显示
     *
     * @param functions
     */
    private void updateFunctionVisibility(String functions) {
        // An empty string changes nothing. Otherwise digits 1 to 6 are each tested with contains,
        // e.g. "1235" shows outpatient, picture-text, phone and patient, and hides the card.
        if (!TextUtils.isEmpty(functions)) {
            for (int i = 1; i <= 6; i++) {
                if (functions.contains(String.valueOf(i))) {
                    setFunctionVisibility(i, true);
                } else {
                    setFunctionVisibility(i, false);
                }
            }
        }
    }

    /**
     * 设置栏目显示和隐藏
     *
     * @param function
     * @param visiable
     */
    private void setFunctionVisibility(int function, boolean visiable) {
        // Type 4 and any number outside the cases fall to default and change no view.
        switch (function) {
            case 1:
                if (visiable) {
                    outpatientLayout.setVisibility(View.VISIBLE);
                } else {
                    outpatientLayout.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (visiable) {
                    picaskLayout.setVisibility(View.VISIBLE);
                } else {
                    picaskLayout.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (visiable) {
                    telephoneLayout.setVisibility(View.VISIBLE);
                } else {
                    telephoneLayout.setVisibility(View.GONE);
                }
                break;
            case 5:
                if (visiable) {
                    myPatientLayout.setVisibility(View.VISIBLE);
                } else {
                    myPatientLayout.setVisibility(View.GONE);
                }
                break;
            case 6:
                if (visiable) {
                    myCardLayout.setVisibility(View.VISIBLE);
                } else {
                    myCardLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created with the fragment and handed to both content observers in registerObservers.
     */
    Handler handler = new UiHandler(NewHomeFragment.this);

    @Override
    public void initData(Bundle b) {

    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as a fast double click are dropped before any navigation.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            // 消息中心
            case R.id.news_rl:
                Intent intent = new Intent(context, MyNewsActivity.class);
                startActivity(intent);
                newsRedDot.setVisibility(View.GONE);
                break;
            // 门诊预约
            case R.id.outpatient_rl:
                // 无权限 弹出提示
                if (!"2".equals(SharedPrefsUtil.getValue(mainActivity, "usertype", null))) {
                    // Users whose usertype is not 2 see a toast and go no further.
                    Toast.makeText(context, "暂无开通权限，需开通请联系客服", Toast.LENGTH_SHORT).show();
                    break;
                }
                // A booking status of "0" opens the appointment setup with whereFrom
                // "appointment"; otherwise the booked-consult list opens.
                LoginUserInfomation userInfo0 = UserInfoDao.queryUserInfo(mainActivity, SharedPrefsUtil.getValue(mainActivity, "uid", null));
                if (userInfo0.getBooking_status() != null && "0".equals(userInfo0.getBooking_status())) {
                    startActivity(new Intent(mainActivity, AppointmentSetActivity.class).putExtra("whereFrom",
                            "appointment"));
                    break;
                }
                startActivity(new Intent(mainActivity, BookedConsult.class));
                break;
            // 图文咨询
            case R.id.picask_rl:
                // A chat status of "0" opens the ask setup with whereFrom "ask"; otherwise the
                // picture-text order list opens.
                LoginUserInfomation userInfo2 = UserInfoDao.queryUserInfo(mainActivity, SharedPrefsUtil.getValue(mainActivity, "uid", null));
                if (userInfo2.getChat_consult() != null && "0".equals(userInfo2.getChat_consult())) {
                    startActivity(new Intent(mainActivity, AskSetActivity.class).putExtra("whereFrom", "ask"));
                    break;
                }
                startActivity(new Intent(context, PicAskOrderListActivity.class));
                break;
            // 电话咨询
            case R.id.telephone_rl:
                // A phone status of "0" opens the call setup with whereFrom "call"; otherwise the
                // phone-counseling screen opens.
                LoginUserInfomation userInfo3 = UserInfoDao.queryUserInfo(mainActivity, SharedPrefsUtil.getValue(mainActivity, "uid", null));
                if (userInfo3.getTel_consult() != null && "0".equals(userInfo3.getTel_consult())) {
                    startActivity(new Intent(mainActivity, CallSetActivity.class).putExtra("whereFrom", "call"));
                    break;
                }
                 startActivity(new Intent(context, PhoneCounselingActivity.class));
                break;
            // 我的名片
            case R.id.myCard_rl:
                startActivity(new Intent(context, MyInfoCodeActivity.class));
                break;
            // 我的患者
            case R.id.myPatient_rl:
                startActivity(new Intent(context, Mypatients.class));
                break;
            case R.id.today_new_tv:
                startActivity(new Intent(context, AttentionMeActivity.class));
                break;
            case R.id.subsidy_policy_tv:
                // Passes the moneyRuleUrl from the last home-index response along with flag "3".
                startActivity(new Intent(context, WapActivity.class).putExtra("url", moneyRuleUrl).putExtra("flag", "3"));
                break;
            default:
                break;
        }
    }

    /**
     * 更新今日关注数量
     */
    private void refreshTodayNewCount() {
        // The DAO is created lazily on first refresh and reused until onDestroy clears it.
        if (patientListDao == null) {
            patientListDao = new GetMyPatientListDao(mainActivity.mQueue, mainActivity);
        }
        int todayNewCount = patientListDao.queryTodayAddCount();
        // Builds the line as black "今日新增关注", the count in red and underlined, and black "人"; a
        // count of 3 reads as 今日新增关注3人.
        todayNewTv.setText(Html.fromHtml("<font color='#000000' >今日新增关注</font><font color='#FF0000' ><u>" + todayNewCount
                + "</u></font><font color='#000000' >人</font>"));
    }

    /**
     * 设置消息数量文字
     *
     * @param newsTv
     * @param count
     */
    final void setCountText(TextView newsTv, Integer count, String type) {
        // Zero hides the view; above 99 shows "99+", e.g. 120 shows "99+" and 7 shows "7".
        if (count == 0) {
            newsTv.setVisibility(View.GONE);
            return;
        } else {
            newsTv.setVisibility(View.VISIBLE);
        }
        if (count > 99) {
            newsTv.setText("99+");
        } else {
            newsTv.setText(count + "");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment refreshes it as onResume does; hiding it cancels queued work and
        // trims memory.
        if (!hidden) {
            refreshTodayNewCount();
            // 获取当前用户和首页数据
            requestDoctorIndex();
            requestLoginUserInfo();
        } else {
            // 压栈后 回收资源----失败处理
            if (mainActivity.mQueue != null) {
                mainActivity.mQueue.a(new CancelRequest());
            }
            // Calls the fragment's own onTrimMemory with the moderate running level.
            onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        }
    }

    @Override
    public void onStop() {
        // 回收资源----失败处理
        if (mainActivity.mQueue != null) {
            // Same cleanup as on hide, done before super.onStop.
            mainActivity.mQueue.a(new CancelRequest());
        }
        onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // 解除内容观察
        if (askNotifyObserver != null) {
            // Removes the observers added in registerObservers; the null checks cover a fragment
            // destroyed before they were created.
            mainActivity.getContentResolver().unregisterContentObserver(askNotifyObserver);
        }
        if (telOrderObserver != null) {
            mainActivity.getContentResolver().unregisterContentObserver(telOrderObserver);
        }
        if (patientListDao != null) {
            // Dropping the DAO makes refreshTodayNewCount build a new one if it runs again.
            patientListDao = null;
        }
        super.onDestroy();
    }

    private void registerObservers() {
        askNotifyObserver = new AskNotifyObserver(context, handler);
        telOrderObserver = new TelOrderObserver(context, handler, true);
        // notifyForDescendants is true, so changes under either URI's child paths also reach the
        // observers.
        mainActivity.getContentResolver().registerContentObserver(Constant.ASK_NOTIFY_URI, true,
                askNotifyObserver);
        mainActivity.getContentResolver().registerContentObserver(Constant.TELORDER_NOTIFY_URI, true,
                telOrderObserver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the icon list are ignored. Dispatch uses the icon resource rather than
        // the position, so removing "出停诊" at index 1 does not send later items to the wrong
        // screen.
        if (position > functionIcons.size() - 1) {
            return;
        }
        switch (functionIcons.get(position)) {
        	case R.drawable.sy_zxdt:
        		startActivity(new Intent(context, NewPicAskActivity.class));
        		break;
            case R.drawable.sy_ctz:
                startActivity(new Intent(context, MainVisitActivity.class));
                break;
            case R.drawable.sy_wdwz:
                startActivity(new Intent(context, MyEssayActivity2.class));
                break;
            case R.drawable.sy_qfxx:
                startActivity(new Intent(context, GroupSendMessageActivity.class).putExtra("where", 0));
                break;
            // 发布公告
            case R.drawable.sy_ggsz:
                startActivity(new Intent(context, MessageEditActivity.class).putExtra("messageType",9));
                break;
            case R.drawable.sy_fwsz:
                startActivity(new Intent(context, ServiceSetActivity.class));
                break;
            case R.drawable.sy_lxyz:// 联系医助
                hotlineDialog.show();
                break;
            // sy_gd exists only in the icon list; tapping it just shows a "more features coming"
            // toast.
            case R.drawable.sy_gd:// 更多
                Toast.makeText(context, "更多功能敬请期待", Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
