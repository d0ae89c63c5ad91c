/*
 * Shows one long text from the signed-in user's profile, chosen by the message extra: "1" shows
 * the introduction, "2" the description of specialties and "3" the signature, each with a matching
 * title. The LoginUserInfo comes from the user extra. The activity keeps itself in the
 * application's activities list until onDestroy.
 */
package cn.com.fh21.doctor.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.LoginUserInfo;
import cn.com.fh21.doctor.model.bean.LoginUserInfomation;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * 查看个人中心信息（个性签名，医生简介，擅长描述）
 */
public class CheckUserCenterPartActitvity extends Activity {
	@ViewInject(R.id.title_bar)
	private TitleBar_layout titleBar_layout;
	@ViewInject(R.id.tv_check_usercenter)
	private TextView tv_check_usercenter;

	/** 获取用户信息 **/
	private LoginUserInfo loginUserInfo;
	private LoginUserInfomation loginUserInfomation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();	
		initData();
	}

	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_check_usercenter_part);
		ViewUtils.inject(this);
	}

	private void initData() {
		// The message value picks both the title and the text; any value other than "1", "2" or
		// "3" leaves the title bar and text view as inflated.
		String title = getIntent().getStringExtra("message");
		// 获取用户信息
		Bundle bundle = this.getIntent().getExtras();
		// Callers are expected to pass the user extra, because each branch below reads
		// loginUserInfomation, which stays null without it.
		if (null != bundle) {
			loginUserInfo = (LoginUserInfo) bundle
					.getSerializable("user");
			loginUserInfomation = loginUserInfo.getUserInfo();
		}
		if ("1".equals(title)) {
			titleBar_layout.setTitle("简介");
			String introduce = loginUserInfomation.getIntroduce();
			tv_check_usercenter.setText(introduce);
		} else if ("2".equals(title)) {
			titleBar_layout.setTitle("擅长描述");
			String goodable = loginUserInfomation.getGoodable();
			tv_check_usercenter.setText(goodable);
		} else if ("3".equals(title)) {
			titleBar_layout.setTitle("个性签名");
			String signature = loginUserInfomation.getSignature();
			tv_check_usercenter.setText(signature);
		}
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.remove(this);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
