/*
 * Lets the user edit the free-text time when they can take calls, and saves it to the server.
 * onCreate reads the current DoctorServiceList from the intent, then initView fills the EditText,
 * builds the title bar with a save button, and attaches two text watchers. One watcher updates the
 * remaining-character counter; the other sets isRight (length is valid) and clears isFrist (text
 * is unchanged). saveDate reads both flags to choose between a warning, a plain finish and a
 * GsonRequest queued on mQueue. isNext reads isFrist to decide whether leaving needs confirmation.
 */
package cn.com.fh21.doctor.setinfo;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.DoctorServiceList;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.ResourceUtils;
import cn.com.fh21.doctor.view.FeiHuaAlertDialog;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 方便接听时间安排设置
 * 
 */
public class CallAbleTimeSetActivity extends BaseActivity {
	@ViewInject(R.id.title_bar)
	private TitleBar_layout title_bar;
	@ViewInject(R.id.tv_count)
	private TextView tv_count;
	@ViewInject(R.id.et_able_time)
	private EditText et_able_time;

	/**
	 * Current service settings passed in under "SERVICE_INFO"; may be null, in which case the
	 * field starts empty and the counter is not set until the first edit.
	 */
	private DoctorServiceList doctorServiceList;
	/**
	 * False only while the text is non-empty and fails the 5–200 length check; saveDate refuses to
	 * send while false.
	 */
	protected boolean isRight = true;
	/**
	 * True until the first text change after setup, and set back to true by isNext when the text
	 * matches the saved value; while true, saving just closes the screen.
	 */
	protected boolean isFrist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before content is set, so it comes before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abletimeset);
		ViewUtils.inject(this);
		rootView = (ViewGroup) this.findViewById(R.id.layout_id).getParent();
		Intent intent = getIntent();
		doctorServiceList = (DoctorServiceList) intent
				.getSerializableExtra("SERVICE_INFO");
		initView();
	}

	/**
	 * 初始化头布局
	 */
	private void initTitle() {
		// Builds a "保存" text button that fills the right side of the title bar; both it and the
		// title bar's back arrow route into the save/leave logic below.
		title_bar.setTitle("方便接听时间");
		TextView tv_save = new TextView(this);

		/***************************** 字体大小 */
		tv_save.setTextSize(ResourceUtils.getXmlDef(this, R.dimen.text_size_32_px));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		tv_save.setLayoutParams(layoutParams);
		tv_save.setGravity(Gravity.CENTER);

		/************************* 字体选择器 */
		XmlPullParser xrp = getResources().getXml(
				R.drawable.text_selector);
		// The colour selector is loaded from an XML resource; if parsing throws, the exception is
		// swallowed and the button keeps its default text colour.
		try {
			ColorStateList csl = ColorStateList.createFromXml(getResources(),
					xrp);
			tv_save.setTextColor(csl);
		} catch (Exception e) {
		}

		tv_save.setPadding(DisplayUtil.getPxInt(15, this), 0, DisplayUtil.getPxInt(15, this), 0);
		tv_save.setText("保存");

		// Right margins are zeroed so the button's own 15dp-style padding alone sets its spacing
		// from the edge.
		title_bar.setRightMagin(0, 0, 0, 0);
		title_bar.addRightView(tv_save);

		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveDate();
			}
		});
		// The title bar back arrow shares isNext with the hardware back key, so both paths get the
		// same unsaved-change check.
		title_bar.getBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isNext();

			}
		});
	}

	/**
	 * 询问是否放弃本次编辑
	 */
	private void isSave() {
		// Builds a confirm dialog whose "放弃" button dismisses it and closes the activity, and
		// whose "继续编辑" button only dismisses it.
		final FeiHuaAlertDialog myDialog = new FeiHuaAlertDialog(
				CallAbleTimeSetActivity.this, 0, "放弃", "继续编辑", true);
		myDialog.setTitle("");
		myDialog.setMessage("确定放弃本次编辑？");
		myDialog.setPositiveButton("放弃", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				finish();
			}
		});
		myDialog.setNegativeButton("继续编辑", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});

	}

	/**
	 * 监听返回按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here (returns true) so the default finish never runs; isNext
		// decides whether to close.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			isNext();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 不保存
	 */
	private void isNext() {

		// If the trimmed text equals the saved server_time, the edit counts as unchanged, so
		// isFrist is reset and the screen closes without asking.
		if (et_able_time.getText().toString().trim() != null
				&& doctorServiceList != null
				&& et_able_time
						.getText()
						.toString()
						.trim()
						.equals(doctorServiceList.getServer_time())) {
			isFrist = true;
		} else if (doctorServiceList != null
				&& "".equals(doctorServiceList.getServer_time())
				&& et_able_time.getText().toString().trim() == null) {
			isFrist = true;
		}

		// Any other edited state asks before discarding; an untouched screen closes directly.
		if (!isFrist) {

			isSave();
		} else {
			finish();
		}

	}

	/**
	 *  保存
	 */
	protected void saveDate() {
		// Invalid length blocks the request entirely; the user sees the 5–200 hint and stays on
		// the screen.
		if (!isRight) {
			Toast.makeText(CallAbleTimeSetActivity.this, "请输入5到200个字！", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Without an edit since opening, nothing is sent and the screen closes as if saved.
			if (!isFrist) {
				if (NetworkUtils.isConnectInternet(CallAbleTimeSetActivity.this)) {

					String url_setservicetime = HttpUrlComm.url_setservicetime;
					Params params2 = params;
					// Empty or whitespace-only input is sent as an empty string, which the length
					// check allows, so the time can be cleared.
					String servicetimeString2 = StringUtils
							.isEmpty(et_able_time.getText().toString().trim()) ? ""
							: et_able_time.getText().toString().trim();
					Class<Captchar> class1 = Captchar.class;
					Map<String, String> setServiceTime = params2
							.getSetServiceTime(servicetimeString2);
					Response.Listener<Captchar> listener = new Response.Listener<Captchar>() {

						@Override
						public void onResponse(Captchar response) {
							hideProgress();
							// Errno "0" means success and closes the screen; any other errno is
							// shown as the message FeiHuaErrnoNumManage maps it to, and the user
							// stays on the screen.
							if (response != null
									&& response.getErrno().equals("0")) {// errno=0
																			// 表示请求成功
								finish();
							} else {
								Toast.makeText(
										mContext,
										FeiHuaErrnoNumManage
												.getErrnoMsg(response
														.getErrno()),
										Toast.LENGTH_SHORT).show();
							}
						}
					};

					Response.ErrorListener errorListener = new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							hideProgress();
							String loginResult = "网络不给力";
							// Server-side failures get a "server busy" message; every other Volley
							// error falls back to the generic network message.
							if (error instanceof ServerError) {
								loginResult = "服务器繁忙，请稍候再试";
							}
							Toast.makeText(CallAbleTimeSetActivity.this,
									loginResult.toString().trim(),
									Toast.LENGTH_SHORT).show();
							L.d(loginResult.toString().trim());

						}
					};

					GsonRequest<Captchar> setServicetime = new GsonRequest<Captchar>(
							url_setservicetime, class1, setServiceTime,
							listener, errorListener);

					/**
					 * 然后将request对象添加到队列中
					 */

					showProgress();

					// The progress indicator shown just before this is hidden in both the success
					// and error listeners.
					mQueue.add(setServicetime);
				} else {// 当前无网络连接

					Toast.makeText(CallAbleTimeSetActivity.this, "网络不给力",
							Toast.LENGTH_SHORT).show();

				}
			} else {
				finish();
			}
		}
	}

	/**
	 *  初始化加载
	 */
	@Override
	public void initView() {
		// The title is built first; the stored time is then written into the EditText before any
		// watcher is attached, so this initial fill neither clears isFrist nor runs the counter
		// watcher.
		initTitle();
		if (doctorServiceList != null) {// 如果当前方便接听时间信息有数据，显示到界面上。
			et_able_time.setText(doctorServiceList.getServer_time());
			Selection.setSelection(et_able_time.getText(), et_able_time
					.getText().length());
			// Because the counter watcher is not yet attached, the remaining count is set by hand:
			// a stored 20-character trimmed time shows "180".
			tv_count.setText(200
					- doctorServiceList.getServer_time().toString().trim()
							.length() + "");
		}

		// The counter watcher is added before the validation watcher, so both run on every later
		// change.
		limitCount(et_able_time, tv_count, 200);
		/***************************************************** 文本改变事件 */
		et_able_time.addTextChangedListener(new TextWatcher() {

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
				// Example: "abc" is non-empty and has 3 characters, below the lower bound of 5, so
				// isRight becomes false; an empty field keeps isRight true.
				if (!StringUtils.isEmpty(et_able_time.getText().toString()
						.trim())
						&& !StringUtils.stringLengthImputFormatCheck(
								et_able_time.getText().toString().trim(), 5, 200)) {
					isRight = false;
				} else {
					isRight = true;
				}
				// Any change, even one that restores the original text, marks the content as
				// edited; only isNext compares it against the saved value.
				isFrist = false;
			}
		});
	}

	/**
	 *   EditText文本输入提醒
	 */
	public void limitCount(final EditText content, final TextView hasnumTV,
			final int maxNum) {
		content.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts the trimmed length, so leading and trailing spaces do not use up the
				// limit.
				int number = content.getText().toString().trim().length();

				// Shows maxNum minus length: 195 in grey for 5 characters, or "-10" in red for 210
				// characters, so overflow appears as a negative count.
				if (number <= maxNum) {

					hasnumTV.setText(maxNum - number + "");
					hasnumTV.setTextColor(Color.parseColor("#999999"));
				} else if (number > maxNum) {
					hasnumTV.setText(maxNum - number + "");
					hasnumTV.setTextColor(android.graphics.Color.RED);
				}
			}
		});

	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {

	}

}
