/*
 * Shows a fixed confirmation that the doctor-account application was submitted, built in code
 * without a layout file, with one button that closes the screen. Time in the foreground is
 * reported to the Umeng analytics agent through the onResume and onPause pair.
 */
package cn.com.fh21.doctor.ui.activity.register;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.umeng.analytics.MobclickAgent;

/**
 * 注册成功: shown after the doctor-account application (checkapply) was accepted. RegisterActivity
 * has already finished, so closing this screen returns to the login screen that opened it.
 */
public class RegisterSuccess extends Activity {

	private TitleBar_layout title_bar;
	private TextView tv_success;
	private Button btn_back_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which initView calls; in the other
		// order Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();
	}

	/**
	 * The screen is small, so it is built here: title bar, message, and a button back to login.
	 */
	private void initView() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#f0f0f0"));

		title_bar = new TitleBar_layout(this);
		title_bar.setTitle("申请医生账号");
		// The title bar is fixed at 48 dp high, converted to pixels for the screen density.
		root.addView(title_bar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(48, this)));

		tv_success = new TextView(this);
		tv_success.setText("申请已提交成功！\n我们的工作人员会尽快审核您的资料，审核结果将通过短信通知您，请耐心等待。");
		tv_success.setTextColor(Color.parseColor("#333333"));
		tv_success.setTextSize(17);
		tv_success.setLineSpacing(0, 1.2f);
		tv_success.setGravity(Gravity.CENTER);
		// One 20 dp value is reused for the text's sides and bottom and for the button margins,
		// while the text gets 40 dp on top.
		int padding = DisplayUtil.dip2px(20, this);
		tv_success.setPadding(padding, DisplayUtil.dip2px(40, this), padding, padding);
		root.addView(tv_success, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		btn_back_login = new Button(this);
		btn_back_login.setText("返回登录");
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// No bottom margin, so the button sits 20 dp below the message and 20 dp in from each
		// side.
		btnParams.setMargins(padding, padding, padding, 0);
		root.addView(btn_back_login, btnParams);

		setContentView(root);

		// The listener is set after setContentView, once the button belongs to the shown view
		// tree.
		btn_back_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this screen closes; whatever is beneath it in the task shows again.
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause, so the analytics session covers just the time this
		// screen is in the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
