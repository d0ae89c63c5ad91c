/*
 * Lets a doctor edit an answer already posted and, when one exists, its suggestion, within a
 * length range passed in by the caller. onCreate reads the question id, the original texts and the
 * min/max bounds from the launching intent, then fills the edit boxes and live remaining-character
 * counters. commitAnswer checks the trimmed lengths and sends them through DoctorFactoty with
 * request code 304. MyHandler puts the edited answer into the shared result intent and finishes.
 * The cancel button finishes at once when nothing changed and otherwise asks for confirmation,
 * while back always asks.
 */
package cn.com.fh21.doctor.picask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.sevice.DoctorFactoty;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.view.MyAlertDialog;
import cn.com.fh21.doctor.view.ProgressDialogFlower;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

@ContentView(R.layout.activity_updata_answer)
@SuppressLint("HandlerLeak")
public class UpdateAnswerActivity extends Activity {
	/**
	 * Created in onCreate; its requests are cancelled through MyRequestFilter in onStop, and the
	 * queue is stopped in onDestroy.
	 */
	private RequestQueue mQueue=null;
	@ViewInject(R.id.tv_count)
	private TextView tv_count;
	@ViewInject(R.id.suggest_count)
	private TextView suggest_count;
	@ViewInject(R.id.et_edit_usecenter)
	private EditText et_edit_usecenter;
	@ViewInject(R.id.et_edit_suggest)
	private EditText et_edit_suggest;
	@ViewInject(R.id.frist_et)
	private RelativeLayout frist_et;
	@ViewInject(R.id.two_rl)
	private RelativeLayout two_rl;
	@ViewInject(R.id.commit_answer_tv)
	private TextView commit_answer_tv;
	@ViewInject(R.id.cancle_answer_tv)
	private TextView cancle_answer_tv;
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	private String answerContent;
	private String suggestContent;
	private Context ct;
	/**
	 * Result intent shared by the cancel path, the confirmation dialog and MyHandler. Every path
	 * sets RESULT_CANCELED, so the caller tells an edit from a cancel by the isUpdateAnsewr extra.
	 */
	private Intent data;
	private String questionId;
	private Dialog progressDialog;
	/**
	 * Original answer followed by the original suggestion, which cancleAnswer compares against the
	 * current texts to decide whether anything was edited.
	 */
	private String updatBeforStr;
	/**
	 * Kept as strings and parsed with Integer.parseInt at every use, so a missing or non-numeric
	 * extra throws when first parsed.
	 */
	private String modifyMin,modifyMax;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		mQueue =Volley.newRequestQueue(getApplicationContext()); 
		ct = this;
		data = new Intent();
		questionId = getIntent().getStringExtra("questionId");
		answerContent = getIntent().getStringExtra("answerContent");
		suggestContent = getIntent().getStringExtra("suggestContent");
		updatBeforStr = answerContent+suggestContent;
		modifyMin = getIntent().getStringExtra("modifyMin");
		modifyMax = getIntent().getStringExtra("modifyMax");
		et_edit_usecenter.setHint("请输入"+modifyMin+"-"+modifyMax+"个文字");
		progressDialog = ProgressDialogFlower.createProgressDialog(this,1, R.drawable.flower, false);
		
		// With no original answer, the counter stays unset and no watcher is attached to the
		// answer box.
		if (!TextUtils.isEmpty(answerContent)) {
			int size = answerContent.length();
			// Remaining count from the untrimmed original, clamped at zero; with modifyMax "500"
			// and a 520-character answer, leave is -20 and shows as 0.
			int leave = Integer.parseInt(modifyMax) - size;
			if (leave < 0) {
				leave = 0;
			}
			tv_count.setText(leave + "");
			// The watcher is attached before setText, so setText fires afterTextChanged. That
			// recomputes the counter from the trimmed length and can turn it negative and red.
			limitCount(et_edit_usecenter, 500, tv_count);
			et_edit_usecenter.setText(answerContent);
			// Puts the cursor after the prefilled text.
			et_edit_usecenter.setSelection(size);
		}

