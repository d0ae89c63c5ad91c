/*
 * Builds and refreshes a doctor home screen hosted by NewMainActivity. It binds the layout's
 * views, then fills them from three tagged requests on the activity's shared request queue, from
 * two row counts queried off the main thread through the content resolver, and from values cached
 * with SharedPrefsUtil. Counts reach the views through the handlerAsk Handler, which is also given
 * to the two content observers registered in onActivityCreated and unregistered in onDestroy. The
 * profile response writes preference keys such as usertype and the ask_first, call_first and
 * appointment_first flags; getSpInfo, setUI and onClick read these back to pick icons, layout and
 * target screens. onResume and onHiddenChanged repeat the refreshes, and the promotion carousel is
 * started and stopped with the fragment's visibility.
 */
package cn.com.fh21.doctor.ui.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.base.fragment.BaseFragment;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.door.UserInfoHelper;
import cn.com.fh21.doctor.model.bean.DoctorIndex;
import cn.com.fh21.doctor.model.bean.DoctorIndexPromotion;
import cn.com.fh21.doctor.model.bean.DoctorServiceList;
import cn.com.fh21.doctor.model.bean.LoginUserInfo;
import cn.com.fh21.doctor.model.bean.LoginUserInfomation;
import cn.com.fh21.doctor.mqtt.AskObserver;
import cn.com.fh21.doctor.mqtt.TelOrderObserver;
import cn.com.fh21.doctor.mynews.MyNewsActivity;
import cn.com.fh21.doctor.picask.NewPicAskActivity;
import cn.com.fh21.doctor.setinfo.AppointmentSetActivity;
import cn.com.fh21.doctor.setinfo.AskSetActivity;
import cn.com.fh21.doctor.setinfo.CallSetActivity;
import cn.com.fh21.doctor.setinfo.StringUtils;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.ui.activity.MessageEditActivity;
import cn.com.fh21.doctor.ui.activity.bookedconsult.BookedConsult;
import cn.com.fh21.doctor.ui.activity.me.GetMyPatientListDao;
import cn.com.fh21.doctor.ui.activity.me.MyPatientActivity;
import cn.com.fh21.doctor.ui.activity.myessay.MyEssayActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.PicAskOrderListActivity;
import cn.com.fh21.doctor.ui.activity.phonecounseling.PhoneCounselingActivity;
import cn.com.fh21.doctor.ui.activity.visit.MainVisitActivity;
import cn.com.fh21.doctor.utils.ClickHelperUtils;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.CustomPopup;
import cn.com.fh21.doctor.wap.WapActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * HandlerLeak is suppressed for the whole class because handlerAsk is an anonymous Handler
 * subclass that refers to this fragment's views.
 */
