/*
 * Screen for publishing, updating or cancelling a stop-visit notice made of an end date and a
 * message of at most 200 characters. onCreate reads an optional existing Info from the intent,
 * builds the title bar with its publish action and the date dialog, then either fills the fields
 * from that Info or shows the "请选择" placeholder. Date changes keep timeLong (seconds) and the
 * end-time label in step. addOrUpdate validates the fields, moves the end to 23:59:59 of the
 * chosen day and posts it, with isDelete "0" to publish and "1" to cancel. isWrited decides
 * whether leaving needs a confirmation.
 */
package cn.com.fh21.doctor.ui.activity.visit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.Info;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.ClickHelperUtils;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.ResourceUtils;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.view.MyAlertDialog;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 设置停诊
 * 
 */
@ContentView(R.layout.activity_stop_visit)
public class StopVisit extends BaseActivity implements DatePicker.OnDateChangedListener {
	/**
	 * 标记是否已有停诊信息
	 */
	private boolean flag;
	/**
	 * The notice passed in by the caller; null when creating a new one, and cleared after a
	 * successful request.
	 */
	private Info info;
	private DatePicker datePicker;
	private Dialog dateDialog;
	/**
	 * The picker's date as yyyy-MM-dd text, rewritten on every onDateChanged.
	 */
	private String dateTime;
	/**
	 * Chosen end date in seconds since the epoch; addOrUpdate derives both the past-date check and
	 * the sent end time from it.
	 */
	private long timeLong = 0;
	private InputMethodManager manager;
	/**
	 * 是否编辑
	 */
	private boolean isEdit = false;
	/**
	 * 结束时间
	 */
	@ViewInject(R.id.tv_stopVisit_timeUp)
	private TextView tv_endTime;
	/**
	 * 停诊信息
	 */
	@ViewInject(R.id.ed_stopVisit)
	private EditText ed_stopMsg;
	/**
	 * 取消停诊按钮
	 */
	@ViewInject(R.id.btn_cancel_visit)
	private Button btn_cancel;
	/**
	 * 时间箭头图标
	 */
	@ViewInject(R.id.img_stopVisit_time)
	private ImageView img_more;
	/**
	 * 字数限制
	 */
	@ViewInject(R.id.tv_textNum)
	private TextView tv_textNum;
	/**
	 * Limit used by the remaining-characters counter; it matches the 200 check in addOrUpdate.
	 */
	private int textNum = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData(Bundle) must run before initView, because the date dialog set up in initView
		// reads flag and info to choose the picker's starting date. initView also writes the
		// picker date into the label, so the else branch then overwrites it with the placeholder
		// that isWrited and addOrUpdate compare against.
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		manager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		initData(savedInstanceState);
		initView();
		if (flag) {
			initData();
		} else {
			tv_endTime.setText("请选择");
			tv_endTime.setTextColor(getResources().getColor(R.color.gray));
		}
	}

	/**
	 * Opening the dialog sets isEdit, so leaving afterwards asks for confirmation even if nothing
	 * changed. If the label still shows the placeholder, it is filled with today and timeLong
	 * becomes the current second.
	 */
	@OnClick(R.id.tv_stopVisit_timeUp)
	public void timeClick(View v) {
		isEdit = true;
		manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
		dateDialog.show();
		if ("请选择".equals(tv_endTime.getText().toString())) {
			String time = TimeUtil.getStrTime(System.currentTimeMillis() / 1000
					+ "");
			tv_endTime.setText(time);
			tv_endTime.setTextColor(getResources().getColor(R.color.black));
			timeLong = System.currentTimeMillis() / 1000;
		}
	}
	/**
	 * Same behaviour as timeClick, for the arrow icon beside the label.
	 */
	@OnClick(R.id.img_stopVisit_time)
	public void timeImgClick(View v) {
		isEdit = true;
		manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
		dateDialog.show();
		if ("请选择".equals(tv_endTime.getText().toString())) {
			String time = TimeUtil.getStrTime(System.currentTimeMillis() / 1000
					+ "");
			tv_endTime.setText(time);
			tv_endTime.setTextColor(getResources().getColor(R.color.black));
			timeLong = System.currentTimeMillis() / 1000;
		}
	}

	@Override
	public void initView() {
		// Stores the parent of the layout_id view in the inherited rootView field before the title
		// and date dialog are built.
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		initTitle();
		dateTimePicKDialog();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// 获取停诊内容
		info = (Info) getIntent().getBundleExtra("Visit").getSerializable(
				"stopVist");
		// A non-null Info means an existing notice, so only then is the cancel button shown.
		if (info != null) {
			flag = true;
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setEnabled(true);
		} else {
			flag = false;
			btn_cancel.setVisibility(View.GONE);
		}
		ed_stopMsg.addTextChangedListener(new TextWatcher() {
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
				// Remaining count uses the trimmed length, e.g. 205 characters typed gives -5
				// shown in red, while 150 gives 50 in black.
				int number = textNum - s.toString().trim().length();
				if (number < 0) {
					tv_textNum.setTextColor(Color.RED);
				} else {
					tv_textNum.setTextColor(Color.BLACK);
				}
				tv_textNum.setText(number + "");
			}
		});

	}

	/**
	 * 有停诊内容回填
	 */
	private void initData() {
		// The stored end time goes through TimeUtil.getStrTime, the same conversion isWrited uses,
		// so an untouched label compares equal there.
		String endtime = info.getEndtime();
		String format = TimeUtil.getStrTime(endtime);
		tv_endTime.setText(format);
		tv_endTime.setTextColor(getResources().getColor(R.color.black));
		ed_stopMsg.setText(info.getContent());
	}

	@OnClick(R.id.btn_cancel_visit)
	public void cancle(View v) {
		// Cancelling needs a connection; after "是" it sends isDelete "1". addOrUpdate still
		// requires a date and a non-empty message, but skips the past-date check for "1".
		manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		if (NetworkUtils.isConnectInternet(mContext)) {
			final MyAlertDialog myDialog = new MyAlertDialog(this,
					0, "是", "否", true);
			myDialog.setTitle("");
			myDialog.setMessage("您要取消已发布的停诊信息？");
			myDialog.setPositiveButton("是", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
					addOrUpdate("1");
				}
			});
			myDialog.setNegativeButton("否", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
		} else {
			Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 处理返回按钮
	 */
	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		// Only the first, non-repeated back press is handled: it asks for confirmation when
		// isWrited is true and otherwise leaves directly.
		if (key == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isWrited()) {
				backClick();
			} else {
				onBackPressed();
			}
		}
		return false;
	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> next) {
	}

	/**
	 * 判断是否编辑过
	 * 
	 * @return
	 */
	private boolean isWrited() {
		// For an existing notice, any difference in label text or trimmed message counts as
		// edited. For a new one, anything other than placeholder plus empty message does. When the
		// fields match, the result falls back to isEdit, which opening the date dialog sets.
		String time = tv_endTime.getText().toString();
		String msg = ed_stopMsg.getText().toString().trim();
		if (flag) {// 已有停诊信息
			String endTimeText = TimeUtil.getStrTime(info.getEndtime());
			String content = info.getContent();
			if (time.equals(endTimeText) && msg.equals(content)) {
				return isEdit;
			} else {
				return true;
			}
		} else {// 新增停诊信息
			if ((time.equals("请选择")) && (msg.equals(""))) {
				return isEdit;
			} else {
				return true;
			}
		}
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		TitleBar_layout titleLayout = (TitleBar_layout) findViewById(R.id.layout_title);
		titleLayout.setTitle("设置停诊");
		titleLayout.setBackgroundResource(R.drawable.top_button_selector);
		titleLayout.getBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back is ignored while ClickHelperUtils reports a fast repeat click, which keeps
				// one tap from opening the confirmation twice.
				manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				if (!ClickHelperUtils.isFastClick()) {
					if (isWrited()) {
						backClick();
					} else {
						onBackPressed();
					}
				}
			}
		});
		TextView finishText;
		finishText = new TextView(this);
		finishText.setText("发布");
		finishText.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		finishText.setLayoutParams(params);
		// The text colour comes from the text_selector XML; if it fails to load, the exception is
		// swallowed and the default colour stays.
		XmlPullParser xrp = getResources().getXml(R.drawable.text_selector);
		try {
			ColorStateList csl = ColorStateList.createFromXml(getResources(),
					xrp);
			finishText.setTextColor(csl);
		} catch (Exception e) {
		}
		finishText.setTextSize(ResourceUtils.getXmlDef(getApplicationContext(),
				R.dimen.text_size_32_px));
		finishText.setPadding(DisplayUtil.getPxInt(10.0F, this), 0,
				DisplayUtil.getPxInt(10.0F, this), 0);
		titleLayout.setRightMagin(0, 0, 0, 0);
		titleLayout.addRightView(finishText);
		titleLayout.setId(1);
		finishText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Publishing an unchanged existing notice sends nothing and just leaves; new
				// notices are always sent as isDelete "0" after the network and fast-click checks.
				if (!NetworkUtils.isConnectInternet(mContext)) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
				} else {
					if (!ClickHelperUtils.isFastClick()) {
						if (flag) {
							boolean is = isWrited();
							if (is) {
								// 更新停诊信息
								addOrUpdate("0");
							} else {
								onBackPressed();
							}
						} else {
							// 新增停诊信息
							addOrUpdate("0");
						}
					}
				}
			}

		});
	}

	/**
	 * 初始化日期控件
	 */
	public void dateTimePicKDialog() {
		// The "完成" button has an empty handler, so it only closes the dialog; the label is already
		// updated by onDateChanged as the picker moves.
		LinearLayout dateTimeLayout = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.dialog_date, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		initDatePicker();

		dateDialog = new AlertDialog.Builder(this)
				.setView(dateTimeLayout)
				.setPositiveButton("完成",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {// 点击确定按钮事件

							}
						}).create();

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// onDateChanged ignores its arguments and reads the picker itself, so this call just
		// copies the picker's starting date into timeLong, dateTime and the label.
		onDateChanged(null, 1, 2, 5);

	}

	private void initDatePicker() {
		Calendar calendar = Calendar.getInstance();
		if (flag) {
			// The stored end time is a seconds string, hence the multiplication by 1000; the
			// zero-based month from Calendar matches what DatePicker expects.
			calendar.setTime(new Date(Long.parseLong(info.getEndtime()) * 1000));
		} else {
			calendar.setTime(new Date(System.currentTimeMillis()));
		}
		datePicker
				.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH), this);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// getInstance keeps the current time of day and only the date fields are replaced. A date
		// picked at 14:30 therefore yields that day at 14:30; addOrUpdate later moves it to
		// 23:59:59.
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		dateTime = sdf.format(calendar.getTime());
		Date time = calendar.getTime();
		timeLong = time.getTime() / 1000;
		tv_endTime.setText(dateTime);
		tv_endTime.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * 添加或者更新停诊
	 * */
	private void addOrUpdate(final String isDelete) {
		// Checks run in order: placeholder date, then empty trimmed message, then trimmed length
		// over 200. Only the first failure is reported.
		if (tv_endTime.getText().toString().equals("请选择")) {
			Toast.makeText(mContext, "请选择有效期!", Toast.LENGTH_SHORT).show();
		} else if (("".equals(ed_stopMsg.getText().toString().trim()))) {
			Toast.makeText(mContext, "请输入停诊信息", Toast.LENGTH_SHORT).show();
		} else if (ed_stopMsg.getText().toString().trim().length() > 200) {
			Toast.makeText(mContext, "最多可输入200个字！",
					Toast.LENGTH_SHORT).show();
		} else {
			// 发布时停诊日期不能早于今天
			String nowSeconds = System.currentTimeMillis() / 1000 + "";
			// Both sides are formatted to day text before comparing, so a time earlier on the
			// current day is not rejected. A positive bigOrSmall result blocks only publishing
			// ("0").
			String nowTime = TimeUtil.getStrTime(nowSeconds);

			String chosenSeconds = timeLong + "";
			String chosenTime = TimeUtil.getStrTime(chosenSeconds);

			int result = TimeUtil.bigOrSmall(nowTime, chosenTime);

			if (isDelete.equals("0") && result > 0) {
				Toast.makeText(mContext, "停诊时间不能小于当前时间！", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 结束时间取所选日期的 23:59:59
				String timer = timeLong + "";
				// The chosen day is rebuilt as text with " 23-59-59" appended. It is parsed with a
				// pattern that also uses hyphens in the time part, so the notice lasts to the end
				// of that day.
				String times = TimeUtil.getStrTime(timer);
				String t = times + " 23-59-59";
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH-mm-ss");
				Date date = null;
				try {
					date = sdf.parse(t);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				long finalTime = date.getTime();
				showProgress();
				// An id of "0" is sent for a new notice, otherwise the existing id; the message
				// goes untrimmed and the end time in seconds.
				Map<String, String> addStopVisit = params.getAddStopVisit("",
						flag ? info.getId() : "0", finalTime / 1000 + "",
						ed_stopMsg.getText().toString(), isDelete);
				Response.Listener<Captchar> success = new Response.Listener<Captchar>() {

					@Override
					public void onResponse(Captchar response) {
						hideProgress();
						// Errno "0" means success: a toast matching the action is shown, the
						// screen is left, and info is cleared. Any other errno is shown through
						// FeiHuaErrnoNumManage.
						if (response == null) {
							Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT)
									.show();
						} else {
							String errno = response.getErrno();
							if (!"0".equals(errno)) {
								Toast.makeText(
										mContext,
										FeiHuaErrnoNumManage.getErrnoMsg(errno),
										Toast.LENGTH_SHORT).show();
							} else {
								hideProgress();
								if (isDelete.equals("0")) {
									Toast.makeText(mContext, "发布成功！",
											Toast.LENGTH_SHORT).show();
								} else if (isDelete.equals("1")) {
									Toast.makeText(mContext, "取消停诊成功！",
											Toast.LENGTH_SHORT).show();
								}

								// 返回上一页
								onBackPressed();
								info = null;
							}

						}
					}
				};

				Response.ErrorListener errorListener = new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						hideProgress();
						// The default message depends on the action. It is replaced for
						// ServerError, TimeoutError and HttpOkErrorNoError.
						String errmsg = "";
						if (isDelete.equals("0")) {
							errmsg = "发布失败！";
						} else if (isDelete.equals("1")) {
							errmsg = "取消停诊失败！";
						}
						if (error instanceof ServerError) {
							errmsg = "服务器繁忙，请稍候再试";
						} else if (error instanceof TimeoutError) {
							errmsg = "网络不给力";
						} else if (error instanceof HttpOkErrorNoError) {
							errmsg = "网络不给力";
						}
						Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT)
								.show();
					}

				};
				// The request is queued on the inherited mQueue; both listeners call hideProgress
				// to end the progress shown before sending.
				GsonRequest<Captchar> finishRequest = new GsonRequest<Captchar>(
						Request.Method.POST,
						HttpUrlComm.url_getaddstopvisit,
						Captchar.class, addStopVisit, success, errorListener);
				// 添加到请求队列
				mQueue.add(finishRequest);
			}
		}
	}

	/*
	 * 放弃编辑确认框
	 */
	protected void backClick() {
		// "放弃" leaves the screen without saving; "继续编辑" only dismisses the dialog and keeps the
		// entered values.
		final MyAlertDialog myDialog = new MyAlertDialog(this,
				0, "放弃", "继续编辑", true);
		myDialog.setTitle("");
		myDialog.setMessage("确定放弃本次编辑");
		myDialog.setPositiveButton("放弃", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StopVisit.this.onBackPressed();

			}
		});
		myDialog.setNegativeButton("继续编辑", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();

			}
		});
	}
}
