/*
 * Shows the signed-in doctor's profile screen and keeps it in sync with the server. onCreate
 * builds the title bar and views, then initData either requests the profile or shows the offline
 * view. MyHandler receives the reply under code 401 and stores it in loginUserInfo and
 * loginUserInfomation. It then calls fillInData, which fills every row, wires the click handlers
 * that open the detail, edit, binding and image-clipping screens, and ends with saveData to
 * persist the fields. onResume requests again, so every return to the screen refreshes it.
 */
package cn.com.fh21.doctor.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.door.UserInfoHelper;
import cn.com.fh21.doctor.model.bean.Bank_more;
import cn.com.fh21.doctor.model.bean.Hospital_info;
import cn.com.fh21.doctor.model.bean.LoginUserInfo;
import cn.com.fh21.doctor.model.bean.LoginUserInfomation;
import cn.com.fh21.doctor.sevice.DoctorFactoty;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.utils.CircleImageView;
import cn.com.fh21.doctor.utils.ClickHelperUtils;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.ResourceUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.MyToast;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Registers itself in DoctorApplication.activities in initData and removes itself in onDestroy.
 * Its own onClick serves only the offline retry view unnet.
 */
public class UserCenterActivity extends Activity implements OnClickListener {

	private String frontend_nickname;
	private String doctorlevel;
	private String default_avatar;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Avatar review state from the last reply: "1" blocks changing the avatar with a toast, "0"
	 * opens the photo popup, and any other value makes an avatar tap do nothing.
	 */
	private String headerimg_flag;
	private List<Hospital_info> hospital_info;
	private String introduce;
	private String goodable;
	private List<Bank_more> bank_more;
	private String signature;
	private PopupWindow pop;
	private LinearLayout ll_popup;
	private View parentView;
	/**
	 * Profile review state: "1" labels the title button as under review, and tapping it shows a
	 * waiting toast instead of opening the editor.
	 */
	private String userinfo_flag;
	/**
	 * Right-hand title bar button built in setTitlebar; fillInData sets its text and MyHandler
	 * sets its click listener after each reply.
	 */
	private TextView view;
	/**
	 * Whole server reply, passed on as the "user" extra to the detail, payee and edit screens; it
	 * is null until the first 401 reply arrives.
	 */
	private LoginUserInfo loginUserInfo;
	/**
	 * User part of loginUserInfo, read by fillInData and saveData; those must only run after the
	 * handler has set it.
	 */
	private LoginUserInfomation loginUserInfomation;
	/**
	 * Created in initView; pending requests are cancelled through MyRequestFilter in onStop, and
	 * the queue is stopped in onDestroy.
	 */
	private RequestQueue mQueue = null;

	@ViewInject(R.id.doctor_headimage)
	private CircleImageView doctor_headimage;

	@ViewInject(R.id.ll_hospiter)
	private LinearLayout ll_hospiter;

	@ViewInject(R.id.title_bar)
	private TitleBar_layout titleBar_layout;

	@ViewInject(R.id.tv_unsetted_hospiter)
	private TextView tv_unsetted_hospiter;

	@ViewInject(R.id.tv_unsetted_professionaltitle)
	private TextView tv_unsetted_professionaltitle;

	@ViewInject(R.id.tv_unsetted_introduction)
	private TextView tv_unsetted_introduction;

	@ViewInject(R.id.tv_unsetted_good)
	private TextView tv_unsetted_good;

	@ViewInject(R.id.tv_unsetted_signature)
	private TextView tv_unsetted_signature;

	@ViewInject(R.id.tv_unsetted_accountpayee)
	private TextView tv_unsetted_accountpayee;

	@ViewInject(R.id.iv_jintou_good)
	private ImageView iv_jintou_good;

	@ViewInject(R.id.iv_jintou_introduction)
	private ImageView iv_jintou_introduction;

	@ViewInject(R.id.iv_jintou_signature)
	private ImageView iv_jintou_signature;

	@ViewInject(R.id.iv_jintou_accountpayee)
	private ImageView iv_jintou_accountpayee;

	@ViewInject(R.id.progress)
	private RelativeLayout progress;

	@ViewInject(R.id.unnet)
	private RelativeLayout unnet;

	@ViewInject(R.id.server_busy)
	private RelativeLayout server_busy;

