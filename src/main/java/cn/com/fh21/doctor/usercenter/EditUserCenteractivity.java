/*
 * Receives or loads the doctor's profile, copies it into local fields and renders them; each row
 * then launches a sub-editor whose answer replaces the matching local field and marks the form
 * changed. initView must run before initData, because initData and fillInData touch the injected
 * views. fillInData runs once the profile is known, either straight from the extra or from the 401
 * reply in MyHandler. save validates the typed fields and posts the local fields; the success
 * reply in MyHandler finishes the screen with RESULT_OK. backClick and the hardware back share one
 * exit path, which uses hasEdits to decide whether to ask first.
 */
package cn.com.fh21.doctor.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.Bank_more;
import cn.com.fh21.doctor.model.bean.Hospital_info;
import cn.com.fh21.doctor.model.bean.LoginUserInfo;
import cn.com.fh21.doctor.model.bean.LoginUserInfomation;
import cn.com.fh21.doctor.sevice.DoctorFactoty;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.ResourceUtils;
import cn.com.fh21.doctor.view.MyToast;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 编辑个人资料: the whole-profile editor. It takes Bundle "user" (LoginUserInfo) from
 * UserCenterActivity, or loads the profile itself (loginuserinfo) when opened without it, as from
 * a message.
 * <p>
 * Each text row opens its sub-editor, which hands the new value back with result code 0 and data
 * (a plain back gives no data): hospital (AlterHosipterActivity), title
 * (ChooseProfessionTitleActivity), introduction / strengths / signature
 * (EditUserCenterPartActivity), payee account (EditorAccountpayeeActivity). Phone, QQ and e-mail
 * are typed here. "保存" sends everything to editordoctor (code 402); the change is then under
 * review.
 */
public class EditUserCenteractivity extends Activity implements OnClickListener {

	/**
	 * These request codes tell onActivityResult which sub-editor answered. They must stay
	 * distinct, since each case writes a different field.
	 */
	private static final int REQUEST_HOSPITAL = 1;
	private static final int REQUEST_PROFESSIONTITLE = 2;
	private static final int REQUEST_INTRODUCE = 3;
	private static final int REQUEST_GOODABLE = 4;
	private static final int REQUEST_SIGNATURE = 5;
	private static final int REQUEST_ACCOUNTPAYEE = 6;

	@ViewInject(R.id.title_bar)
	private TitleBar_layout titleBar_layout;

	@ViewInject(R.id.progress)
	private RelativeLayout progress;

	@ViewInject(R.id.unnet)
	private RelativeLayout unnet;

	@ViewInject(R.id.server_busy)
	private RelativeLayout server_busy;

	@ViewInject(R.id.sv_editusercenter)
	private ScrollView sv_editusercenter;

	@ViewInject(R.id.tv_name)
	private TextView tv_name;

	@ViewInject(R.id.ll_hospiter)
	private LinearLayout ll_hospiter;

	@ViewInject(R.id.rl_professionaltitle)
	private RelativeLayout rl_professionaltitle;

	@ViewInject(R.id.tv_professionaltitle)
	private TextView tv_professionaltitle;

	@ViewInject(R.id.rl_introduction)
	private RelativeLayout rl_introduction;

	@ViewInject(R.id.tv_introductioninfo)
	private TextView tv_introductioninfo;

	@ViewInject(R.id.rl_good)
	private RelativeLayout rl_good;

	@ViewInject(R.id.tv_goodinfo)
	private TextView tv_goodinfo;

	@ViewInject(R.id.rl_signature)
	private RelativeLayout rl_signature;

	@ViewInject(R.id.tv_signatureinfo)
	private TextView tv_signatureinfo;

	@ViewInject(R.id.et_alternativephone)
	private EditText et_alternativephone;

	@ViewInject(R.id.et_qqnumber)
	private EditText et_qqnumber;

	@ViewInject(R.id.et_mailbox)
	private EditText et_mailbox;

	@ViewInject(R.id.rl_baccountpayee)
	private RelativeLayout rl_baccountpayee;

	@ViewInject(R.id.tv_baccountpayeeinfo)
	private TextView tv_baccountpayeeinfo;

