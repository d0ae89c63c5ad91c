/*
 * Shows the doctor's own profile tab: nickname, avatar, counts of gifts, coins, thanks and work
 * days, the local patient count, and rows that open related screens. xUtils injection fills the
 * annotated view fields from the inflated layout. initData takes the host activity, shows the
 * saved nickname, queues a request for the doctor's info and registers click handling.
 * onHiddenChanged repeats that request on every visibility change, and onResume reloads the avatar
 * and patient count. A response with errno "0" is stored in mySelf and written into the text views
 * by showOtherData.
 */
package cn.com.fh21.doctor.ui.fragment.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.fragment.BaseFragment;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.model.bean.MySelf;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.ui.activity.me.GetMyPatientListDao;
import cn.com.fh21.doctor.ui.activity.me.MyInfoCodeActivity;
import cn.com.fh21.doctor.ui.activity.me.MyPatientActivity;
import cn.com.fh21.doctor.ui.activity.me.RecommendPrizeActivity;
import cn.com.fh21.doctor.ui.activity.me.ThanksNoteOrGiftActivity;
import cn.com.fh21.doctor.usercenter.UserCenterActivity;
import cn.com.fh21.doctor.utils.CircleImageView;
import cn.com.fh21.doctor.utils.ClickHelperUtils;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的界面
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Passed as the "whichOne" extra so ThanksNoteOrGiftActivity knows which list to show; GIFT
	 * below is the other value.
	 */
	public static int THANKS_NOTE = 1;// 谢谢跟留言标表示
	public static int GIFT = 2; // 收到谢意和祝福表示
	/**
	 * Set in initData. getMyInfo needs its params and mQueue, and showPhoto reads preferences
	 * through it, so both depend on initData having run.
	 */
	private BaseActivity baseActivity;
	@ViewInject(R.id.titlebar_me)
	private TitleBar_layout titlebar_me;// 标题栏
	@ViewInject(R.id.head_image)
	private CircleImageView head_image;// 医生头像
	@ViewInject(R.id.tv_username)
	private TextView tv_username;// 名字
	@ViewInject(R.id.ll_thanksnote_tnOrgAty)
	// 谢意纸条
	private LinearLayout ll_thanksnote_tnOrgAty;

	@ViewInject(R.id.tv_tanks_num)
	private TextView tv_tanks_num;// 谢意和祝福的数量
	@ViewInject(R.id.ll_gift_tnOrgAty)
	// 收到的礼物
	private LinearLayout ll_gift_tnOrgAty;

	@ViewInject(R.id.rl_my_card)
	private RelativeLayout rl_my_card;// 我的信息二维码
	@ViewInject(R.id.tv_gift_num)
	private TextView tv_gift_num;// 礼物数量
	@ViewInject(R.id.tv_love_num)
	private TextView tv_love_num;// 爱心币数量

	@ViewInject(R.id.tv_onworkday)
	private TextView tv_onworkday;// 出诊天数
	@ViewInject(R.id.rl_doctor_info)
	private RelativeLayout rl_doctor_info;// 医生信息的布局,点击修改医生信息

	@ViewInject(R.id.rl_my_patient)
	private RelativeLayout rl_my_patient;// 我的患者

	@ViewInject(R.id.rl_praise)
	private RelativeLayout rl_praise;// 推荐有奖

	@ViewInject(R.id.tv_mypatient_num_meFragment)
	private TextView tv_mypatient_num_meFragment;// 我的患者人数

	@ViewInject(R.id.ll_onworkday)
	private LinearLayout ll_onworkday;
	/**
	 * Built in onCreateView_getView with head_portrait as the image for an empty URI.
	 */
	private DisplayImageOptions options;
	private String backend_nickname;// 医生昵称
	private MySelf mySelf;

	@Override
	public View onCreateView_getView(LayoutInflater inflater) {
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.head_portrait)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		view = inflater.inflate(R.layout.fragment_me, null);
		// Fills every @ViewInject field from the inflated view; the fields stay null until this
		// runs.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showPhoto();
		// 显示患者人数
		int myPatientCount = new GetMyPatientListDao(context)
				.getMyPatientCount();
		// A count of 0 leaves the label unchanged. A count of 12 shows " (12人)". The null check
		// guards against the view not being injected yet.
		if (myPatientCount != 0 && tv_mypatient_num_meFragment != null) {
			tv_mypatient_num_meFragment.setText(" (" + myPatientCount + "人)");
			tv_mypatient_num_meFragment.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs on both hiding and showing, so each tab switch fetches the profile again.
		getMyInfo();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The host must be a NewMainActivity, otherwise this cast throws ClassCastException.
		baseActivity = (NewMainActivity) getActivity();
		titlebar_me.setTitle(R.string.tab_me);
		titlebar_me.getBack().setVisibility(View.GONE);
		// Shows the locally saved nickname at once, with "" as the default. A successful response
		// later replaces it with the server's nickname.
		backend_nickname = SharedPrefsUtil.getValue(context,
				"backend_nickname", "");
		tv_username.setText(backend_nickname);
		getMyInfo();
		rl_doctor_info.setOnClickListener(this);

		ll_thanksnote_tnOrgAty.setOnClickListener(this);
		ll_gift_tnOrgAty.setOnClickListener(this);
		rl_my_card.setOnClickListener(this);
		rl_my_patient.setOnClickListener(this);
		rl_praise.setOnClickListener(this);
	}

	private void showPhoto() {
		// The avatar URL comes from the "default_avatar" preference and not from the profile
		// response.
		String default_avatar = SharedPrefsUtil.getValue(baseActivity,
				"default_avatar", "");
		ImageLoader.getInstance().displayImage(default_avatar, head_image,options);
	}

	/**
	 * 我自己的信息
	 */

	private void getMyInfo() {
		// Sends the parameters from getMyself to url_myself and parses the reply into MySelf, with
		// one listener for success and one for errors.
		GsonRequest<MySelf> myInfoRequest = new GsonRequest<MySelf>(
				HttpUrlComm.url_myself, MySelf.class,
				baseActivity.params.getMyself(), new Response.Listener<MySelf>() {
					@Override
					public void onResponse(MySelf myInfos) {
						String errno = myInfos.getErrno();
						// Only errno "0" counts as success. Other codes are logged through the
						// errno message lookup and the screen keeps its current values.
						if ("0".equals(errno) && myInfos != null) {
							mySelf = myInfos;
							showOtherData();
						} else {
							L.e(FeiHuaErrnoNumManage.getErrnoMsg(myInfos
									.getErrno()));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// ServerError shows the server-busy message, and every other Volley error
						// shows the network message.
						if (error instanceof ServerError) {
							Toast.makeText(context, "服务器繁忙，请稍候再试",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT)
									.show();

						}
					}
				});
		// Queued on the host activity's request queue, so the response comes back later through
		// the listeners above.
		baseActivity.mQueue.add(myInfoRequest);
	}

	private void showOtherData() {
		tv_username.setText(mySelf.getBackend_nickname());
		tv_gift_num.setText(mySelf.getGiftNum());
		tv_love_num.setText(mySelf.getCoinNum());
		tv_tanks_num.setText(mySelf.getTanksNum());
		tv_onworkday.setText(mySelf.getWorkDay());
		// The work-day row is revealed only after the first successful response.
		ll_onworkday.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps are dropped, so a double tap cannot open a screen twice.
		if (!ClickHelperUtils.isFastClick()) {
			switch (v.getId()) {
			// ========进入医生信息========
			case R.id.rl_doctor_info:
				startIntent(UserCenterActivity.class);
				break;

			// ========谢谢纸条========
			case R.id.ll_thanksnote_tnOrgAty:
				Intent intent_firm = new Intent(context,
						ThanksNoteOrGiftActivity.class);
				intent_firm.putExtra("whichOne", THANKS_NOTE);
				startActivity(intent_firm);
				break;
			// ========谢谢纸条完毕========

			// ========谢意和祝福========
			case R.id.ll_gift_tnOrgAty:
				Intent intent_unfirm = new Intent(context,
						ThanksNoteOrGiftActivity.class);
				intent_unfirm.putExtra("whichOne", GIFT);
				startActivity(intent_unfirm);
				break;
			// ========谢意和祝福完毕========

			// ========我的信息二维码========
			case R.id.rl_my_card:
				startIntent(MyInfoCodeActivity.class);
				break;
			// ========我的信息二维码完毕========

			// ========我的患者========
			case R.id.rl_my_patient:
				startIntent(MyPatientActivity.class);
				String eventId = "my_patient";
				// Reports the "my_patient" analytics event after the patient list screen has been
				// launched.
				MobclickAgent.onEvent(context, eventId);
				break;
			// ========我的患者完毕========

			// ========推荐有奖========
			case R.id.rl_praise:
				startIntent(RecommendPrizeActivity.class);
				break;
			// ========推荐有奖完毕========

			}
		}
	}

	/**
	 * Starts the given activity with a plain intent that carries no extras.
	 */
	public void startIntent(Class<? extends Activity> class1) {
		Intent intent = new Intent(context, class1);
		startActivity(intent);
	}

}