	@ViewInject(R.id.tv_name)
	private TextView tv_name;

	@ViewInject(R.id.tv_profession)
	private TextView tv_profession;

	@ViewInject(R.id.tv_phonenumnber)
	private TextView tv_phonenumnber;

	@ViewInject(R.id.tv_tochangenumber)
	private TextView tv_tochangenumber;

	@ViewInject(R.id.tv_professionaltitle)
	private TextView tv_professionaltitle;

	@ViewInject(R.id.tv_introductioninfo)
	private TextView tv_introductioninfo;

	@ViewInject(R.id.tv_goodinfo)
	private TextView tv_goodinfo;

	@ViewInject(R.id.tv_signatureinfo)
	private TextView tv_signatureinfo;

	@ViewInject(R.id.tv_alternativephoneinfo)
	private TextView tv_alternativephoneinfo;

	@ViewInject(R.id.tv_qqnumberinfo)
	private TextView tv_qqnumberinfo;

	@ViewInject(R.id.tv_mailboxinfo)
	private TextView tv_mailboxinfo;

	@ViewInject(R.id.tv_baccountpayeeinfo)
	private TextView tv_baccountpayeeinfo;

	@ViewInject(R.id.rl_baccountpayee)
	private RelativeLayout rl_baccountpayee;

	@ViewInject(R.id.rl_introduction)
	private RelativeLayout rl_introduction;

	@ViewInject(R.id.rl_good)
	private RelativeLayout rl_good;

	@ViewInject(R.id.rl_signature)
	private RelativeLayout rl_signature;