	/**
	 * The inflated root, reused as the anchor when the discard popup is shown at the bottom.
	 */
	private View parentView;
	private TextView saveView;
	/**
	 * Built anew by each backClick that finds edits; onDestroy dismisses it if it is still
	 * showing.
	 */
	private PopupWindow pop;
	private LinearLayout ll_popup;
	/**
	 * Created in initView. onStop cancels the requests that MyRequestFilter accepts, and onDestroy
	 * stops the queue.
	 */
	private RequestQueue mQueue = null;

	/**
	 * Null until a profile is known. While it is null, save returns, hasEdits reports false, and
	 * MyHandler's failure case shows the error panels.
	 */
	private LoginUserInfomation loginUserInfomation;
	/**
	 * Working copies. fillInData and the hospital or payee results replace them, and save sends
	 * them as JSON; they start empty so showValues never meets null.
	 */
	private List<Hospital_info> hospital_info = new ArrayList<Hospital_info>();
	private List<Bank_more> bank_more = new ArrayList<Bank_more>();
	/**
	 * Every string field here holds "" rather than null, because each assignment goes through nz;
	 * showText, hasEdits and the save parameters rely on that.
	 */
	private String holderofanoffice = "";
	private String introduce = "";
	private String goodable = "";
	private String signature = "";
	/** The typed fields as loaded, to tell whether leaving would drop an edit. */
	private String more_contact = "";
	private String qq = "";
	private String email = "";
	/** Which hospital row the hospital editor is changing (== size means a new row). */
	private int editingHospital = 0;
	/** Set by any value a sub-editor hands back. */
	private boolean isChanged = false;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initData reads views that initView injects.
		initView();
		initData();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		// requestWindowFeature is only accepted before setContentView, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window pans rather than resizes when the keyboard opens, so the focused field stays
		// in view without reflowing the form.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mQueue = Volley.newRequestQueue(getApplicationContext());
		parentView = getLayoutInflater().inflate(R.layout.activity_editusercenter, null);
		setContentView(parentView);
		// Injection comes after setContentView so the @ViewInject fields resolve against the
		// inflated layout; the listener calls below need them non-null.
		ViewUtils.inject(this);
		setTitlebar();

