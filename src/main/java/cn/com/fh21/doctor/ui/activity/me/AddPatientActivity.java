/*
 * Lets a doctor invite patients in three ways: a stored QR code image, a share link sent through
 * UmengShare, or an SMS to a phone number that is typed in or picked from the contacts app.
 * initView loads profile text and links from shared preferences and wires the listeners; initData
 * then builds the share helper and the share image. The SMS path validates the number, shows the
 * inherited spinner and queues a GsonRequest on the inherited Volley queue. Both of its callbacks
 * hide the spinner and show a toast. A contact pick comes back through onActivityResult, which
 * writes the number it finds into the input field.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.config.FeiHuaIAskConfig;
import cn.com.fh21.doctor.model.bean.SendSMS;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.UmengShare;
import cn.com.fh21.doctor.utils.VerifyCheck;
import cn.com.fh21.doctor.view.FeiHuaAlertDialog;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

public class AddPatientActivity extends BaseActivity implements	View.OnClickListener {
	@ViewInject(R.id.titlebar_addpatient)
	private TitleBar_layout titlebar_addpatient;
	@ViewInject(R.id.tv_qqshare_addpaty)
	private TextView tv_qqshare_addpaty;
	@ViewInject(R.id.sl_add_patient)
	private ScrollView sl_add_patient;
	@ViewInject(R.id.tv_wxshare_addpaty)
	private TextView tv_wxshare_addpaty;
	@ViewInject(R.id.iv_twocode_addpaty)
	private ImageView iv_twocode_addpaty;
	@ViewInject(R.id.tv_userinfo_addpaty)
	private TextView tv_userinfo_addpaty;
	@ViewInject(R.id.tv_hint_addPaty)
	private TextView tv_hint_addPaty;
	
	private UmengShare share;
	private UMImage localImage;
	@ViewInject(R.id.et_contact_addpaty)
	private EditText et_contact_addpaty;
	@ViewInject(R.id.iv_addcontact_addpaty)
	private ImageView iv_addcontact_addpaty;
	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	final static int PICK_CONTACT = 1;
	@ViewInject(R.id.btn_add_addpaty)
	private Button btn_add_addpaty;

	/**
	 * Read once in initView from shared preferences; each defaults to an empty string when absent.
	 */
	private String shareUrl;
	private String backend_nickname;
	private String cid_name;
	private String holderofanoffice_name;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData(savedInstanceState);
	}

	public void initView() {
		setContentView(R.layout.activity_add_patient);
		ViewUtils.inject(this);
		// Looked up only after setContentView and injection, because findViewById needs the
		// inflated layout. rootView is an inherited field.
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		titlebar_addpatient.setTitle(R.string.add_patient);
		cid_name = SharedPrefsUtil.getValue(mContext, "cid_name", "");
		shareUrl = SharedPrefsUtil.getValue(mContext,"wap_qrcode_url", "");
		backend_nickname = SharedPrefsUtil.getValue(mContext,"backend_nickname", "");
		holderofanoffice_name = SharedPrefsUtil.getValue(mContext,"holderofanoffice_name", "");
		// Html.fromHtml renders the font tag, turning the marked phrase red.
		String  hint="以下三种方法均<font color='#ff3b30'>不会泄露</font>您的微信及手机号";
		tv_hint_addPaty.setText(Html.fromHtml(hint));
		// Missing preference values come back empty, so a doctor with no stored title or
		// department shows the nickname followed by two spaces.
		tv_userinfo_addpaty.setText(backend_nickname + " "
				+ holderofanoffice_name + " " + cid_name);
		// Loads the invite QR code from the stored URL into the image view, using the inherited
		// request queue.
		new GetQrCode(mContext,SharedPrefsUtil.getValue(mContext, "invitepatientqrcode", ""),
				iv_twocode_addpaty,GetQrCode.CREATE_PATIENT,mQueue).getQrCode();
		
		btn_add_addpaty.setOnClickListener(this);
		tv_qqshare_addpaty.setOnClickListener(this);
		tv_wxshare_addpaty.setOnClickListener(this);
		iv_addcontact_addpaty.setOnClickListener(this);
		et_contact_addpaty.addTextChangedListener(new TextWatcher() {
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
				// Enabled only at exactly 11 characters once the ends are trimmed. Inner spaces
				// still count, so "138 0000 0000" (13 characters) keeps the button disabled.
				// Sending checks the number again with VerifyCheck.
				if(s.toString().trim().length()==11){
					btn_add_addpaty.setEnabled(true);
				}else{
					btn_add_addpaty.setEnabled(false);
				}
			}

		});
		sl_add_patient.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard on any touch. Returning false lets the scroll view still
				// handle the gesture.
				closeSoftInputMethod(v);
				return false;
			}
		});
	}

	
	/**
	 * savedInstanceState is ignored: the share helper and the launcher-icon share image are
	 * rebuilt on every creation.
	 */
	public void initData(Bundle savedInstanceState) {
		share = new UmengShare(mContext, this);
		localImage = new UMImage(mContext, R.drawable.ic_launcher);
	}

	public void onClick(View v) {
		String eventId = "my_patient_end";
		switch (v.getId()) {
		case R.id.btn_add_addpaty:
			sendSmsToContact();
			// Recorded after sendSmsToContact returns, whether or not a request was queued.
			MobclickAgent.onEvent(this, eventId);
			break;
		case R.id.iv_addcontact_addpaty:// 添加通讯录
			addPhoneFromContacts();
			break;
		case R.id.tv_qqshare_addpaty:
			MobclickAgent.onEvent(this, eventId);
			// The QQ and WeChat cases differ only in the last argument passed to doShare, 0 or 2.
			// The title is the nickname plus a fixed suffix.
			share.doShare(shareUrl, backend_nickname+FeiHuaIAskConfig.SHARE_TO_PATIENT_TITLE, FeiHuaIAskConfig.SHARE_TO_PATIENT_CONTENT, localImage, 0);
			
			break;
		case R.id.tv_wxshare_addpaty:
			MobclickAgent.onEvent(this, eventId);
			share.doShare(shareUrl, backend_nickname+FeiHuaIAskConfig.SHARE_TO_PATIENT_TITLE, FeiHuaIAskConfig.SHARE_TO_PATIENT_CONTENT, localImage, 2);
			break;
		}
	}

	/** 发送短信到通讯录 */
	private void sendSmsToContact() {
		// Trimmed here as in the watcher, so surrounding spaces never reach validation or the
		// request.
		final String phoneNumber = et_contact_addpaty.getText().toString()
				.trim();
		if (!VerifyCheck.isMobilePhoneVerify(phoneNumber)) {
			Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		} else {
			GsonRequest<SendSMS> gsonRequest = new GsonRequest<SendSMS>(
					HttpUrlComm.url_sendsms,
					SendSMS.class,
					params.getSendSMS(phoneNumber,
							FeiHuaIAskConfig.SEND_SMS_PATIENT, null),
					new Response.Listener<SendSMS>() {
						@Override
						public void onResponse(SendSMS response) {
							hideProgress();
							// Success means a non-null body whose errno is the string "0". A null
							// body shows the busy message, and any other errno shows the text
							// FeiHuaErrnoNumManage maps for it.
							if (response != null
									&& "0".equals(response.getErrno())) {
								Toast.makeText(mContext, "发送成功",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										mContext,
										response == null
												? getResources().getString(
														R.string.service_busy_try_again_later)
												: FeiHuaErrnoNumManage.getErrnoMsg(response
														.getErrno()), Toast.LENGTH_SHORT)
										.show();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgress();
							String errmsg = getResources().getString(
									R.string.network_error);
							// Starts from the network-error text. Only ServerError swaps in the
							// busy message, and TimeoutError gives the same network text as the
							// default.
							if (error instanceof ServerError) {
								errmsg = getResources().getString(
										R.string.service_busy_try_again_later);
							} else if (error instanceof TimeoutError) {
								errmsg = getResources().getString(
										R.string.network_error);
							}
							Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT)
									.show();
						}
					});
			// The spinner is shown before queuing, and each of the two callbacks hides it again.
			showProgress();
			mQueue.add(gsonRequest);
		}
	}

	/** 通讯录添加手机号码 */
	private void addPhoneFromContacts() {
		Intent intentContacts = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		// resolveActivity returns null when no installed app handles ACTION_PICK on contacts. In
		// that case the failure dialog replaces a launch that would throw
		// ActivityNotFoundException.
		if (intentContacts.resolveActivity(this.getPackageManager()) != null) {
			startActivityForResult(intentContacts, PICK_CONTACT);
		} else {
			showDialog();
		}
	}


	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// With null data nothing is done, whatever the request or result code.
		if (data != null) {
			switch (reqCode) {
				case (PICK_CONTACT):
					if (resultCode == Activity.RESULT_OK) {
						Uri contactData = data.getData();
						ContentResolver cr = getContentResolver();
						// 首先从Contacts表中查询到对应联系人的ID
						Cursor cur = cr.query(contactData, null, null, null,
								null);
						if (cur == null) {
							showDialog();
							break;
						}
						// Only the first row of the picked contact is read; an empty cursor leads
						// to the failure dialog.
						if (cur.moveToFirst()) {
							String contactId = cur.getString(cur
									.getColumnIndex(ContactsContract.Contacts._ID));
							// 根据ID查询该联系人的电话号码，填入输入框
							Cursor phones = cr.query(
									ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ "=" + contactId, null, null);
							// Every phone row for the contact overwrites the field, so the last
							// number listed is the one that stays.
							while (phones.moveToNext()) {
								String newPhoneNumber = phones
										.getString(phones
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								// Strips all whitespace and then keeps the last 11 characters. For
								// example, "+86 138 0000 0000" becomes "+8613800000000" (14
								// characters) and then "13800000000".
								newPhoneNumber = newPhoneNumber.replaceAll(
										"\\s*", "");
								if (newPhoneNumber.length() > 11) {
									newPhoneNumber = newPhoneNumber
											.substring(newPhoneNumber.length() - 11);
								}
								// Setting the text fires the watcher, so an 11-character result
								// enables the add button. The cursor then moves to the end.
								et_contact_addpaty.setText(newPhoneNumber);
								et_contact_addpaty
										.setSelection(newPhoneNumber.length());
							}
						} else {
							showDialog();
						}
					}
					break;
				default:
					break;
			}
		}
	}
    //提示框
	private void showDialog() {
		// Reports that contacts could not be read; its positive button only dismisses it.
		FeiHuaAlertDialog ad = new FeiHuaAlertDialog(mContext, 1, "确定", "");
		ad.setTitle("读取联系人失败！");
		ad.setMessage("请重新设置访问通讯录权限");
		ad.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
	}

	/**
	 * Required override with an empty body, so a call opens nothing.
	 */
	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {
	}

}
