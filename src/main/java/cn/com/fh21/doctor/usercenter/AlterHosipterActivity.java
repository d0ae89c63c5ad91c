/*
 * Lets the user edit the hospital and department names passed in through the hospital_name and
 * cid_name extras, and hands the edited pair back to the calling activity. Both ways out, the
 * title-bar back button and the hardware back key, go through backHospiter. It finishes only when
 * neither field is empty and the hospital name is 2 to 100 characters. The activity adds itself to
 * the application-wide activities list when its data is set up and removes itself in onDestroy, so
 * those two calls must stay paired.
 */
package cn.com.fh21.doctor.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.Hospital_info;
import cn.com.fh21.doctor.view.MyToast;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AlterHosipterActivity extends Activity {
	@ViewInject(R.id.title_bar)
	private TitleBar_layout titleBar_layout;
	@ViewInject(R.id.et_hospiter)
	private EditText et_hospiter;
	@ViewInject(R.id.et_section)
	private EditText et_section;
	private InputMethodManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();

	}

	private void initView() {
		// requestWindowFeature has to run before setContentView, and ViewUtils.inject fills the
		// @ViewInject fields from the inflated layout, so titleBar_layout is usable only after
		// these lines.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hospiter);
		ViewUtils.inject(this);
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		titleBar_layout.setTitle("出诊医院");
	}

	private void initData() {
		String hospital_name = getIntent().getStringExtra("hospital_name");
		String cid_name = getIntent().getStringExtra("cid_name");
		et_hospiter.setText(hospital_name);
		et_section.setText(cid_name);

		et_hospiter.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The check runs only when focus leaves the hospital field and uses the trimmed
				// length, so "  A " counts as 1 character and shows the hint; the text itself
				// stays in the field.
				if (!hasFocus) {
					String hospiter = et_hospiter.getText().toString().trim();
					if (hospiter.length() < 2 || hospiter.length() > 100) {
						MyToast.makeText(getApplicationContext(), "请填写2-100个字的医院", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		

		// Puts the cursor after the prefilled name; this relies on the hospital_name extra being
		// present.
		et_hospiter.setSelection(hospital_name.length());
		titleBar_layout.getBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backHospiter();
			}
		});
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.add(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is sent to the same validation and exit path as the title-bar back button.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backHospiter();
			break;
		}
		return false;

	}

	/**
	 * 键盘隐形
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	private void backHospiter() {
		String hospiter = et_hospiter.getText().toString().trim();
		String section = et_section.getText().toString().trim();
		// The empty checks come first, so an empty hospital gets the empty-content message rather
		// than the length message; the department has no length limit.
		if (!TextUtils.isEmpty(hospiter) && !TextUtils.isEmpty(section)) {
			if (hospiter.length() < 2 || hospiter.length() > 100) {
				MyToast.makeText(getApplicationContext(), "请填写2-100个字的医院", Toast.LENGTH_SHORT).show();
				return;
			}
			Hospital_info hospital_info = new Hospital_info();
			hospital_info.setHospital_name(hospiter);
			hospital_info.setCid_name(section);
			Intent data = new Intent();
			data.putExtra("hospital_name", hospiter);
			data.putExtra("cid_name", section);
			// The trimmed values go back as extras under the same keys initData reads them from,
			// with the result code RESULT_CANCELED.
			setResult(RESULT_CANCELED, data);
			this.finish();
		} else {
			MyToast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	public static String stringFilter(String str) throws PatternSyntaxException {
		// The character class removes slash, colon, asterisk, question mark, angle brackets,
		// vertical bar, double quote, newline and tab; for example "a/b:c" becomes "abc".
		String regEx = "[/\\:*?<>|\"\n\t]"; // 要过滤掉的字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics SDK can time how long this
		// screen is shown.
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
