/*
 * Lets the user edit one of three profile texts on a single screen, chosen by the "message" extra:
 * "1" for the introduction, "2" for the specialty description and "3" for the signature. initData
 * loads the current text from the launch extras into the EditText, starts a remaining-characters
 * counter and points the title bar's back button at a validator for that mode. The hardware back
 * key reaches the same validator through onKeyDown. Valid text goes back to the caller in the
 * shared data Intent with result code 0, and the screen then finishes. Rejected text only shows a
 * toast, and the screen stays open.
 */
package cn.com.fh21.doctor.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.view.MyToast;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class EditUserCenterPartActivity extends Activity implements
		OnClickListener {
	@ViewInject(R.id.title_bar)
	private TitleBar_layout titleBar_layout;
	@ViewInject(R.id.et_edit_usecenter)
	private EditText et_edit_usecenter;

	@ViewInject(R.id.tv_count)
	private TextView tv_count;

	@ViewInject(R.id.ll)
	private LinearLayout ll;
	/**
	 * Holds the mode code "1", "2" or "3", not a display title. initData and onKeyDown both branch
	 * on it.
	 */
	private String title;
	/**
	 * Created once in initData and reused by every validator as the result payload.
	 */
	private Intent data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		// Must run before setContentView, or Android throws. The injection after setContentView
		// needs the inflated views to exist.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_usercenter_part);
		ViewUtils.inject(this);
	}

	private void initData() {
		data = new Intent();
		title = getIntent().getStringExtra("message");
		// The chosen mode's text extra must be present, because its length() is read without a
		// null check.
		Bundle bundle = getIntent().getExtras();
		if ("1".equals(title)) {
			titleBar_layout.setTitle("简介");
			String introduce = bundle.getString("introduce");
			et_edit_usecenter.setHint("请输入(30-2000)个文字");
			et_edit_usecenter.setText(introduce);
			int contentlength = introduce.length();
			et_edit_usecenter.setSelection(contentlength);
			// The counter is set by hand here because the watcher is attached only after setText,
			// so it never sees the initial text. For example, 2150 preloaded characters give -150,
			// which is clamped to 0.
			int num = 2000 - contentlength;
			if (!(num >= 0)) {
				num = 0;
			}
			tv_count.setText(String.valueOf(num));
			// Limits 2000, 200 and 50 match the upper bounds that back_introduce, back_good and
			// back_signature enforce.
			limitCount(et_edit_usecenter, 2000, tv_count);
			titleBar_layout.getBack().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							back_introduce();
						}
					});
			ll.setOnClickListener(this);
		} else if ("2".equals(title)) {
			titleBar_layout.setTitle("擅长描述");
			String goodable = bundle.getString("goodable");
			et_edit_usecenter.setHint("请输入(30-200)个文字");
			et_edit_usecenter.setText(goodable);
			int contentlength = goodable.length();
			et_edit_usecenter.setSelection(contentlength);
			int num = 200 - contentlength;
			if (!(num >= 0)) {
				num = 0;
			}
			tv_count.setText(String.valueOf(num));
			limitCount(et_edit_usecenter, 200, tv_count);
			titleBar_layout.getBack().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							back_good();
						}
					});
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					 imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			});
			
		} else if ("3".equals(title)) {
			titleBar_layout.setTitle("个性签名");
			String signature = bundle.getString("signature");
			et_edit_usecenter.setHint("请输入(5-50)个文字");
			et_edit_usecenter.setText(signature);
			int contentlength = signature.length();
			et_edit_usecenter.setSelection(contentlength);
			int num = 50 - contentlength;
			if (!(num >= 0)) {
				num = 0;
			}
			tv_count.setText(String.valueOf(num));
			limitCount(et_edit_usecenter, 50, tv_count);
			titleBar_layout.getBack().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							back_signature();
						}
					});

		}
		// Runs for every mode, so in mode 2 it replaces the anonymous listener set above. onClick
		// hides the keyboard in the same way.
		ll.setOnClickListener(this);
		DoctorApplication appUtil = DoctorApplication.getInstance();
		// Registers this screen in the application-wide list. onDestroy removes it.
		appUtil.activities.add(this);

	}

	private void back_introduce() {
		String edit_introduce = et_edit_usecenter.getText().toString().trim();
		if (TextUtils.isEmpty(edit_introduce)) {
			MyToast.makeText(getApplicationContext(), "您的简介不能为空", Toast.LENGTH_SHORT).show();
		} else if (!(edit_introduce.length() >= 30 && edit_introduce.length() <= 2000)) {
			MyToast.makeText(getApplicationContext(), "请填写30-2000个字简介", Toast.LENGTH_SHORT)
					.show();
		} else {
			data.putExtra("introduce", edit_introduce);
			// The caller reads the "introduce" extra. Code 0 is used for every successful result
			// on this screen.
			setResult(0, data);
			finish();
		}
	}

	private void back_good() {
		String edit_good = et_edit_usecenter.getText().toString().trim();
		if (TextUtils.isEmpty(edit_good)) {
			MyToast.makeText(getApplicationContext(), "您的擅长描述不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (!(edit_good.length() >= 30 && edit_good.length() <= 200)) {
			MyToast.makeText(getApplicationContext(), "请填写30-200个字擅长描述", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Returned under "goodable", the same key initData read the original text from.
			data.putExtra("goodable", edit_good);
			setResult(0, data);
			finish();
		}
	}

	private void back_signature() {
		String edit_signature = et_edit_usecenter.getText().toString().trim();
		// Unlike the other two fields, an empty signature is accepted and returned as "", which
		// clears it.
		if (TextUtils.isEmpty(edit_signature)) {
			data.putExtra("signature", "");
			setResult(0, data);
			finish();
		} else if (!(edit_signature.length() >= 5 && edit_signature.length() <= 50)) {
			MyToast.makeText(getApplicationContext(), "请填写5-50个字个性签名", Toast.LENGTH_SHORT)
					.show();
		} else {
			data.putExtra("signature", edit_signature);
			setResult(0, data);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses go through the current mode's validator, so leaving the screen depends on
		// that validation. Other keys, and any other mode value, do nothing here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("1".equals(title)) {
				back_introduce();
			} else if ("2".equals(title)) {
				back_good();
			} else if ("3".equals(title)) {
				back_signature();
			}
		}
		return false;
	}

	public void limitCount(EditText content, final int num,
			final TextView hasnumTV) {
		content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The count may go negative, because the EditText does not truncate input. For
				// example, 53 characters against a limit of 50 shows -3 in red.
				int remainNum = num - s.length();
				if (remainNum < 0) {
					hasnumTV.setTextColor(Color.RED);
				} else {
					hasnumTV.setTextColor(Color.parseColor("#999999"));
				}
				hasnumTV.setText(remainNum + "");

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking. This call pairs with the one in onPause.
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

	@Override
	public void onClick(View v) {
		// Only the background layout is handled. It hides the soft keyboard using the tapped
		// view's window token.
		switch (v.getId()) {
		case R.id.ll:
			  InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			  imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			 break;

		default:
			break;
		}

	}
}