		rl_professionaltitle.setOnClickListener(this);
		rl_introduction.setOnClickListener(this);
		rl_good.setOnClickListener(this);
		rl_signature.setOnClickListener(this);
		rl_baccountpayee.setOnClickListener(this);
		// A tap on the no-network panel retries the load (see onClick).
		unnet.setOnClickListener(this);
	}

	/**
	 * Title "编辑资料", a "保存" text button on the right, and a back that asks before dropping edits.
	 */
	private void setTitlebar() {
		titleBar_layout.setTitle("编辑资料");
		titleBar_layout.getBack().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backClick();
			}
		});

		saveView = new TextView(this);
		saveView.setText("保存");
		// White is only the fallback: the selector read below replaces it, and if parsing throws,
		// the text stays white.
		saveView.setTextColor(Color.WHITE);
		saveView.setTextSize(ResourceUtils.getXmlDef(this, R.dimen.text_size_32_px));
		saveView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		saveView.setGravity(Gravity.CENTER);
		XmlPullParser xrp = getResources().getXml(R.drawable.text_selector);
		try {
			ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
			saveView.setTextColor(csl);
		} catch (Exception e) {
		}
		// Padding of 15 (converted by DisplayUtil) on each side widens the tap area; with the
		// title bar's right margins cleared, the button reaches the bar's edge.
		saveView.setPadding(DisplayUtil.getPxInt(15, this), 0,
				DisplayUtil.getPxInt(15, this), 0);
		titleBar_layout.setRightMagin(0, 0, 0, 0);
		titleBar_layout.addRightView(saveView);
		saveView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void initData() {
		LoginUserInfo loginUserInfo = null;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			loginUserInfo = (LoginUserInfo) bundle.getSerializable("user");
		}
		// Both the wrapper and its getUserInfo must be non-null to skip the network load; if
		// either is missing, control falls to the load or offline branch.
		if (loginUserInfo != null && loginUserInfo.getUserInfo() != null) {
			loginUserInfomation = loginUserInfo.getUserInfo();
			progress.setVisibility(View.GONE);
			fillInData();
		} else if (NetworkUtils.isConnectInternet(this)) {
			// Opened without the profile (e.g. from a message): load it first.
			sv_editusercenter.setVisibility(View.GONE);
			getData();
		} else {
			// Offline with no profile: only the unnet panel is shown, and a tap on it retries
			// through onClick.
			sv_editusercenter.setVisibility(View.GONE);
			progress.setVisibility(View.GONE);
			unnet.setVisibility(View.VISIBLE);
		}
		DoctorApplication appUtil = DoctorApplication.getInstance();
		// Registers this screen in the application's activity list; onDestroy removes it again.
		appUtil.activities.add(this);
	}

	/**
	 * GET loginuserinfo (401), as UserCenterActivity does.
	 */
	private void getData() {
		// Only the common parameters are sent. The reply reaches MyHandler with what 401, the code
		// passed last here.
		Map<String, String> param = new HashMap<String, String>();
		param = new Params(getApplicationContext()).getCommonParmas(param);
		// No result view or dialog is handed to BaseHandler for this load; MyHandler hides the
		// progress panel itself.
		Handler handler = new MyHandler(this, null, null, false);
		DoctorFactoty.doctorUrlMethod(mQueue, this, HttpUrlComm.url_loginuserinfo,
				param, handler, 401);
	}

	/**
	 * Copies the profile into the editable fields and shows them.
	 */
	private void fillInData() {
		// The form was hidden while loading and is shown here once the data exists.
		sv_editusercenter.setVisibility(View.VISIBLE);
		tv_name.setText(loginUserInfomation.getFrontend_nickname());

		// Fresh lists copy the profile's entries, so set and add in onActivityResult change only
		// this screen's lists, never loginUserInfomation's.
		hospital_info = new ArrayList<Hospital_info>();
		if (loginUserInfomation.getHospital_info() != null) {
			hospital_info.addAll(loginUserInfomation.getHospital_info());
		}
		bank_more = new ArrayList<Bank_more>();
		if (loginUserInfomation.getBank_more() != null) {
			bank_more.addAll(loginUserInfomation.getBank_more());
		}
		holderofanoffice = nz(loginUserInfomation.getHolderofanoffice_name());
		introduce = nz(loginUserInfomation.getIntroduce());
		goodable = nz(loginUserInfomation.getGoodable());
		signature = nz(loginUserInfomation.getSignature());
		// These three are the baseline that hasEdits compares the typed text with. They are set
		// before the EditTexts, so both start out equal.
		more_contact = nz(loginUserInfomation.getMore_contact());
		qq = nz(loginUserInfomation.getQq());
		email = nz(loginUserInfomation.getEmail());

		et_alternativephone.setText(more_contact);
		et_qqnumber.setText(qq);
		et_mailbox.setText(email);

		// Usertype "4" has no payee account, as on the profile screen.
		if ("4".equals(loginUserInfomation.getUsertype())) {
			rl_baccountpayee.setVisibility(View.GONE);
		} else {
			rl_baccountpayee.setVisibility(View.VISIBLE);
		}
		showValues();
	}

	/**
	 * Shows the current values; an empty one reads "未设置".
	 */
	private void showValues() {
		showHospitals();
		showText(tv_professionaltitle, holderofanoffice);
		showText(tv_introductioninfo, introduce);
		showText(tv_goodinfo, goodable);
		showText(tv_signatureinfo, signature);
		// Only the first account is shown, as masked holder name, bank name and card id joined by
		// spaces; e.g. holder "ABC", bank "X" and id "123" give "A** X 123".
		if (bank_more.size() != 0) {
			Bank_more bank = bank_more.get(0);
			tv_baccountpayeeinfo.setText(maskName(bank.getBankcardname()) + " "
					+ nz(bank.getBankname()) + " " + nz(bank.getBankid()));
			tv_baccountpayeeinfo.setTextColor(Color.parseColor("#333333"));
		} else {
			// With no account, showText renders the grey "未设置" placeholder.
			showText(tv_baccountpayeeinfo, "");
		}
	}

	/**
	 * Null or empty shows the grey #999999 placeholder, and anything else shows in #333333; every
	 * value row goes through here, so the colours stay consistent.
	 */
	private void showText(TextView textView, String value) {
		if (TextUtils.isEmpty(value)) {
			textView.setText("未设置");
			textView.setTextColor(Color.parseColor("#999999"));
		} else {
			textView.setText(value);
			textView.setTextColor(Color.parseColor("#333333"));
		}
	}

	/**
	 * One row per hospital ("hospital department"); a tap edits that row. With no hospital, one
	 * "未设置" row adds the first.
	 */
	private void showHospitals() {
		// The rows are rebuilt from scratch on every showValues, so they always match
		// hospital_info after a set or an add.
		ll_hospiter.removeAllViews();
		int size = hospital_info.size();
		// Each row carries its list index, which editHospital uses to replace that entry.
		for (int i = 0; i < size; i++) {
			Hospital_info info = hospital_info.get(i);
			addHospitalRow(nz(info.getHospital_name()) + " " + nz(info.getCid_name()), i, false);
		}
		// The placeholder passes index 0, which equals the empty size, so its tap becomes an add.
		// Once any hospital exists, no placeholder is drawn and taps only replace rows.
		if (size == 0) {
			addHospitalRow("未设置", 0, true);
		}
	}

	private void addHospitalRow(String text, final int index, boolean unset) {
		TextView textView = new TextView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The first row sits flush, and each later row gets a px_20 top margin.
		if (index != 0) {
			params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.px_20), 0, 0);
		}
		textView.setLayoutParams(params);
		textView.setTextSize(ResourceUtils.getXmlDef(this, R.dimen.text_size_32_px));
		// The placeholder grey matches showText; real rows use the hosipter colour.
		textView.setTextColor(unset ? Color.parseColor("#999999") : getResources().getColor(R.color.hosipter));
		textView.setText(text);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// index is final for each row, so each listener edits its own entry even after the
				// loop moves on.
				editHospital(index);
			}
		});
		ll_hospiter.addView(textView);
	}

	private void editHospital(int index) {
		// The index is remembered because the editor's answer arrives later in onActivityResult,
		// which replaces this index or appends when it equals the size. E.g. with an empty list,
		// index 0 equals size 0: the editor opens with two empty extras and its result is
		// appended.
		editingHospital = index;
		String hospital_name = "";
		String cid_name = "";
		if (index < hospital_info.size()) {
			hospital_name = nz(hospital_info.get(index).getHospital_name());
			cid_name = nz(hospital_info.get(index).getCid_name());
		}
		Intent intent = new Intent(this, AlterHosipterActivity.class);
		// AlterHosipterActivity needs both extras non-null.
		intent.putExtra("hospital_name", hospital_name);
		intent.putExtra("cid_name", cid_name);
		startActivityForResult(intent, REQUEST_HOSPITAL);
	}

	/**
	 * Opens EditUserCenterPartActivity: "1" introduction, "2" strengths, "3" signature.
	 */
	private void editPart(String message, String key, String value, int requestCode) {
		// key and value carry the current text, and onActivityResult reads the answer back under
		// the same key.
		Intent intent = new Intent(this, EditUserCenterPartActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("message", message);
		bundle.putString(key, value);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_professionaltitle:
			Intent titleIntent = new Intent(this, ChooseProfessionTitleActivity.class);
			// The current title goes out and comes back under the same "holderofanoffice" key.
			titleIntent.putExtra("holderofanoffice", holderofanoffice);
			startActivityForResult(titleIntent, REQUEST_PROFESSIONTITLE);
			break;
		case R.id.rl_introduction:
			editPart("1", "introduce", introduce, REQUEST_INTRODUCE);
			break;
		case R.id.rl_good:
			editPart("2", "goodable", goodable, REQUEST_GOODABLE);
			break;
		case R.id.rl_signature:
			editPart("3", "signature", signature, REQUEST_SIGNATURE);
			break;
		case R.id.rl_baccountpayee:
			// The payee editor gets no extras; its answer comes back as the Serializable extra
			// "bank_more".
			startActivityForResult(new Intent(this, EditorAccountpayeeActivity.class),
					REQUEST_ACCOUNTPAYEE);
			break;
		case R.id.unnet:
			// A retry swaps the offline panel for the progress panel and loads again. If still
			// offline, only a toast appears and the panel stays.
			if (NetworkUtils.isConnectInternet(this)) {
				unnet.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				getData();
			} else {
				MyToast.makeText(getApplicationContext(), "网络不给力", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The sub-editors return code 0 (RESULT_CANCELED) together with data; a plain back or
		// cancel returns no data.
		if (data == null) {
			return;
		}
		// Each case only updates a local field; nothing is sent until save.
		switch (requestCode) {
		case REQUEST_HOSPITAL:
			Hospital_info info = new Hospital_info();
			info.setHospital_name(data.getStringExtra("hospital_name"));
			info.setCid_name(data.getStringExtra("cid_name"));
			// An index below the size replaces the tapped row, and one equal to the size (the
			// placeholder's 0 on an empty list) appends. E.g. with two hospitals, tapping the
			// second row sets index 1.
			if (editingHospital < hospital_info.size()) {
				hospital_info.set(editingHospital, info);
			} else {
				hospital_info.add(info);
			}
			break;
		case REQUEST_PROFESSIONTITLE:
			// nz turns a missing extra into "", which showValues then renders as "未设置".
			holderofanoffice = nz(data.getStringExtra("holderofanoffice"));
			break;
		case REQUEST_INTRODUCE:
			introduce = nz(data.getStringExtra("introduce"));
			break;
		case REQUEST_GOODABLE:
			goodable = nz(data.getStringExtra("goodable"));
			break;
		case REQUEST_SIGNATURE:
			signature = nz(data.getStringExtra("signature"));
			break;
		case REQUEST_ACCOUNTPAYEE:
			Bank_more bank = (Bank_more) data.getSerializableExtra("bank_more");
			// With no account in the answer, the method returns before isChanged is set, so the
			// form is not marked as changed.
			if (bank == null) {
				return;
			}
			// The profile keeps one payee account.
			bank_more = new ArrayList<Bank_more>();
			bank_more.add(bank);
			break;
		default:
			// Unknown request codes return early and leave isChanged and the rows as they were.
			return;
		}
		// The flag is set even if the value equals the old one, so from now on hasEdits asks
		// before leaving; showValues then redraws every row.
		isChanged = true;
		showValues();
	}

	/**
	 * Checks the typed fields, then POSTs editordoctor (402). hospitalstr and bank_more go as JSON
	 * arrays in the reply's own shape ([{hospital_name, cid_name}], [{bank, bank_type, ...}]);
	 * holderofanoffice is the title text.
	 */
	private void save() {
		// Nothing is sent before a profile is loaded.
		if (loginUserInfomation == null) {
			return;
		}
		String contact = et_alternativephone.getText().toString().trim();
		String qqNum = et_qqnumber.getText().toString().trim();
		String mail = et_mailbox.getText().toString().trim();
		if (!TextUtils.isEmpty(contact) && !contact.matches("[0-9\\-]{7,20}")) {
			MyToast.makeText(getApplicationContext(), "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!TextUtils.isEmpty(qqNum) && !qqNum.matches("[1-9][0-9]{4,11}")) {
			MyToast.makeText(getApplicationContext(), "请输入正确的QQ号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!TextUtils.isEmpty(mail) && !mail.matches("[\\w.+\\-]+@[\\w\\-]+(\\.[\\w\\-]+)+")) {
			MyToast.makeText(getApplicationContext(), "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
			return;
		}
		// Network is checked before the button is disabled, so an offline tap leaves the button
		// usable.
		if (!NetworkUtils.isConnectInternet(this)) {
			MyToast.makeText(getApplicationContext(), "请确保您的网络正常", Toast.LENGTH_SHORT).show();
			return;
		}
		hideKeyboard();
		Gson gson = new Gson();
		// The typed values are sent as trimmed from the fields, not as the loaded baselines. Gson
		// names the JSON keys after the fields of Hospital_info and Bank_more.
		Map<String, String> param = new Params(getApplicationContext()).saveDoctorInfo(
				gson.toJson(hospital_info), holderofanoffice, introduce, goodable,
				signature, contact, qqNum, mail, gson.toJson(bank_more));
		// The handler re-enables the button and toasts the message of a failed save.
		saveView.setEnabled(false);
		progress.setVisibility(View.VISIBLE);
		// saveView goes to BaseHandler as its result view, and the request code passed below
		// selects MyHandler's success case.
		Handler handler = new MyHandler(this, saveView, null, true);
		DoctorFactoty.doctorUrlMethod(mQueue, this, HttpUrlComm.url_editordoctor,
				param, handler, HttpUrlComm.REQUEST_METHOD_EDITORDOCTOR);
	}

	/**
	 * A value returned by a sub-editor always counts as an edit. Otherwise each typed field is
	 * compared, trimmed, with its loaded baseline; e.g. a loaded QQ of "" and a field holding only
	 * spaces is no edit. With no profile loaded there is nothing to lose.
	 */
	private boolean hasEdits() {
		if (isChanged) {
			return true;
		}
		if (loginUserInfomation == null) {
			return false;
		}
		return !more_contact.equals(et_alternativephone.getText().toString().trim())
				|| !qq.equals(et_qqnumber.getText().toString().trim())
				|| !email.equals(et_mailbox.getText().toString().trim());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back takes the same path as the title bar's back and consumes the event, so
		// the default handling never finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Leaves at once when nothing was edited; otherwise asks "退出 / 继续编辑" in the same popup as
	 * the payee editor.
	 */
	private void backClick() {
		hideKeyboard();
		// Without edits the screen closes at once and no popup is built.
		if (!hasEdits()) {
			finish();
			return;
		}
		// A new popup each time; it is full screen and focusable, so it takes input while shown.
		pop = new PopupWindow(this);
		View view = View.inflate(this, R.layout.popupwindow_exiteditor, null);
		pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setContentView(view);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		TextView tv_exit_editor = (TextView) view.findViewById(R.id.tv_exit_editor);
		TextView tv_contiune_editor = (TextView) view.findViewById(R.id.tv_contiune_editor);
		tv_exit_editor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exit drops every edit: the popup is dismissed first, then the screen finishes.
				pop.dismiss();
				finish();
			}
		});
		tv_contiune_editor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				// Continue only closes the popup and stops the slide-in; the fields keep their
				// values.
				ll_popup.clearAnimation();
			}
		});
		// The slide-in is started on the content before the popup is shown at the bottom of
		// parentView.
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
		pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	private void hideKeyboard() {
		View focus = getCurrentFocus();
		// A focused view without a window token is not attached to a window, so there is nothing
		// to hide.
		if (focus != null && focus.getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Keeps the first character of the holder's name, e.g. "ABC" → "A**".
	 */
	private String maskName(String name) {
		// Null or empty gives ""; a single character is kept whole, e.g. "A" gives "A".
		if (TextUtils.isEmpty(name)) {
			return "";
		}
		StringBuilder masked = new StringBuilder(name.substring(0, 1));
		for (int i = 1; i < name.length(); i++) {
			masked.append("*");
		}
		return masked.toString();
	}

	private static String nz(String value) {
		return value == null ? "" : value;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session hooks, paired between onResume and onPause.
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
		if (mQueue != null) {
			// When the screen stops, requests that MyRequestFilter accepts are cancelled.
			mQueue.cancelAll(new MyRequestFilter());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A popup that is still showing is dismissed before the activity goes away.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
		if (mQueue != null) {
			mQueue.stop();
		}
		DoctorApplication appUtil = DoctorApplication.getInstance();
		// Pairs with the add in initData.
		appUtil.activities.remove(this);
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends BaseHandler {

		public MyHandler(Context context, View resultlayout,
				Dialog progressDialog, boolean progressDialogb) {
			super(context, resultlayout, progressDialog, progressDialogb);
		}

		@Override
		public void handleMessage(Message msg) {
			// BaseHandler's own handling runs first for every message.
			super.handleMessage(msg);
			switch (msg.what) {
			case 401:
				// Only a reply that carries user info fills the form; otherwise the progress panel
				// is just hidden.
				progress.setVisibility(View.GONE);
				LoginUserInfo loginUserInfo = (LoginUserInfo) msg.getData().getSerializable("result");
				if (loginUserInfo != null && loginUserInfo.getUserInfo() != null) {
					loginUserInfomation = loginUserInfo.getUserInfo();
					fillInData();
				}
				break;
			case HttpUrlComm.REQUEST_METHOD_EDITORDOCTOR:
				progress.setVisibility(View.GONE);
				// Success clears isChanged, tells the user the change now waits for review, and
				// returns RESULT_OK to the opener before finishing.
				saveView.setEnabled(true);
				isChanged = false;
				MyToast.makeText(getApplicationContext(), "保存成功，请等待审核",
						Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
				break;
			// These codes hide the progress panel. Only while no profile is known does a panel
			// appear: server_busy when resultno is "1001", unnet otherwise.
			case 1000:
			case 1001:
			case 1002:
				progress.setVisibility(View.GONE);
				// Only the first load has no form to return to.
				if (loginUserInfomation == null) {
					if ("1001".equals(resultno)) {
						server_busy.setVisibility(View.VISIBLE);
					} else {
						unnet.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
