/*
 * Shows the signed-in user's payout bank account, read-only. initData takes the LoginUserInfo
 * passed under the user extra and picks the first Bank_more entry of its user information.
 * fillInData then copies seven fields of that entry into the matching TextViews. The activity
 * registers in the application's activities list on creation and removes itself in onDestroy.
 */
package cn.com.fh21.doctor.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.Bank_more;
import cn.com.fh21.doctor.model.bean.LoginUserInfo;
import cn.com.fh21.doctor.model.bean.LoginUserInfomation;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class CheckAccountpayeeActivity extends Activity {

	@ViewInject(R.id.title_bar)
	private TitleBar_layout titleBar_layout;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_id_number)
	private TextView tv_id_number;
	@ViewInject(R.id.tv_province)
	private TextView tv_province;
	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	@ViewInject(R.id.tv_deposit_bank)
	private TextView tv_deposit_bank;
	@ViewInject(R.id.tv_branch_bank)
	private TextView tv_branch_bank;
	@ViewInject(R.id.tv_bankid)
	private TextView tv_bankid;

	/** 获取用户信息 **/
	private LoginUserInfomation loginUserInfomation;
	/**
	 * First bank entry of the user information; every field on the screen is read from it.
	 */
	private Bank_more more;
	private LoginUserInfo loginUserInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_check_accountpayee);
		ViewUtils.inject(this);
		titleBar_layout.setTitle("收款账户");
	}

	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			loginUserInfo = (LoginUserInfo) bundle
					.getSerializable("user");
			loginUserInfomation = loginUserInfo.getUserInfo();
		}
        // Requires the user extra and at least one bank entry; only index 0 is shown, even when
        // the list holds more.
        more = loginUserInfomation.getBank_more().get(0);
		// 填充数据
		fillInData();
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.add(this);
	}

	private void fillInData() {
		tv_province.setText(more.getProvince());
		tv_city.setText(more.getCity());
		tv_deposit_bank.setText(more.getBankname());
		tv_branch_bank.setText(more.getBank());
		// The name shown is the name on the bank card, and the ID number comes from the same entry
		// rather than from the profile.
		tv_name.setText(more.getBankcardname());
		tv_id_number.setText(more.getIdcard());
		tv_bankid.setText(more.getBankid());
		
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.remove(this);

	}
}