	/** 创建 */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, because initData touches the injected progress and
		// unnet views.
		initView();
		initData();

	}

	/**
	 * 初始化界面
	 */
	@SuppressLint("InflateParams")
	private void initView() {
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		imageLoader = ImageLoader.getInstance();

		// The head_portrait drawable shows while the avatar loads and when its URI is empty;
		// loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_portrait)
				.showImageForEmptyUri(R.drawable.head_portrait).cacheInMemory(true)
				.cacheOnDisc(true).build();

		mQueue = Volley.newRequestQueue(getApplicationContext());

		// Kept in parentView because getphoto anchors the popup to the bottom of this root view.
		parentView = getLayoutInflater().inflate(R.layout.activity_usercenter,
				null);
		setContentView(parentView);

		// Injection happens after setContentView so the annotated ids resolve against the inflated
		// layout. setTitlebar then relies on titleBar_layout being set.
		ViewUtils.inject(this);
		setTitlebar();
		unnet.setOnClickListener(this);

	}

	/**
	 * 设置titlebar
	 */
	private void setTitlebar() {
		titleBar_layout.setTitle("个人资料");

		view = new TextView(this);
		view.setTextSize(ResourceUtils.getXmlDef(this, R.dimen.text_size_32_px));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		view.setGravity(Gravity.CENTER);

		// Text colors come from the text_selector resource parsed as a ColorStateList; any parse
		// failure is swallowed and the button keeps its default color.
		XmlPullParser xrp = this.getResources().getXml(
				R.drawable.text_selector);
		ColorStateList csl;
		try {
			csl = ColorStateList.createFromXml(this.getResources(), xrp);
			view.setTextColor(csl);
		} catch (Exception e) {
		}
		view.setPadding(DisplayUtil.getPxInt(15, this), 0,
				DisplayUtil.getPxInt(15, this), 0);
		// Title bar right margins are zeroed, so only the 15-unit horizontal padding set above
		// spaces the button.
		titleBar_layout.setRightMagin(0, 0, 0, 0);
		titleBar_layout.addRightView(view);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// When offline, no request is sent: the spinner is hidden and unnet is shown, and tapping
		// unnet retries through onClick.
		if (NetworkUtils.isConnectInternet(this)) {
			getData();

		} else {

			progress.setVisibility(View.GONE);
			unnet.setVisibility(View.VISIBLE);
		}
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.add(this);
	}

	/**
	 * 网络请求数据
	 */
	private void getData() {
		Map<String, String> param = new HashMap<String, String>();
		param = new Params(getApplicationContext()).getCommonParmas(param);
		// Built with no result layout or dialog; the 401 passed below is the msg.what that
		// MyHandler matches. Because onResume also calls getData right after onCreate, the first
		// launch sends two requests.
		Handler handler = new MyHandler(UserCenterActivity.this, null, null,
				false);
		DoctorFactoty.doctorUrlMethod(mQueue, UserCenterActivity.this,
				HttpUrlComm.url_loginuserinfo, param, handler, 401);

	}

	/**
	 * 填充数据
	 */
	public void fillInData() {
		// Called only from MyHandler after a 401 reply, so loginUserInfomation is set. It may run
		// several times, once per reply.
		userinfo_flag = loginUserInfomation.getUserinfo_flag();

		view.setText("");
		if ("1".equals(userinfo_flag)) {
			view.setText("审核中");
		} else {
			view.setText("编辑");
		}

		frontend_nickname = loginUserInfomation.getFrontend_nickname();

		tv_name.setText(frontend_nickname);
		doctorlevel = loginUserInfomation.getDoctorlevel();

		tv_profession.setText(doctorlevel);
		headerimg_flag = loginUserInfomation.getHeaderimg_flag();
		default_avatar = loginUserInfomation.getDefault_avatar();

		imageLoader.displayImage(default_avatar, doctor_headimage, options);
		doctor_headimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkUtils.isConnectInternet(UserCenterActivity.this)) {
					if ("1".equals(headerimg_flag)) {
						MyToast.makeText(UserCenterActivity.this,
								"头像正在审核中，不可修改", Toast.LENGTH_SHORT).show();
					} else if ("0".equals(headerimg_flag)) {
						getphoto();

					}
				} else {
					MyToast.makeText(UserCenterActivity.this, "请确保您的网络正常",
							Toast.LENGTH_SHORT).show();

				}
			}
		});
		String mobile = loginUserInfomation.getMobile();
		// Only an 11-character mobile is masked, keeping the first 3 and last 4 characters, e.g.
		// "12345678901" becomes "123****8901"; any other length leaves the previous text.
		if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {

			tv_phonenumnber.setText(mobile.substring(0, 3) + "****"
					+ mobile.substring(7, 11));
		}
		Intent intent = getIntent();
		// A "phoneNum" extra on the launching intent replaces the masked mobile. It is masked the
		// same way and needs at least 11 characters for substring(7, 11).
		if (intent != null) {
			String phoneNum = intent.getStringExtra("phoneNum");
			if (phoneNum != null) {
				tv_phonenumnber.setText(phoneNum.substring(0, 3) + "****"
						+ phoneNum.substring(7, 11));
			}

		}
		// The binding label follows the mobile from the reply, not the phoneNum extra.
		if (TextUtils.isEmpty(loginUserInfomation.getMobile())) {

			tv_tochangenumber.setText("点击绑定");
		} else {

			tv_tochangenumber.setText("更改绑定");
		}
		tv_tochangenumber.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserCenterActivity.this,
						BindNumberActivity.class));

			}
		});
		hospital_info = loginUserInfomation.getHospital_info();

		int size = hospital_info.size();
		// Clears rows and the "unset" label of a previous response, so repeated fills do not
		// stack duplicate hospital lines.
		ll_hospiter.removeAllViews();
		tv_unsetted_hospiter.setVisibility(View.GONE);
		if (size != 0) {
			for (int i = 0; i < size; i++) {
				TextView textView = new TextView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(params);
				textView.setTextColor(getResources()
						.getColor(R.color.hosipter));

				textView.setTextSize(ResourceUtils.getXmlDef(this,
						R.dimen.text_size_32_px));

				textView.setText(hospital_info.get(i).getHospital_name() + " "
						+ hospital_info.get(i).getCid_name());

				// Rows after the first get a px_20 top margin; the first row sits flush.
				if (i != 0) {
					params.setMargins(
							0,
							getResources().getDimensionPixelSize(
									R.dimen.px_20), 0, 0);
				}
				ll_hospiter.addView(textView);
			}
			// The flag is a product of 1s and 0s, so it stays 1 only if every row's trimmed text
			// is blank. For example, rows "" and "A B" give 1*1*0 = 0, which keeps the unset label
			// hidden. A row is blank only when both names are empty strings; a null name
			// concatenates as "null" and counts as set.
			int flag = 1;
			for (int i = 0; i < ll_hospiter.getChildCount(); i++) {
				if (TextUtils.isEmpty(((TextView) ll_hospiter.getChildAt(i))
						.getText().toString().trim())) {

					flag = flag * 1;
				} else {
					flag = flag * 0;

				}

			}

			if (flag == 1) {
				tv_unsetted_hospiter.setVisibility(View.VISIBLE);

			}

		} else {

			tv_unsetted_hospiter.setVisibility(View.VISIBLE);

		}

		String holderofanoffice = loginUserInfomation.getHolderofanoffice_name();
		tv_professionaltitle.setText(holderofanoffice);
		// An empty title shows the unset label next to the blank value.
		if (TextUtils.isEmpty(holderofanoffice)) {
			tv_unsetted_professionaltitle.setVisibility(View.VISIBLE);
		} else {
			tv_unsetted_professionaltitle.setVisibility(View.GONE);
		}

		introduce = loginUserInfomation.getIntroduce();

		tv_introductioninfo.setText(introduce);
		// An empty introduction shows the unset label and hides the arrow. A tap listener is
		// attached only when there is text, and it opens the detail screen with message "1".
		if (TextUtils.isEmpty(introduce)) {
			tv_unsetted_introduction.setVisibility(View.VISIBLE);
			iv_jintou_introduction.setVisibility(View.INVISIBLE);
			iv_jintou_introduction.setClickable(false);
		} else {
			tv_unsetted_introduction.setVisibility(View.GONE);
			iv_jintou_introduction.setVisibility(View.VISIBLE);
			rl_introduction.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					toCheckUsercenter(1);
				}
			});
		}

		goodable = loginUserInfomation.getGoodable();
		tv_goodinfo.setText(goodable);
		// Same pattern as the introduction, with message "2" for the specialty text.
		if (TextUtils.isEmpty(goodable)) {
			iv_jintou_good.setClickable(false);
			iv_jintou_good.setVisibility(View.INVISIBLE);

			tv_unsetted_good.setVisibility(View.VISIBLE);

		} else {
			tv_unsetted_good.setVisibility(View.GONE);
			iv_jintou_good.setVisibility(View.VISIBLE);
			rl_good.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					toCheckUsercenter(2);

				}
			});
		}
		signature = loginUserInfomation.getSignature();
		tv_signatureinfo.setText(signature);
		// Same pattern again, with message "3" for the signature.
		if (TextUtils.isEmpty(signature)) {
			iv_jintou_signature.setClickable(false);
			iv_jintou_signature.setVisibility(View.INVISIBLE);
			tv_unsetted_signature.setVisibility(View.VISIBLE);
		} else {
			tv_unsetted_signature.setVisibility(View.GONE);
			iv_jintou_signature.setVisibility(View.VISIBLE);
			rl_signature.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					toCheckUsercenter(3);

				}
			});
		}

		// Contact fields are shown as they come, with no unset labels.
		String more_contact = loginUserInfomation.getMore_contact();
		tv_alternativephoneinfo.setText(more_contact);
		String qq = loginUserInfomation.getQq();
		tv_qqnumberinfo.setText(qq);
		String email = loginUserInfomation.getEmail();
		tv_mailboxinfo.setText(email);
		bank_more = loginUserInfomation.getBank_more();
		// For usertype "4" the whole payee row is hidden; otherwise only the first bank entry is
		// shown.
		if ("4".equals(loginUserInfomation.getUsertype())) {
			rl_baccountpayee.setVisibility(View.GONE);

		} else {
			if (bank_more.size() != 0) {
				Bank_more bank_more2 = bank_more.get(0);
				String bankcardname = bank_more2.getBankcardname();
				String bankname = bank_more2.getBankname();
				String bankid = bank_more2.getBankid();
				// The card holder name keeps its first character and replaces each remaining one
				// with '*', e.g. "ABC" becomes "A**". This needs a non-empty bankcardname.
				String name = bankcardname.substring(0, 1);
				String name_after = bankcardname.substring(1);
				for (int i = 0; i < name_after.length(); i++) {
					name += "*";
				}
				tv_baccountpayeeinfo.setText(name + " " + bankname + " "
						+ bankid);
				tv_unsetted_accountpayee.setVisibility(View.GONE);
				iv_jintou_accountpayee.setVisibility(View.VISIBLE);
				// Tapping the row opens the payee check screen with the full reply as "user",
				// unless ClickHelperUtils reports a fast repeat click.
				rl_baccountpayee.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!ClickHelperUtils.isFastClick()) {
							Intent intent = new Intent(UserCenterActivity.this,
									CheckAccountpayeeActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("user", loginUserInfo);
							intent.putExtras(bundle);
							startActivity(intent);
						}

					}
				});

			} else {
				iv_jintou_accountpayee.setClickable(false);
				iv_jintou_accountpayee.setVisibility(View.INVISIBLE);
				tv_unsetted_accountpayee.setVisibility(View.VISIBLE);
			}
		}
		// Runs last, so the stored values match what was just displayed.
		saveData();

	}

	/**
	 * 保存用户信息
	 */
	private void saveData() {
		// The database update runs on a new thread and reads loginUserInfomation when the thread
		// runs. A reply arriving in between would therefore be the one saved.
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserInfoHelper.updateUserInfo(UserCenterActivity.this,
						loginUserInfomation, loginUserInfomation.getUid());

			}
		}).start();

		// Preference writes stay on the calling thread; each key matches the getter whose value it
		// stores.
		SharedPrefsUtil.putValue(UserCenterActivity.this, "backend_nickname",
				loginUserInfomation.getBackend_nickname());
		SharedPrefsUtil.putValue(UserCenterActivity.this, "default_avatar",
				loginUserInfomation.getDefault_avatar());

		SharedPrefsUtil.putValue(UserCenterActivity.this, "hospital_name",
				loginUserInfomation.getHospital_name());

		SharedPrefsUtil.putValue(UserCenterActivity.this, "cid_name",
				loginUserInfomation.getCid_name());
		SharedPrefsUtil.putValue(UserCenterActivity.this, "invitepatientqrcode",
				loginUserInfomation.getInvitepatientqrcode());
		SharedPrefsUtil.putValue(UserCenterActivity.this, "invitedoctorqrcode",
				loginUserInfomation.getInvitedoctorqrcode());
		SharedPrefsUtil.putValue(UserCenterActivity.this, "invitedoctorurl",
				loginUserInfomation.getInvitedoctorurl());
		SharedPrefsUtil.putValue(UserCenterActivity.this, "invitedoctorword",
				loginUserInfomation.getInvitedoctorword());
		SharedPrefsUtil.putValue(UserCenterActivity.this, "holderofanoffice_name",
				loginUserInfomation.getHolderofanoffice_name());
		SharedPrefsUtil.putValue(UserCenterActivity.this, "usertype",
				loginUserInfomation.getUsertype());
		SharedPrefsUtil.putValue(UserCenterActivity.this, "doctorlevel",
				loginUserInfomation.getDoctorlevel());
		SharedPrefsUtil.putValue(UserCenterActivity.this, "wap_qrcode_url",
				loginUserInfomation.getWap_qrcode_url());
	}

	/**
	 * 点击改变头像
	 */
	protected void getphoto() {
		/**
		 * 使用这部分代码就是自定义的popupwindow
		 */
		pop = new PopupWindow(UserCenterActivity.this);

		View view = View.inflate(UserCenterActivity.this,
				R.layout.popupwindow_getphoto, null);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background plus focusable and outside-touchable settings lets outside taps
		// and the back key dismiss the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		TextView camera = (TextView) view
				.findViewById(R.id.item_popupwindows_camera);
		TextView photo = (TextView) view.findViewById(R.id.item_popupwindows_Photo);
		TextView cancel = (TextView) view
				.findViewById(R.id.item_popupwindows_cancel);
		// Tapping the popup's root area dismisses it like cancel; every dismiss path also clears
		// the slide-in animation on ll_popup.
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		camera.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The clipping screen is started before dismissing, so the popup closes as the new
				// activity opens.
				camera();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		photo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pickPhoto();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// The panel's slide-in animation starts before the popup is shown at the bottom of
		// parentView with no offset.
		ll_popup.startAnimation(AnimationUtils.loadAnimation(
				UserCenterActivity.this, R.anim.activity_translate_in));
		pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 相册
	 */
	protected void pickPhoto() {
		Intent intent = new Intent(UserCenterActivity.this,
				ClipingImageActivity.class);
		// ClipingImageActivity receives TYPE 2 from here and TYPE 1 from camera(); no result is
		// awaited, and the new avatar appears after onResume refetches.
		intent.putExtra("TYPE", 2);
		startActivity(intent);

	}

	/**
	 * 拍照
	 */
	protected void camera() {
		Intent intent = new Intent(UserCenterActivity.this,
				ClipingImageActivity.class);
		intent.putExtra("TYPE", 1);
		startActivity(intent);

	}

	/**
	 * 要跳转的界面
	 */
	private void toCheckUsercenter(int i) {
		// Repeated fast taps are ignored. Values 1 to 3 add the reply as "user" and the same
		// number as the "message" string; any other value starts the screen with no extras.
		if (!ClickHelperUtils.isFastClick()) {
			Intent intent = new Intent(getApplicationContext(),
					CheckUserCenterPartActitvity.class);

			Bundle bundle = new Bundle();
			switch (i) {
			case 1:
				bundle.putSerializable("user", loginUserInfo);
				bundle.putString("message", "1");
				intent.putExtras(bundle);
				break;
			case 2:
				bundle.putSerializable("user", loginUserInfo);
				bundle.putString("message", "2");
				intent.putExtras(bundle);

				break;
			case 3:
				bundle.putSerializable("user", loginUserInfo);
				bundle.putString("message", "3");
				intent.putExtras(bundle);

				break;

			}
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Refetching on every resume is how edits made on the screens opened here show up when the
		// user returns.
		getData();
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {

		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pending requests matched by MyRequestFilter are cancelled so no reply is handled while
		// the screen is stopped.
		if (mQueue != null) {
			mQueue.cancelAll(new MyRequestFilter());
		}
		onTrimMemory(TRIM_MEMORY_RUNNING_LOW);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue, deregistering from DoctorApplication and clearing the image memory
		// cache undo what initView and initData set up.
		if (mQueue != null) {
			mQueue.stop();
		}
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.remove(this);
		imageLoader.clearMemoryCache();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.unnet:

			// The offline view is swapped for the spinner only when a connection is present;
			// otherwise it stays with a toast.
			if (NetworkUtils.isConnectInternet(this)) {

				unnet.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				getData();

			} else {

				MyToast.makeText(getApplicationContext(), "网络不给力",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends BaseHandler {

		public MyHandler(Context context, View resultlayout,
				Dialog progressDialog, boolean progressDialogb) {
			super(context, resultlayout, progressDialog, progressDialogb);
		}

		public MyHandler(Looper looper, Context context) {
			super(looper, context);
		}

		@Override
		public void handleMessage(Message msg) {
			// The superclass runs first; the resultno checks below run after the 401 case and act
			// on its outcome.
			super.handleMessage(msg);
			switch (msg.what) {
			case 401:
				progress.setVisibility(View.GONE);

				// The reply object travels in the message bundle under "result", and its user info
				// feeds fillInData.
				loginUserInfo = (LoginUserInfo) msg.getData().getSerializable(
						"result");
				loginUserInfomation = loginUserInfo.getUserInfo();
				fillInData();
				// 设置onclicklistener监听器
				UserCenterActivity.this.view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if ("1".equals(userinfo_flag)) {
							MyToast.makeText(getApplicationContext(),
									"您的个人资料更改已经在审核中请等待", Toast.LENGTH_SHORT)
									.show();

						} else {
							UserCenterActivity.this.view.setSelected(true);
							Intent intent = new Intent(UserCenterActivity.this,
									EditUserCenteractivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("user", loginUserInfo);
							intent.putExtras(bundle);
							startActivityForResult(intent, 0);
						}

					}
				});
				break;

			}
			// For "1002" the offline view is shown and given a retry listener that refetches when
			// connected. For "1001" only the server-busy view is shown, with no retry.
			if ("1002".equals(resultno)) {
				progress.setVisibility(View.GONE);
				unnet.setVisibility(View.VISIBLE);
				unnet.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (NetworkUtils
								.isConnectInternet(UserCenterActivity.this)) {

							unnet.setVisibility(View.GONE);
							progress.setVisibility(View.VISIBLE);
							getData();

						} else {

							MyToast.makeText(getApplicationContext(),
									"网络不给力", Toast.LENGTH_SHORT).show();
						}
					}
				});
				return;
			} else if ("1001".equals(resultno)) {
				progress.setVisibility(View.GONE);
				server_busy.setVisibility(View.VISIBLE);

				return;
			}

		}
	}

}