		if (!TextUtils.isEmpty(suggestContent)) {
			// The suggestion box is hidden by default and only shown when the caller passed a
			// non-empty suggestion.
			two_rl.setVisibility(View.VISIBLE);
			et_edit_suggest.setHint("请输入"+modifyMin+"-"+modifyMax+"个文字");
			int size = suggestContent.length();
			int leave = Integer.parseInt(modifyMax) - size;
			if (leave < 0) {
				leave = 0;
			}
			suggest_count.setText(leave + "");
			limitCount(et_edit_suggest, 500, suggest_count);
			et_edit_suggest.setText(suggestContent);
			et_edit_suggest.setSelection(size);
		}
		
		DoctorApplication appUtil = DoctorApplication.getInstance();
		// Paired with the removal in onDestroy so the application-wide activity list does not keep
		// this screen.
		appUtil.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mQueue != null) {
			mQueue.stop();
		}
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.remove(this);
	}

	@OnClick(R.id.commit_answer_tv)
	public void commitAnswer(View v) {
		// Validation runs on trimmed text in this order: answer below min, answer above max, then
		// suggestion below and above. The first failure shows a toast and sends nothing. With min
		// 10, an 8-character answer stops here even if the suggestion is valid.
		if (NetworkUtils.isConnectInternet(this)) {
			// 上传修改回答内容
			if(!TextUtils.isEmpty(suggestContent)){
				//有建议
				int number = et_edit_usecenter.getText().toString().trim()
						.length();
				int suggestNumber = et_edit_suggest.getText().toString().trim().length();
				if (number < Integer.parseInt(modifyMin)) {
					Toast.makeText(ct, "请输入回答"+modifyMin+"-"+modifyMax+"个文字", Toast.LENGTH_SHORT)
							.show();
				} else if (number > Integer.parseInt(modifyMax)) {
					Toast.makeText(ct, "请输入回答"+modifyMin+"-"+modifyMax+"个文字", Toast.LENGTH_SHORT)
							.show();
				} else if(suggestNumber < Integer.parseInt(modifyMin)){
					Toast.makeText(ct, "请输入建议"+modifyMin+"-"+modifyMax+"个文字", Toast.LENGTH_SHORT).show();
				}else if(suggestNumber > Integer.parseInt(modifyMax)){
					Toast.makeText(ct, "请输入建议"+modifyMin+"-"+modifyMax+"个文字", Toast.LENGTH_SHORT).show();
				}else {
					Params parmas = new Params(this);
					MyHandler handler = new MyHandler(this, commit_answer_tv,
							progressDialog, false);
					// The button is disabled and the progress dialog shown before the request.
					// MyHandler enables the button again on success and on any non-"0" result.
					commit_answer_tv.setEnabled(false);
					progressDialog.show();
					// Request code 304 must match the case in MyHandler.handleMessage, which
					// finishes the screen.
					DoctorFactoty.doctorUrlMethod(this.mQueue, ct,
							HttpUrlComm.url_answeredit,
							parmas.getAnswerEditParmas(questionId, et_edit_usecenter.getText().toString().trim(), et_edit_suggest.getText().toString().trim()),
							handler, 304);
				}
				
			}else{
				//没有建议
				int number = et_edit_usecenter.getText().toString().trim()
						.length();
				if (number < Integer.parseInt(modifyMin)) {
					Toast.makeText(ct, "请输入回答"+modifyMin+"-"+modifyMax+"个文字", Toast.LENGTH_SHORT)
							.show();
				} else if (number > Integer.parseInt(modifyMax)) {
					Toast.makeText(ct, "请输入回答"+modifyMin+"-"+modifyMax+"个文字", Toast.LENGTH_SHORT)
							.show();
				} else {
					Params parmas = new Params(this);
					MyHandler handler = new MyHandler(this, commit_answer_tv,
							progressDialog, false);
					commit_answer_tv.setEnabled(false);
					progressDialog.show();
					// Without an original suggestion the suggestion parameter is sent as an empty
					// string.
					DoctorFactoty.doctorUrlMethod(this.mQueue, ct,
							HttpUrlComm.url_answeredit,
							parmas.getAnswerEditParmas(questionId, et_edit_usecenter.getText().toString().trim(), ""),
							handler, 304);
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}

	@OnClick(R.id.cancle_answer_tv)
	public void cancleAnswer(View v) {
		String answerText = et_edit_usecenter.getText().toString().trim();
		String suggestText = et_edit_suggest.getText().toString().trim();
		// Trimmed current texts joined the same way as updatBeforStr. When equal, the original
		// answer goes back with isUpdateAnsewr false and no prompt is shown.
		if(updatBeforStr.equals(answerText+suggestText)){
			data.putExtra("answerContentAfter", answerContent);
			data.putExtra("isUpdateAnsewr", false);
			setResult(Activity.RESULT_CANCELED, data);
			finish();		
		}else{
			showPop();
		}
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends BaseHandler {
		public MyHandler(Context context) {
			super(context);
		}

		public MyHandler(Context context, View view, Dialog progressDialog,
				boolean dialogflag) {
			super(context, view, progressDialog, dialogflag);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 304:
				// Returns the trimmed edited answer with isUpdateAnsewr true so the caller can
				// show the new text.
				data.putExtra("answerContentAfter", et_edit_usecenter.getText().toString().trim());
				data.putExtra("isUpdateAnsewr", true);
				setResult(Activity.RESULT_CANCELED, data);
				progressDialog.dismiss();
				commit_answer_tv.setEnabled(true);
				finish();
				break;
			default:
				break;
			}

			// Any result other than "0" enables the button again. Only the codes listed get a
			// message, so other codes leave the user without a toast.
			if (!"0".equals(resultno)) {
				if ("1002".equals(resultno)) {
					Toast.makeText(ct, "网络不给力", Toast.LENGTH_SHORT).show();
				} else if ("1001".equals(resultno)) {
					Toast.makeText(ct, "网络不给力", Toast.LENGTH_SHORT).show();
				} else if ("10823".equals(resultno)) {
					Toast.makeText(ct, "超过24小时不能修改回答\u200b", Toast.LENGTH_SHORT)
							.show();
				} else if ("10822".equals(resultno)) {
					Toast.makeText(ct, "修改回答失败 \u200b", Toast.LENGTH_SHORT).show();
				}
				commit_answer_tv.setEnabled(true);
			}
		}
	}

	/**
	 * Hides the keyboard first, then builds the confirmation dialog. Choosing "取消编辑" discards the
	 * edits and returns the original answer with isUpdateAnsewr false. Choosing "继续编辑" only closes
	 * the dialog.
	 */
	private void showPop() {
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(getCurrentFocus()
		.getApplicationWindowToken(), 2); // 隐藏键盘
		final MyAlertDialog myDialog = new MyAlertDialog(this,
				0, "取消编辑",
				"继续编辑", true);
		myDialog.setTitle("");
		myDialog.setMessage("确定取消本次编辑？");
		myDialog.setPositiveButton("取消编辑", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				data.putExtra("answerContentAfter", answerContent);
				data.putExtra("isUpdateAnsewr", false);
				setResult(Activity.RESULT_CANCELED, data);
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
	 * 限制字数
	 * 
	 * @param content
	 * @param num
	 */
	public void limitCount(final EditText content, final int num, final TextView rangeText) {
		// Keeps rangeText showing modifyMax minus the trimmed length after every change. The num
		// argument plays no part in the count.
		content.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				
				// Trimmed length, matching what commitAnswer checks. With max 500, 480 characters
				// show "20" in grey, and 510 characters show "-10" in red.
				int number = content.getText().toString().trim().length();
				if (number <= Integer.parseInt(modifyMax)) {
					rangeText.setText(Integer.valueOf(Integer.parseInt(modifyMax) - number) + "");
					rangeText.setTextColor(Color.parseColor("#999999"));
				} else if (number > Integer.parseInt(modifyMax)) {
					rangeText.setText(Integer.valueOf(Integer.parseInt(modifyMax) - number) + "");
					rangeText.setTextColor(Color.RED);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(mQueue!=null){
		// Drops pending requests when the screen stops, so replies do not arrive for a hidden
		// screen.
		mQueue.cancelAll(new MyRequestFilter());
		}
		onTrimMemory(TRIM_MEMORY_RUNNING_MODERATE); 
	}
	
	@Override
	public void onBackPressed() {
		// Back always shows the confirmation dialog, even when nothing was edited, unlike the
		// cancel button.
		showPop();
	}
}