@SuppressLint("HandlerLeak")
public class HomeFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.leftmenu_controller)
	public static ImageView leftMenuController;
	@ViewInject(R.id.rightmenu_controller)
	public static ImageView rightMenuController;
	/**
	 * This field and the two menu controllers are static, so they belong to the class rather than
	 * to one instance, and other classes can reach them; initButton reassigns all three each time
	 * a view is built.
	 */
	public static ImageView right_news_red;
	/**
	 * Holds only the most recent index request; getMessageNum replaces it on every call.
	 */
	private GsonRequest<DoctorIndex> gsonRequest_MessageNum;
	private TextView new_patient, iv_ask_money, iv_appointment_money,
			iv_call_money, doctor_name_home, tv_ask_myself, tv_ask_money,
			tv_appointment_money, tv_call_money, visit_content_tv;
	private LinearLayout home_point_group;
	private View ask_myself, ask_money, appointment_referral, call_money,
			patient_and_policy, subsidy_policy, myarticle_layout,
			new_patient_layout, visit_layout, assisted_layout, viewpager_layout;
	private ViewPager viewpager;
	private ImageView viewpager_im;
	private Drawable no_ask, no_appointment, is_ask, is_appointment, no_call,
			is_call, isopen_ask, isopen_appointment, isopen_call;
	/**
	 * Cached copy of the usertype preference. It is filled only when empty, while getSpInfo and
	 * onClick read the preference directly.
	 */
	private String DocType;
	private Params parmas;
	private ViewPagers pagers;
	private NewMainActivity activity;
	private RequestQueue mQueue;
	private String infoUrl;
	/**
	 * Promotion items last applied to the carousel; isViewpagerSame compares new responses against
	 * this list, and pic_url and wap_url mirror it index by index.
	 */
	private List<DoctorIndexPromotion> promotion = new ArrayList<DoctorIndexPromotion>();
	private GetMyPatientListDao myPatientListDao;
	private AskObserver askObserver = null;
	private TelOrderObserver telObserver = null;
	/**
	 * These two values must stay equal to the literal cases 2 and 10 in handlerAsk, or the counts
	 * posted by getAskNmuber and getCallNmuber will be ignored.
	 */
	private int ORDER_OUTWHAT = 2;
	private int TELORDER_OUTWHAT = 10;
	private DisplayImageOptions options;
	/**
	 * Parallel lists: pic_url.get(i) is the image shown at carousel position i, and wap_url.get(i)
	 * is the page opened when that image is clicked.
	 */
	private List<String> pic_url, wap_url;
	private CustomPopup popup;
	/**
	 * Longest nickname, in characters, that is shown whole in doctor_name_home before it is cut
	 * and an ellipsis is added.
	 */
	private int max = 5;
	/**
	 * icons and titles are parallel arrays for the three popup items; initButton wires the
	 * listeners by the same indexes 0 to 2, so reordering one array requires reordering the
	 * listeners too.
	 */
	private int[] icons = { R.drawable.share_gwly, R.drawable.share_gwhd,
			R.drawable.share_hjyz };
	private String[] titles = { "留言", "给我回电", "呼叫医助" };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * When the fragment is shown again, this repeats most of onResume's refresh, skipping a
     * request when the matching activity flag is set. Only usertype "2" or "3" refreshes the
     * service icons. When the fragment is hidden, the carousel is stopped.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden){
            if(!activity.is16){
                firstView();
            }
            if(!activity.is51){
                setUserInfo();
            }
            if(pagers!=null){
                pagers.setStart();
            }
            if ("3".equals(DocType)||"2".equals(DocType)) {
                getSpInfo();
                getServiceInfo(getFristDocListener());
            }
            showFace();
        }else{
            if(pagers!=null){
                pagers.setStop();
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Refreshes the index data and the profile unless the activity flags say otherwise, restarts
     * the carousel, recounts unread asks and calls only when another screen has set the one-shot
     * flags, and updates the new-patient count.
     */
    @Override
	public void onResume() {
		if(!activity.is16){
			firstView();
		}
		if(!activity.is51){
			setUserInfo();
		}
		if(pagers!=null){
			pagers.setStart();
		}
		// ask_sql and call_sql work as one-shot requests: the count runs once, and the flag is
		// cleared so later resumes skip it.
		if (SharedPrefsUtil.getValue(activity, "ask_sql", false)) {
			getAskNmuber();
			SharedPrefsUtil.putValue(activity, "ask_sql", false);
		}
		if (SharedPrefsUtil.getValue(activity, "call_sql", false)) {
			getCallNmuber();
			SharedPrefsUtil.putValue(activity, "call_sql", false);
		}
		getPatientDetail();
		// DocType can still be null here if initView ran before any usertype was cached, so it is
		// read again before choosing whether to refresh service info.
		if (StringUtils.isEmpty(DocType)) {
			DocType = SharedPrefsUtil.getValue(activity, "usertype", null);
		}
		if ("3".equals(DocType)||"2".equals(DocType)) {
			getSpInfo();
			getServiceInfo(getFristDocListener());
		}
		showFace();
		super.onResume();
	}
	/**
	 * Unregisters the observers added in initObserver so the content resolver no longer calls into
	 * this fragment's handler after it is destroyed.
	 */
	@Override
	public void onDestroy() {
		if (askObserver != null) {
			activity.getContentResolver().unregisterContentObserver(askObserver);
		}
		if (telObserver != null) {
			activity.getContentResolver().unregisterContentObserver(telObserver);
		}
		if (myPatientListDao != null) {
			myPatientListDao = null;
		}
		super.onDestroy();
	}
	/**
	 * Stops the carousel's timer while the fragment is not visible; onResume starts it again.
	 */
	@Override
	public void onStop() {
		if(pagers!=null){
			pagers.setStop();
		}
		super.onStop();
	}

	/**
	 * Runs before any other setup here: it keeps the host as NewMainActivity, so a different host
	 * activity fails with ClassCastException. It also creates the request parameters and the
	 * avatar display options used later.
	 */
	@Override
	public void onAttach(Activity activity) {
		this.activity = (NewMainActivity) activity;
		parmas = new Params(activity);
		// Both the loading placeholder and the empty-URI image are the default head portrait, so
		// showFace still shows a picture when no avatar URL is cached.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_portrait)
				.showImageForEmptyUri(R.drawable.head_portrait)
				.cacheInMemory(true).cacheOnDisc(true).build();
		super.onAttach(activity);
	}
	@Override
	public View onCreateView_getView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_home, null);
		return view;
	}

	/**
	 * The order matters. initX takes the queue used by the requests, initButton binds the views
	 * that later steps write to, and initView calls initTextImage before setServiceInfo and setUI
	 * use the drawables. initViewPager runs last, using whatever promotion lists exist at that
	 * moment.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initX();
		initButton();
		initObserver();
		initDoctor();
		initView();
		getAskNmuber();
		getCallNmuber();
		initViewPager();
	}
	/**
	 * Shares the activity's request queue and publishes this layout's root view to the activity.
	 */
	private void initX() {
		mQueue = activity.mQueue;
		activity.rootView=(ViewGroup) view.findViewById(R.id.layout_id);
		pic_url = new ArrayList<String>();
		wap_url = new ArrayList<String>();
	}
	/**
	 * Both observers watch their URIs and descendants (notifyForDescendants is true) and post to
	 * handlerAsk.
	 */
	private void initObserver() {
		askObserver = new AskObserver(context, handlerAsk);
		telObserver = new TelOrderObserver(context, handlerAsk, true);
		activity.getContentResolver().registerContentObserver(Constant.ASK_NOTIFY_URI, true, askObserver);
		activity.getContentResolver().registerContentObserver(Constant.TELORDER_NOTIFY_URI, true,
						telObserver);
	}
	/**
	 * Chooses the display by item count. Zero items shows the static image. One item loads its URL
	 * into the static image and opens its page on click. Two or more items build a new ViewPagers
	 * with indicator dots, clearing old dots first.
	 */
	private void initViewPager() {
		if(pic_url==null||pic_url.size()==0){
			viewpager_im.setVisibility(View.VISIBLE);
			viewpager_layout.setVisibility(View.GONE);
		}else if(pic_url!=null&&pic_url.size()==1){
			viewpager_layout.setVisibility(View.GONE);
			viewpager_im.setVisibility(View.VISIBLE);
			viewpager_im.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(pic_url.get(0), viewpager_im, new DisplayImageOptions.Builder()
	        .showStubImage(R.drawable.home_viewpager)
	        .showImageForEmptyUri(R.drawable.home_viewpager)
	        .cacheInMemory(true)
	        .cacheOnDisc(true)
	        .build());
			// The click reads wap_url.get(0) when the click happens, not when the listener is set,
			// so later updates to the list are picked up.
			viewpager_im.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, WapActivity.class).putExtra("url", wap_url.get(0))
							.putExtra("flag", "5"));
				}
			});
		}else{
			// A fresh ViewPagers is created each time this branch runs; changeDate stops the old
			// one before calling here.
			viewpager_im.setVisibility(View.GONE);
			viewpager_layout.setVisibility(View.VISIBLE);
			home_point_group.removeAllViews();
			pagers = new ViewPagers(activity,viewpager, home_point_group,  true, 0, pic_url, wap_url);
			pagers.init();
		}
	}
	/**
	 * Starts the patient count at 0 until getPatientDetail supplies a real value, then fills the
	 * service icons from the user record stored for the cached uid.
	 */
	private void initView() {
		new_patient.setText(Html
				.fromHtml("<font color='#666666' >今日新增</font><font color='#FF6600' >0</font><font color='#666666' >人</font>"));
		firstView();
		initTextImage();
		setServiceInfo(UserInfoHelper.queryUserInfo(activity,
				SharedPrefsUtil.getValue(activity, "uid", null)));
		// Read after setServiceInfo so that setUI sees the usertype already cached.
		DocType = SharedPrefsUtil.getValue(activity, "usertype", null);
		setUI();
	}
	/**
	 * Adjusts the layout by usertype. For "2" the inflated layout is left unchanged. For "3" the
	 * visit entry is hidden and the article block gets a 10 dp top margin. For "1" and "4" the
	 * services are shown as unavailable through isOtherDoctor. Any other value, including null,
	 * changes nothing.
	 */
	private void setUI() {
		// 判断是为市三的医生，还是实习医生
		if("2".equals(DocType)){
			// 市三医生保持默认布局
		}else if("3".equals(DocType)){
			// Hiding the visit entry removes the spacing above the article block, so a new top
			// margin of 10 dp, converted to pixels, replaces it.
			visit_layout.setVisibility(View.GONE);
			// 判断是哪种医生并设置业务是否开通
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = DisplayUtil.dip2px(10, activity);
			myarticle_layout.setLayoutParams(lp);
		}else if("4".equals(DocType)){
			// 是UGC写手,封装没开通的样式
			isOtherDoctor();
		}else if("1".equals(DocType)){
			// 是游客,封装没开通的样式
			isOtherDoctor();
		}
	}
	/**
	 * Requests the index data; only a non-null response with errno "0" updates the view, and
	 * failures are silently dropped.
	 */
	private void firstView() {
		getMessageNum(new Response.Listener<DoctorIndex>() {
			@Override
			public void onResponse(DoctorIndex response) {
				if (response != null && "0".equals(response.getErrno())) {
					changeMessage(response);
				}
			}
		});
	}
	// 是UGC写手或游客
	private void isOtherDoctor() {
		// Shows the "no" icon for all three services and hides the visit and patient/policy
		// blocks, for the usertypes that setUI routes here.
		iv_ask_money
				.setCompoundDrawables(null, no_ask, null, null);
		iv_appointment_money.setCompoundDrawables(null, no_appointment, null,
				null);
		iv_call_money.setCompoundDrawables(null, no_call, null, null);
		visit_layout.setVisibility(View.GONE);
		patient_and_policy.setVisibility(View.GONE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = DisplayUtil.dip2px(10, activity);
		myarticle_layout.setLayoutParams(lp);
	}
    // 登录服务接口，获得各业务对象
    private void setServiceInfo(LoginUserInfomation info) {
        // Turns a stored user record into preference flags and icons; info must not be null.
        // Example for chat_consult: "1" gives isopen_ask=true, ask_first=false and the is_ask
        // icon; "0" gives isopen_ask=false, ask_first=true and the isopen_ask icon; null gives
        // false, false and the is_ask icon. Telephone consult follows the same pattern.
        if (info.getChat_consult() != null
                && "1".equals(info.getChat_consult())) {
            SharedPrefsUtil.putValue(activity, "isopen_ask", true);
        } else {
            SharedPrefsUtil.putValue(activity, "isopen_ask", false);
        }
        if (info.getTel_consult() != null
                && "1".equals(info.getTel_consult())) {
            SharedPrefsUtil.putValue(activity, "isopen_call", true);
        } else {
            SharedPrefsUtil.putValue(activity, "isopen_call", false);
        }
        // Only the value "0" switches a service to its isopen icon and sets its *_first flag,
        // which getSpInfo and onClick rely on later.
        if (info.getTel_consult() != null
                && "0".equals(info.getTel_consult())) {
            iv_call_money.setCompoundDrawables(null, isopen_call, null, null);
            SharedPrefsUtil.putValue(activity, "call_first", true);
        } else {
            iv_call_money.setCompoundDrawables(null, is_call, null, null);
            SharedPrefsUtil.putValue(activity, "call_first", false);
        }
        if (info.getChat_consult() != null
                && "0".equals(info.getChat_consult())) {
            iv_ask_money.setCompoundDrawables(null, isopen_ask, null, null);
            SharedPrefsUtil.putValue(activity, "ask_first", true);
        } else {
            iv_ask_money.setCompoundDrawables(null, is_ask, null, null);
            SharedPrefsUtil.putValue(activity, "ask_first", false);
        }
        if (info.getBooking_status() != null
                && "0".equals(info.getBooking_status())) {
            iv_appointment_money.setCompoundDrawables(null, isopen_appointment,
                    null, null);
            SharedPrefsUtil.putValue(activity, "appointment_first", true);
        } else {
            iv_appointment_money.setCompoundDrawables(null, is_appointment,
                    null, null);
            SharedPrefsUtil.putValue(activity, "appointment_first", false);
        }

    }

	// 登录接口后，获得各业务状态
	private void getSpInfo() {
		// Rebuilds the three icons from the cached *_first flags, with no network call. The
		// appointment icon can be active only for usertype "2"; every other usertype gets
		// no_appointment.
		if (SharedPrefsUtil.getValue(activity, "ask_first", false)) {
			iv_ask_money.setCompoundDrawables(null, isopen_ask, null, null);
		} else {
			iv_ask_money.setCompoundDrawables(null, is_ask, null, null);
		}
		// 是市三的话
		if("2".equals(SharedPrefsUtil.getValue(activity, "usertype",
				null))){
			if (SharedPrefsUtil.getValue(activity, "appointment_first", false)) {
				iv_appointment_money.setCompoundDrawables(null,
						isopen_appointment, null, null);
			} else {
				iv_appointment_money.setCompoundDrawables(null,
						is_appointment, null, null);
			}
		}else{
            iv_appointment_money.setCompoundDrawables(null,
                    no_appointment, null, null);
        }
		if (SharedPrefsUtil.getValue(activity, "call_first", false)) {
			iv_call_money.setCompoundDrawables(null, isopen_call, null, null);
		} else {
			iv_call_money.setCompoundDrawables(null, is_call, null, null);
		}
	}
	// 初始化业务图标
	private void initTextImage() {
		// Must run before any setCompoundDrawables call in this class. setCompoundDrawables draws
		// with each drawable's existing bounds, so the bounds set below, which use the minimum
		// size, are what make the icons visible.
		no_call = getResources().getDrawable(R.drawable.home_call_money_no);
		no_ask = getResources().getDrawable(R.drawable.home_ask_money_no);
		no_appointment = getResources().getDrawable(R.drawable.home_referral_no);
		is_ask = getResources().getDrawable(R.drawable.home_ask_money_yes);
		is_appointment = getResources().getDrawable(R.drawable.home_referral_yes);
		is_call = getResources().getDrawable(R.drawable.home_call_money_yes);
		isopen_ask = getResources()
				.getDrawable(R.drawable.home_ask_money_isopen);
		isopen_appointment = getResources().getDrawable(R.drawable.home_referral_isopen);
		isopen_call = getResources().getDrawable(R.drawable.home_call_money_isopen);
		no_call
				.setBounds(0, 0, no_call.getMinimumWidth(),
						no_call.getMinimumHeight());
		no_ask.setBounds(0, 0, no_ask.getMinimumWidth(), no_ask
				.getMinimumHeight());
		no_appointment.setBounds(0, 0, no_appointment.getMinimumWidth(),
				no_appointment.getMinimumHeight());
		is_ask
				.setBounds(0, 0, is_ask.getMinimumWidth(), is_ask
						.getMinimumHeight());
		is_appointment.setBounds(0, 0, is_appointment.getMinimumWidth(),
				is_appointment.getMinimumHeight());
		is_call.setBounds(0, 0, is_call.getMinimumWidth(), is_call
				.getMinimumHeight());
		isopen_ask.setBounds(0, 0, isopen_ask.getMinimumWidth(),
				isopen_ask.getMinimumHeight());
		isopen_appointment.setBounds(0, 0,
				isopen_appointment.getMinimumWidth(), isopen_appointment
						.getMinimumHeight());
		isopen_call.setBounds(0, 0, isopen_call.getMinimumWidth(), isopen_call
				.getMinimumHeight());
	}

	/**
	 * Applies an index response. It shows or hides the stop-visit notice, the unread-message dot
	 * and two count badges, stores the rules URL, and passes the promotions to isViewpagerSame.
	 */
	private void changeMessage(DoctorIndex response) {
		if(StringUtils.isEmpty(response.getStopVisit())){
			visit_content_tv.setVisibility(View.GONE);
		}else{
			visit_content_tv.setVisibility(View.VISIBLE);
			visit_content_tv.setText(response.getStopVisit());
		}
		// Only the exact string "0" hides the dot; any other value, including null, shows it.
		if ("0".equals(response.getMsgNum())) {
			right_news_red.setVisibility(View.GONE);
		} else {
			right_news_red.setVisibility(View.VISIBLE);
		}
		// Badge counts must be numeric strings, since Integer.valueOf throws NumberFormatException
		// otherwise. For example, "150" shows as "99+", "42" shows as "42", and "" or "0" hides
		// the badge.
		if (StringUtils.isEmpty(response.getChaseNum()) || response.getChaseNum().equals("0")) {
			tv_ask_myself.setVisibility(View.GONE);
		} else {
			tv_ask_myself.setVisibility(View.VISIBLE);
			if (Integer.valueOf(response.getChaseNum()) > 99) {
				tv_ask_myself.setText("99+");
			} else {
				tv_ask_myself.setText(response.getChaseNum());
			}
		}
		if (StringUtils.isEmpty(response.getBookingNum()) || response.getBookingNum().equals("0")) {
			tv_appointment_money.setVisibility(View.GONE);
		} else {
			tv_appointment_money.setVisibility(View.VISIBLE);
			if (Integer.valueOf(response.getBookingNum()) > 99) {
				tv_appointment_money.setText("99+");
			} else {
				tv_appointment_money.setText(response.getBookingNum());
			}
		}
		// infoUrl is what the subsidy_policy click opens; it is also cached under finance_rule for
		// use elsewhere.
		infoUrl = response.getMoneyRuleUrl();
		SharedPrefsUtil.putValue(activity, "finance_rule", response.getMoneyRuleUrl());
		isViewpagerSame(promotion, response.getPromotion());
	}
	private void isViewpagerSame(List<DoctorIndexPromotion> oldList,
			List<DoctorIndexPromotion> newList) {
		// 再判断集合里的图的网址是否有改变
		boolean can = false;
		// An empty promotion list only switches to the static image; promotion keeps its old
		// items, so a later non-empty list is still compared against them.
		if (newList == null || newList.size() == 0) {
			viewpager_im.setVisibility(View.VISIBLE);
			viewpager_layout.setVisibility(View.GONE);
			return;
		}
		// A first non-empty list is adopted without comparing.
		if (oldList == null || oldList.size() == 0) {
			promotion = newList;
			changeDate(newList);
			return;
		}
			// A change in size rebuilds everything. oldList is the same object as promotion here,
			// so it is cleared before being replaced.
			if (oldList.size() != newList.size()) {
				promotion.clear();
				promotion = newList;
				changeDate(newList);
				return;
			} else {
				// For lists of the same size, each index is compared. For example, old pictures
				// [a, b] and new pictures [a, c] differ only at index 1, which sets can, so
				// changeDate rebuilds both URL lists from the new list.
				for (int i = 0; i < oldList.size(); i++) {
					if (!oldList.get(i).getPic_url()
							.equals(newList.get(i).getPic_url())) {
						pic_url.set(i, newList.get(i).getPic_url());
						L.i("LG", "图片更改——第" + i);
						can = true;
					}
					if (!oldList.get(i).getWap_url()
							.equals(newList.get(i).getWap_url())) {
						wap_url.set(i, newList.get(i).getWap_url());
						L.i("LG", "网址更改——第" + i);
						can = true;
					}
				}
				// When no URL changed, the carousel is left running untouched and promotion keeps
				// the old list object.
				if (!can) {
					L.i("LG", "轮播图没有改变！！！！");
					return;
				} else {
					L.i("LG", "轮播图改变了！！！！");
					promotion = newList;
					changeDate(newList);
				}
			}
	}
	/**
	 * Rebuilds pic_url and wap_url from the new promotions, keeping the two lists aligned index by
	 * index.
	 */
	private void changeDate(List<DoctorIndexPromotion> r) {
		pic_url.clear();
		wap_url.clear();
		for(DoctorIndexPromotion d:r){
			wap_url.add(d.getWap_url());
			pic_url.add(d.getPic_url());
		}
		// With no carousel yet, one item or fewer, or the carousel hidden, any running carousel is
		// stopped and the view is rebuilt from scratch. For example, going from 1 to 3 items makes
		// initViewPager create the carousel. Otherwise the existing carousel just gets the new
		// lists.
		if(pagers==null||r.size()<=1||viewpager_layout.getVisibility()!=View.VISIBLE){
			if(pagers!=null){
				pagers.setStop();
			}
			initViewPager();
		}else{
			pagers.notify(pic_url,wap_url);
		}
	}
	/**
	 * Listener for the service list request. It stores the response on the activity as home_doc,
	 * then updates the isopen_* preferences and the icons for the three services.
	 */
	private Response.Listener<DoctorServiceList> getFristDocListener() {
		return new Response.Listener<DoctorServiceList>() {
			@Override
			public void onResponse(DoctorServiceList response) {
				if (response != null && "0".equals(response.getErrno())) {
					activity.home_doc=response;
					// When a service is off, the isopen icon is set only if no fee is configured;
					// if a fee exists, the icon already shown is kept.
					if (response.getChat_consult().equals("1")) {
						SharedPrefsUtil.putValue(activity, "isopen_ask", true);
						iv_ask_money.setCompoundDrawables(null, is_ask,
								null, null);
					} else {
						SharedPrefsUtil
								.putValue(activity, "isopen_ask", false);
						if (StringUtils.isEmpty(response.getChat_fees())) {
							iv_ask_money
									.setCompoundDrawables(null, isopen_ask,
											null, null);
						}
					}
					// 市三预约
					if("2".equals(SharedPrefsUtil.getValue(activity, "usertype",
							null))){
						// The appointment check also uses chat_fees, not a separate appointment
						// fee, to decide whether to show isopen_appointment.
						if (response.getBespeak_consult().equals("1")) {
							SharedPrefsUtil.putValue(activity, "isopen_appointment", true);
							iv_appointment_money.setCompoundDrawables(null, is_appointment,
									null, null);
						} else {
							SharedPrefsUtil.putValue(activity, "isopen_appointment", false);
							if (StringUtils.isEmpty(response.getChat_fees())) {
								iv_appointment_money
										.setCompoundDrawables(null, isopen_appointment,
												null, null);
							}
						}
					}else{
						iv_appointment_money
						.setCompoundDrawables(null, no_appointment,
								null, null);
					}
					
					// 电话
					if (response.getTel_consult().equals("1")) {
						// Telephone consult differs from the others: "no fee" means the
						// consult_fees list is null or empty, not an empty string.
						SharedPrefsUtil
								.putValue(activity, "isopen_call", true);
						iv_call_money.setCompoundDrawables(null, is_call,
								null, null);
					} else {
						SharedPrefsUtil
								.putValue(activity, "isopen_call", false);
						if (response.getConsult_fees() == null
								|| response.getConsult_fees().size() == 0) {
							iv_call_money.setCompoundDrawables(null,
									isopen_call, null, null);
						}
					}
				}
			}
		};
	}
	/**
	 * Binds every view by id, assigning the three static image views as well, then builds the
	 * three-item popup and sends the screen's clickable blocks to onClick.
	 */
	private void initButton() {
		rightMenuController = (ImageView) view
				.findViewById(R.id.rightmenu_controller);
		right_news_red = (ImageView) view.findViewById(R.id.right_news_red);
		leftMenuController = (ImageView) view
				.findViewById(R.id.leftmenu_controller);
		new_patient_layout = view.findViewById(R.id.new_patient_layout);
		viewpager_layout=view.findViewById(R.id.viewpager_layout);
		viewpager_im=(ImageView) view.findViewById(R.id.viewpager_im);
		home_point_group = (LinearLayout) view.findViewById(R.id.home_point_group);
		ask_myself = view.findViewById(R.id.ask_myself);
		ask_money = view.findViewById(R.id.ask_money);
		call_money = view.findViewById(R.id.call_money);
		// 市属三甲
		appointment_referral = view.findViewById(R.id.appointment_referral);
		patient_and_policy = view.findViewById(R.id.patient_and_policy);
		subsidy_policy = view.findViewById(R.id.subsidy_policy);
		
		// 实习医生服务
		myarticle_layout=view.findViewById(R.id.myarticle_layout);
		visit_layout=view.findViewById(R.id.visit_layout);
		// 我协助的
		assisted_layout=view.findViewById(R.id.assisted_layout);

		viewpager = (ViewPager) view.findViewById(R.id.viewpager);
		new_patient = (TextView) view.findViewById(R.id.new_patient);
		doctor_name_home = (TextView) view.findViewById(R.id.doctor_name_home);
		iv_ask_money = (TextView) view.findViewById(R.id.iv_ask_money);
		iv_appointment_money = (TextView) view
				.findViewById(R.id.iv_appointment_money);
		iv_call_money = (TextView) view.findViewById(R.id.iv_call_money);
		tv_ask_myself = (TextView) view.findViewById(R.id.tv_ask_myself);
		tv_ask_money = (TextView) view.findViewById(R.id.tv_ask_money);
		tv_appointment_money = (TextView) view
				.findViewById(R.id.tv_appointment_money);
		visit_content_tv=(TextView) view.findViewById(R.id.visit_content_tv);
		tv_call_money = (TextView) view.findViewById(R.id.tv_call_money);
		// CustomPopup's items are read by index 0 to 2, so getItems must return at least as many
		// entries as icons has.
		popup=new CustomPopup(context);
		popup.setIcons(icons, titles);
		List<TextView> pouItems=popup.getItems();
		// The first item opens message editing with messageType 0 and closes the popup.
		pouItems.get(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, MessageEditActivity.class).putExtra(
						"messageType", 0));
				popup.dismiss();
			}
		});
		// The second item leaves popup dismissal to callMeApi, which keeps the popup open when
		// there is no network.
		pouItems.get(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callMeApi();
			}
		});
		// The third item uses ACTION_DIAL, which only opens the dialer with the number from the
		// sevice_tel string resource filled in; the user still places the call.
		pouItems.get(2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// 系统默认的action，用来打开默认的电话界面
				intent.setAction(Intent.ACTION_DIAL);
				// The number comes from a string resource, so changing it needs no code change.
				String telNum = getResources().getString(R.string.sevice_tel);
				// 需要拨打的号码
				intent.setData(Uri.parse("tel:" + telNum));
				startActivity(intent);
				popup.dismiss();
			}
		});
		new_patient_layout.setOnClickListener(this);
		ask_myself.setOnClickListener(this);
		ask_money.setOnClickListener(this);
		appointment_referral.setOnClickListener(this);
		call_money.setOnClickListener(this);
		subsidy_policy.setOnClickListener(this);
		visit_layout.setOnClickListener(this);
		myarticle_layout.setOnClickListener(this);
		assisted_layout.setOnClickListener(this);
		rightMenuController.setOnClickListener(this);
		doctor_name_home.setOnClickListener(this);
	}
	@Override
	public void initData(Bundle savedInstanceState) {
	}
	/**
	 * Routes taps on the home blocks. Popup items have their own listeners and never reach this
	 * method.
	 */
	@Override
	public void onClick(View v) {
		// Taps that ClickHelperUtils reports as too quick are dropped, so a double tap cannot open
		// the same screen twice.
		if (ClickHelperUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.rightmenu_controller:
			startActivity(new Intent(context, MyNewsActivity.class));
			right_news_red.setVisibility(View.GONE);
			break;

		case R.id.appointment_referral:
			// Only usertype "2" can enter appointments; others get a toast that the service is not
			// available. In the allowed case, a booking_status of "0" opens the setup screen and
			// anything else opens the booked list.
			if("2".equals(SharedPrefsUtil.getValue(activity, "usertype",
					null))){
				LoginUserInfomation userInfo2 = UserInfoHelper
				.queryUserInfo(activity, SharedPrefsUtil
						.getValue(activity, "uid", null));
			if (userInfo2.getChat_consult() != null
					&& "0".equals(userInfo2.getBooking_status())) {
				SharedPrefsUtil.putValue(activity, "appointment_lg", false);
				startActivity(new Intent(activity,
						AppointmentSetActivity.class));
			} else {
				startActivity(new Intent(activity, BookedConsult.class));
			}
			}else{
				Toast.makeText(context,
						"暂无开通权限，需开通请联系客服",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// Looks up the stored user record for the cached uid each time, so the choice reflects the
		// latest profile saved by set51Repsonse. A chat_consult of "0" goes to setup and clears
		// ask_lg; anything else opens the order list.
		case R.id.ask_money:
			LoginUserInfomation userInfo = UserInfoHelper
					.queryUserInfo(activity, SharedPrefsUtil
							.getValue(activity, "uid", null));
			// queryUserInfo's result is dereferenced directly, so a stored record must exist for
			// the cached uid.
			if (userInfo.getChat_consult() != null
					&& "0".equals(userInfo.getChat_consult())) {
				SharedPrefsUtil.putValue(activity, "ask_lg", false);
				startActivity(new Intent(activity, AskSetActivity.class));
			} else {
				startActivity(new Intent(context, PicAskOrderListActivity.class));
			}
			break;
		// Same rule as the ask block: a tel_consult of "0" opens call setup, and any other value
		// opens the phone counseling list.
		case R.id.call_money:
			LoginUserInfomation userInfo1 = UserInfoHelper
					.queryUserInfo(activity, SharedPrefsUtil
							.getValue(activity, "uid", null));
			if (userInfo1.getTel_consult() != null
					&& "0".equals(userInfo1.getTel_consult())) {
				SharedPrefsUtil.putValue(activity, "call_lg", false);
				startActivity(new Intent(activity, CallSetActivity.class));
			} else {
				startActivity(new Intent(context, PhoneCounselingActivity.class));
			}
			break;
		case R.id.ask_myself:
			startActivity(new Intent(context, NewPicAskActivity.class));
			break;
		case R.id.new_patient_layout:
			startActivity(new Intent(context, MyPatientActivity.class));
			break;
		case R.id.subsidy_policy:
			// The url extra is added only when the index response supplied a rules URL; flag "3"
			// is always passed.
			if (!StringUtils.isEmpty(infoUrl)) {
				startActivity(new Intent(context, WapActivity.class).putExtra("url",
						infoUrl).putExtra("flag", "3"));
			} else {
				startActivity(new Intent(context, WapActivity.class).putExtra("flag",
						"3"));
			}
			break;
		case R.id.visit_layout:
			startActivity(new Intent(context, MainVisitActivity.class));
			break;
		case R.id.myarticle_layout:
			startActivity(new Intent(context, MyEssayActivity.class));
			break;
		case R.id.assisted_layout:
			// This block opens the three-item popup built in initButton instead of another screen.
			popup.show();
			break;
		default:
			break;
		}
	}
	/**
	 * Requests the profile, then shows the cached nickname until the response arrives. With max =
	 * 5, the default name of seven characters becomes its first five characters plus "...诊所".
	 */
	private void initDoctor() {
		// 初始化信息
		setUserInfo();
		// This truncation is repeated in set51Repsonse; both copies must change together.
		if(SharedPrefsUtil.getValue(
				activity, "backend_nickname", "医患帮医生诊所").length()<=max){
			doctor_name_home.setText(SharedPrefsUtil.getValue(
					activity, "backend_nickname", "医患帮医生诊所")+"诊所");
		}else{
			doctor_name_home.setText(org.apache.commons.lang3.StringUtils.substring(SharedPrefsUtil.getValue(
					activity, "backend_nickname", "医患帮医生诊所"), 0, max)+"...诊所");
		}
		
	}
	// 我的新增患者
	private void getPatientDetail() {
		// The DAO is created once per fragment and dropped in onDestroy.
		if (myPatientListDao == null) {
			myPatientListDao = new GetMyPatientListDao(mQueue, activity);
		}
		// Shows today's count of new patients in orange inside the fixed wording; 0 gives the same
		// text as the initial value set in initView.
		int x = Integer.valueOf(myPatientListDao.queryTodayAddCount());
		if (x != 0) {
			this.new_patient.setText(Html
					.fromHtml("<font color='#666666' >今日新增</font><font color='#FF6600' >"
							+ x
							+ "</font><font color='#666666' >人</font>"));
		} else {
			this.new_patient
					.setText(Html
							.fromHtml("<font color='#666666' >今日新增</font><font color='#FF6600' >0</font><font color='#666666' >人</font>"));
		}
	}

	// 获得51接口，组装个人信息
	private void setUserInfo() {
		// Requests the profile. Errors are ignored, and the response goes to set51Repsonse on the
		// main thread.
		GsonRequest<LoginUserInfo> gsonRequest = new GsonRequest<LoginUserInfo>(
				HttpUrlComm.url_loginuserinfo, LoginUserInfo.class,
				parmas.getVisitList(),
				new Response.Listener<LoginUserInfo>() {
					@Override
					public void onResponse(LoginUserInfo response) {
						set51Repsonse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		// The tag lets mQueue.hasHome check for a pending profile request, so it is added only
		// when hasHome returns false for that tag.
		gsonRequest.setTag("home_info_lg");
		if (!mQueue.hasHome("home_info_lg")) {
			mQueue.add(gsonRequest);
		}
	}
	/**
	 * Handles a profile response with errno "0". It updates the icons, saves the record in the
	 * background, caches the profile fields, resets the *_first flags, refreshes the nickname, and
	 * then reapplies the icons, layout and avatar.
	 */
	private void set51Repsonse(final LoginUserInfo response) {
		if (response != null && "0".equals(response.getErrno())) {
			setServiceInfo(response.getUserInfo());
			// If the returned uid matches the cached uid, the stored record is updated; otherwise
			// a new record is inserted. Both run on a new thread so database writes stay off the
			// UI thread.
			if (response.getUserInfo().getUid()
					.equals(SharedPrefsUtil.getValue(activity, "uid", ""))) {
				// 更新数据库
				new Thread(new Runnable() {
					public void run() {
						UserInfoHelper.updateUserInfo(activity,
								response.getUserInfo(), response.getUserInfo()
										.getUid());
					}
				}).start();
			} else {
				new Thread(new Runnable() {
					public void run() {
						UserInfoHelper.insertUserInfo(activity,
								response.getUserInfo());
					}
				}).start();
			}
			L.i("LG", "51执行-------------"
							+ response.getUserInfo().toString());
			// These preference keys are read by other screens, for example default_avatar by
			// showFace and usertype by getSpInfo and onClick.
			SharedPrefsUtil.putValue(activity, "backend_nickname",
					response.getUserInfo().getBackend_nickname());
			SharedPrefsUtil.putValue(activity, "default_avatar",
					response.getUserInfo().getDefault_avatar());
			SharedPrefsUtil.putValue(activity, "hospital_name",
					response.getUserInfo().getHospital_name());
			SharedPrefsUtil.putValue(activity, "cid_name",
					response.getUserInfo().getCid_name());
			SharedPrefsUtil.putValue(activity, "invitepatientqrcode", response
					.getUserInfo().getInvitepatientqrcode());
			SharedPrefsUtil.putValue(activity, "invitedoctorqrcode", response
					.getUserInfo().getInvitedoctorqrcode());
			SharedPrefsUtil.putValue(activity, "invitedoctorurl", response
					.getUserInfo().getInvitedoctorurl());
			SharedPrefsUtil.putValue(activity, "invitedoctorword", response
					.getUserInfo().getInvitedoctorword());
			SharedPrefsUtil.putValue(activity, "holderofanoffice_name",
					response.getUserInfo().getHolderofanoffice_name());
			SharedPrefsUtil.putValue(activity, "usertype", response
					.getUserInfo().getUsertype());
			SharedPrefsUtil.putValue(activity, "doctorlevel", response
					.getUserInfo().getDoctorlevel());
			SharedPrefsUtil.putValue(activity, "wap_qrcode_url",
					response.getUserInfo().getWap_qrcode_url());
			// These repeat what setServiceInfo already wrote, using the same rule: only "0" sets a
			// flag to true.
			SharedPrefsUtil.putValue(activity, "call_first",
					"0".equals(response.getUserInfo().getTel_consult()));
			SharedPrefsUtil.putValue(activity, "ask_first",
					"0".equals(response.getUserInfo().getChat_consult()));
			SharedPrefsUtil.putValue(activity, "appointment_first",
					"0".equals(response.getUserInfo().getBooking_status()));
			// Same nickname rule as initDoctor, now using the fresh backend_nickname.
			if(SharedPrefsUtil.getValue(
					activity, "backend_nickname", "医患帮医生诊所").length()<=max){
				doctor_name_home.setText(SharedPrefsUtil.getValue(
						activity, "backend_nickname", "医患帮医生诊所")+"诊所");
			}else{
				doctor_name_home.setText(org.apache.commons.lang3.StringUtils.substring(SharedPrefsUtil.getValue(
						activity, "backend_nickname", "医患帮医生诊所"), 0, max)+"...诊所");
			}
			// DocType is filled only when empty, so setUI keeps using an earlier value even after
			// the usertype preference changes.
			if (StringUtils.isEmpty(DocType)) {
				DocType = SharedPrefsUtil.getValue(activity, "usertype", null);
			}
			// Must run after the preferences above are written, because getSpInfo and setUI read
			// them.
			getSpInfo();
			setUI();
			showFace();
		}
	}
	/**
	 * An absent avatar gives an empty URI, which the options from onAttach turn into the default
	 * portrait.
	 */
	private void showFace() {
		String default_avatar = SharedPrefsUtil.getValue(activity, "default_avatar", "");
		ImageLoader.getInstance().displayImage(default_avatar, leftMenuController,
				options);
	}
	/**
	 * Requests the index data for changeMessage and similar callers. Errors are ignored, and the
	 * request is skipped when offline.
	 */
	private void getMessageNum(Response.Listener<DoctorIndex> listener) {
		// When offline, the listener is never called, so the views keep their previous values.
		if (!NetworkUtils.isConnectInternet(context)) {
			return;
		}
		gsonRequest_MessageNum = new GsonRequest<DoctorIndex>(
				HttpUrlComm.url_getdoctorindex,
				DoctorIndex.class, parmas.getDoctorServiceList(), listener,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		// Like the profile request, this is added only when mQueue.hasHome returns false for its
		// tag.
		gsonRequest_MessageNum.setTag("home_lg");
		if (!mQueue.hasHome("home_lg")) {
			mQueue.add(gsonRequest_MessageNum);
		}	
	}
    /*
     * 获取 医生服务资料
     */
    private void getServiceInfo(Response.Listener<DoctorServiceList> listener) {
        // Offline returns without a request, so the service icons stay as getSpInfo set them.
        if (!NetworkUtils.isConnectInternet(context)) {
            return;
        }
        // Unlike the other two requests, errors here go to the activity's shared errorListener.
        GsonRequest<DoctorServiceList> gsonRequest = new GsonRequest<DoctorServiceList>(
                HttpUrlComm.url_doctorservicelist,
                DoctorServiceList.class, parmas.getDoctorServiceList(),
                listener, activity.errorListener);
        // This tag is separate from the index and profile tags, so the three requests do not block
        // one another.
        gsonRequest.setTag("home_set_lg");
        if (!mQueue.hasHome("home_set_lg")) {
            mQueue.add(gsonRequest);
        }
    }
    /*
     * 留言
     */
    private void callMeApi() {
		// Without a network connection, a toast is shown and the popup stays open for a retry;
		// otherwise the popup closes before the POST is sent.
		if (!NetworkUtils.isConnectInternet(context)) {
			Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
		} else {
			popup.dismiss();
			// The hosting context must be a BaseActivity, since its params and request queue are
			// used here.
			GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(
					Request.Method.POST, HttpUrlComm.url_getcallme, Captchar.class,
					((BaseActivity) context).params.getCallme(),
					new Response.Listener<Captchar>() {
						@Override
						public void onResponse(Captchar captchar) {
							if (captchar != null) {
								FeiHuaErrnoNumManage.getErrnoMsg(captchar
										.getErrno());
								// errno must be numeric for parseInt. Code 0 means success, 10232,
								// 10273 and 10004 have their own messages, and any other code
								// shows the generic failure toast.
								switch (Integer.parseInt(captchar.getErrno())) {
								case 0:
									Toast.makeText(context, "留言成功",
											Toast.LENGTH_SHORT).show();
									break;
								case 10232:
									Toast.makeText(context, "用户未登录 ",
											Toast.LENGTH_SHORT).show();
									break;
								case 10273:
									Toast.makeText(context, "请先绑定手机号！",
											Toast.LENGTH_SHORT).show();
									break;
								case 10004:
									Toast.makeText(context, "参数错误 ",
											Toast.LENGTH_SHORT).show();
									break;
								default:
									Toast.makeText(context, "留言失败",
											Toast.LENGTH_SHORT).show();
									break;

								}
							} else {
								Toast.makeText(activity, 
										"留言失败",
										Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							String errmsg = "留言失败"; 
							// Only server errors and timeouts get their own messages; every other
							// VolleyError keeps the generic failure text.
							if (error instanceof ServerError) {
								errmsg = "服务器繁忙，请稍候再试";
							} else if (error instanceof TimeoutError) {
								errmsg = "网络不给力";
							} 
							Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
						}
					});
			((BaseActivity) context).mQueue.add(gsonRequest);
		}
	}
	// 轻问求助数量
	private void getAskNmuber() {
		// The count runs on a background thread because it queries a content provider; the result
		// returns through handlerAsk so that the badge is updated on the main thread.
		new Thread() {
			public void run() {
				int NewAskNumber = 0;
				String uid = SharedPrefsUtil.getValue(activity,
						"uid", "");
				// Counts rows owned by the cached uid (auid) where read_status = 1, or
				// last_chat_type = 1 with order_status 1 or 3, or order_status = 0. The arguments
				// bind in that order.
				Cursor c = activity.getContentResolver().query(
						Constant.NOTIFY_URI,
						new String[] { "count(id) as number" },
						" (read_status = ? or (last_chat_type = ? and (order_status = ? or order_status = ? )) or order_status = ? ) and auid = ?",
						new String[] { "1", "1", "1", "3", "0", uid }, null);
				// With no cursor or no row, the count stays 0, which hides the badge.
				if (c != null && c.moveToNext()) {
					NewAskNumber = c.getInt(c.getColumnIndex("number"));
				}
				if (c != null) {
					c.close();
				}
				// ORDER_OUTWHAT is 2, which handlerAsk sends to setAskNum.
				handlerAsk.obtainMessage(ORDER_OUTWHAT,
						NewAskNumber).sendToTarget();
			}
		}.start();
	}
	// 电话求助数量
	private void getCallNmuber() {
		// Same pattern as getAskNmuber, but for telephone orders, posting with TELORDER_OUTWHAT.
		new Thread() {
			public void run() {
				int NewTelOrderNumber = 0;
				String uids = SharedPrefsUtil.getValue(activity,
						"uid", "");
				// Counts unread rows (read_status = 0) for the cached doctor_uid where
				// order_status is 1 or 2, or where order_status is 3 and comment_status is 2.
				Cursor cs = activity.getContentResolver().query(
						Constant.TELORDER_NOTIFY_URI,
						new String[] { "count(id) as number" },
						"((order_status > ? and order_status < ?)or(comment_status = ? and order_status = ?)) and read_status = ? and doctor_uid = ?",
						new String[] { "0", "3", "2", "3", "0", uids }, null);

				// The cursor is closed whether or not it had a row, before the result is posted.
				if (cs != null && cs.moveToNext()) {
					NewTelOrderNumber = cs.getInt(cs.getColumnIndex("number"));
				}
				if (cs != null) {
					cs.close();
				}
				// TELORDER_OUTWHAT is 10, which handlerAsk sends to setCallNum.
				handlerAsk.obtainMessage(TELORDER_OUTWHAT,
						NewTelOrderNumber).sendToTarget();
			}
		}.start();
	}
	/**
	 * Created when the fragment is constructed, so it runs on that thread's looper; all view
	 * updates posted from the worker threads and observers run here.
	 */
	private Handler handlerAsk = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must match the type each case casts to: Integer for 2, 10 and 27,
			// DoctorIndex for 16, and LoginUserInfo for 51.
			switch (msg.what) {
			case 2:
				setAskNum((Integer) msg.obj);
				break;
			case 10:
				setCallNum((Integer) msg.obj);
				break;
			case 16:
				changeMessage((DoctorIndex) msg.obj);
				break;
			// Same formatting as getPatientDetail, for a new-patient count delivered as a message.
			case 27:
				int x=(Integer) msg.obj;
				if(x!=0){
					new_patient
					.setText(Html
							.fromHtml("<font color='#666666' >今日新增</font><font color='#FF6600' >"+x+"</font><font color='#666666' >人</font>"));
				}else{
					new_patient
					.setText(Html
							.fromHtml("<font color='#666666' >今日新增</font><font color='#FF6600' >0</font><font color='#666666' >人</font>"));
				}
				break;
			case 51:
				set51Repsonse((LoginUserInfo) msg.obj);
				break;
			}
		}
	};
	/**
	 * Shows the ask count badge. 0 hides it, 1 to 99 show the number, and anything above 99 shows
	 * "99+"; for example, 120 shows "99+".
	 */
	private void setAskNum(int x) {
		if (x == 0) {
			tv_ask_money.setVisibility(View.GONE);
		} else {
			tv_ask_money.setVisibility(View.VISIBLE);
			// The cap keeps the badge at three characters at most.
			if (x > 99) {
				tv_ask_money.setText("99+");
			} else {
				tv_ask_money.setText(x + "");
			}
		}
	}
	/**
	 * Same rule as setAskNum, for the telephone order badge.
	 */
	private void setCallNum(int x) {
		if (x == 0) {
			tv_call_money.setVisibility(View.GONE);
		} else {
			tv_call_money.setVisibility(View.VISIBLE);
			if (x > 99) {
				tv_call_money.setText("99+");
			} else {
				tv_call_money.setText(x + "");
			}

		}

	}
}
