/*
 * Shows the signed-in doctor's name card and lets the user share it or save it as an image. The
 * nickname, the hospital and the value stored under cid_name come from SharedPrefsUtil, and
 * GetQrCode loads a QR code into the card. A menu icon added to the title bar toggles a
 * PopupWindow whose two buttons route through onClick: one saves a cropped screenshot of the card
 * to external storage, the other opens a three-item share popup. The first two share items pass a
 * stored URL to UmengShare. The third starts the contacts picker, and onActivityResult hands the
 * chosen contact to SendSmsToPatientOrDoctor.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.config.FeiHuaIAskConfig;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.UmengShare;
import cn.com.fh21.doctor.view.CustomPopup;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 类  名：MyInfoCodeActivity
 * 功  能：我的名片
 */
public class MyInfoCodeActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.titlebar_myinfocode)
	private TitleBar_layout titlebar_myinfocode;

	@ViewInject(R.id.iv_2dimencode_myinfocodeaty)
	private ImageView iv_2dimencode_myinfocodeaty;

	@ViewInject(R.id.tv_username_myinfocodeaty)
	private TextView tv_username_myinfocodeaty;



	@ViewInject(R.id.tv_hospital_myinfocodeaty)
	private TextView tv_hospital;

	@ViewInject(R.id.rl_myinfocard)
	private RelativeLayout rl_myinfocard;

	private String backend_nickname;

	private ImageView shareImage;
	/**
	 * Parallel to titles: entries 0, 1 and 2 match the three items wired up in share(), so
	 * reordering either array changes which item starts which action.
	 */
	private int[] icons = { R.drawable.share_qq, R.drawable.share_wx,
			R.drawable.share_xx };
	private String[] titles = { "QQ好友", "微信好友", "手机短信" };
	private CustomPopup popup;

	/**
	 * Request code for the contacts picker; onActivityResult acts only on this code.
	 */
	static final int PICK_CONTACT = 1;
	/**
	 * Created once in iniPopupWindow and reused; the title icon's click toggles this instance
	 * rather than building a new one.
	 */
	private PopupWindow pwMyPopWindow;
	/**
	 * Null until share() first runs; every call to share() replaces it with a new instance.
	 */
	private UmengShare share = null;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// initView comes first because initData writes into views that ViewUtils.inject fills
		// during initView.
		initView();
		initData(bundle);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_myinfocard);
		// Injection has to follow setContentView so the @ViewInject fields can find their views in
		// the inflated layout.
		ViewUtils.inject(this);
		// rootView is inherited; onActivityResult later hands it to the SMS sender.
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		titlebar_myinfocode.setTitle(R.string.my_infocode);
		// setRightImageBtn creates shareImage and iniPopupWindow creates pwMyPopWindow, so both
		// must run before the listener below, which uses them.
		setRightImageBtn();
		iniPopupWindow();
		shareImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (pwMyPopWindow.isShowing()) {
					pwMyPopWindow.dismiss();// 关闭
				} else {
					// The vertical offset is -9 dp converted to pixels, which lifts the popup
					// slightly so it overlaps the bottom of the icon.
					pwMyPopWindow
							.showAsDropDown(
									shareImage,
									0,
									DisplayUtil.dip2px(-9.0F,
											mContext));
				}

			}

		});

	}

	private void setRightImageBtn() {
		shareImage = new ImageView(mContext);
		// MATCH_PARENT in both directions lets the icon fill the title bar's right slot, and the
		// 15 dp side padding widens the area that takes taps.
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		shareImage.setLayoutParams(mParams);
		shareImage.setImageResource(R.drawable.pager_point_three);
		shareImage.setPadding(DisplayUtil.getPxInt(15.0F, mContext), 0,
				DisplayUtil.getPxInt(15.0F, mContext), 0);
		titlebar_myinfocode.addRightView(shareImage);
		titlebar_myinfocode.setRightMagin(0, 0, 0, 0);
	}

	@Override
	public void initData(Bundle bundle) {
		// The nickname is also kept in a field because share() puts it in front of the shared
		// title; a missing key falls back to an empty string.
		backend_nickname = SharedPrefsUtil.getValue(mContext,
				"backend_nickname", "");
		tv_username_myinfocodeaty.setText(backend_nickname);

		// Hospital and cid_name share one TextView, on two lines joined by a newline.
		tv_hospital.setText(SharedPrefsUtil.getValue(mContext, "hospital_name",
				"") + "\n" + SharedPrefsUtil.getValue(mContext, "cid_name", ""));

		// The string stored under invitepatientqrcode goes to GetQrCode in CREATE_PATIENT mode
		// with the request queue, and that helper fills the card's image view.
		new GetQrCode(
				mContext,
				SharedPrefsUtil.getValue(mContext,
						"invitepatientqrcode", ""),
				iv_2dimencode_myinfocodeaty, GetQrCode.CREATE_PATIENT, mQueue)
				.getQrCode();
	}

	/**
	 * 截取名片区域的屏幕并保存到SD卡
	 **/
	private void clipingView() {
		View view = getWindow().getDecorView();

		// The drawing cache must be enabled and built before getDrawingCache returns a bitmap of
		// the whole window.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();

		// Crops the window bitmap to the card, moving the card's Y down by the status-bar height.
		// For example, a card at x 0, y 120 with a 50-pixel status bar is cropped starting at row
		// 170.
		bitmap = Bitmap.createBitmap(bitmap, (int) rl_myinfocard.getX(),
				(int) rl_myinfocard.getY() + getStatusBarHeight(this),
				rl_myinfocard.getWidth(), rl_myinfocard.getHeight());

		try {
			// The file name never changes, so each save overwrites the previous card image.
			String SavePath = getSDCardPath() + "/MedicalHelp/ScreenImage";
			File fileDir = new File(SavePath);
			String filepath = SavePath + "/myInfoCard.png";
			File file = new File(filepath);

			if (!fileDir.exists()) {
				fileDir.mkdirs();

			}
			if (!file.exists()) {
				file.createNewFile();
			}

			FileOutputStream fos = new FileOutputStream(file);

			if (null != fos) {
				// PNG is lossless, so the quality argument of 100 has no effect here.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();

				// The scan broadcast makes the new image appear in gallery apps without waiting
				// for a full media rescan.
				updateMediaStore(file);
				view.setDrawingCacheEnabled(false);
				Toast.makeText(this, "名片已保存至SDCard/MedicalHelp/ScreenImage/目录下",
						Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			// Any failure, such as storage that cannot be written, is only logged, and no toast is
			// shown.
			e.printStackTrace();

		}

	}

	private void updateMediaStore(File file) {
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.parse("file://" + file.getAbsolutePath())));

	}

	/** 获取SDCard的目录路径功能 **/
	private String getSDCardPath() {
		File sdcardDir = null;

		// Storage counts as present only when its state equals MEDIA_MOUNTED, so read-only mounts
		// do not qualify.
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		if (sdcardExist) {

			sdcardDir = Environment.getExternalStorageDirectory();

		}

		return sdcardDir.toString();

	}

	/**
	 * Reads the status-bar height by reflection: it loads the platform's internal dimen resource
	 * class, reads the int ID in its status_bar_height field, and resolves that ID to pixels for
	 * the current screen. Any exception along the way gives 0, and clipingView then crops with no
	 * status-bar offset.
	 */
	public static int getStatusBarHeight(Context context) {

		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			return context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();

		}

		return 0;

	}

	@Override
	public <T> void jumpActivity(Context context, Class<T> tclass) {
	}

	/**
	 * 初始化popupwindow
	 */
	protected void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(
				R.layout.popupwindow_my_info_card, null);
		Button bt_share_micaty = (Button) contentView
				.findViewById(R.id.bt_share_micaty);
		Button bt_save_micaty = (Button) contentView
				.findViewById(R.id.bt_save_micaty);
		// Focusable, so the popup takes focus while it is shown and the back key closes it.
		pwMyPopWindow = new PopupWindow(contentView);
		pwMyPopWindow.setFocusable(true);
		// Both buttons send their clicks to this activity's onClick, which tells them apart by
		// view ID.
		bt_share_micaty.setOnClickListener(this);
		bt_save_micaty.setOnClickListener(this);

		// 获取自身的长宽高
		contentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		// The one-argument constructor leaves the window at 0 by 0, so the content's natural size,
		// measured with UNSPECIFIED, becomes the popup's fixed size.
		pwMyPopWindow.setWidth(contentView.getMeasuredWidth());
		pwMyPopWindow.setHeight(contentView.getMeasuredHeight());
		// A background drawable is set so that touches outside the popup can close it once
		// setOutsideTouchable is on.
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.wdmp_tc));
		pwMyPopWindow.setOutsideTouchable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 分享
		case R.id.bt_share_micaty:
			// The menu popup is closed before either action runs.
			pwMyPopWindow.dismiss();
			share();
			break;
		// 保存
		case R.id.bt_save_micaty:
			pwMyPopWindow.dismiss();
			clipingView();
			break;
		default:
			break;
		}
	}

	protected void share() {
		// A new popup and a new UmengShare are built on each call; the listeners below read them
		// through the fields, so they see the latest instances.
		popup = new CustomPopup(mContext);
		share = new UmengShare(mContext, this);
		// The launcher icon is the image attached to both app shares.
		final UMImage localImage = new UMImage(mContext, R.drawable.ic_launcher);
		popup.setIcons(icons, titles);
		popup.getAgePop().startAnimation(
				AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
		popup.show();
		List<TextView> texts = popup.getItems();
		texts.get(0).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Shares the stored wap_qrcode_url with the nickname followed by the config title;
				// the last argument selects the target, 0 for this item and 2 for the next.
				share.doShare(SharedPrefsUtil.getValue(mContext,
						"wap_qrcode_url", ""), backend_nickname
						+ FeiHuaIAskConfig.SHARE_TO_PATIENT_TITLE,
						FeiHuaIAskConfig.SHARE_TO_PATIENT_CONTENT, localImage,
						0);
				popup.dismiss();

			}
		});
		texts.get(1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				share.doShare(SharedPrefsUtil.getValue(mContext,
						"wap_qrcode_url", ""), backend_nickname
						+ FeiHuaIAskConfig.SHARE_TO_PATIENT_TITLE,
						FeiHuaIAskConfig.SHARE_TO_PATIENT_CONTENT, localImage,
						2);
				popup.dismiss();

			}
		});
		texts.get(2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the system contacts picker; the chosen contact comes back in
				// onActivityResult under PICK_CONTACT.
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_CONTACT);
				popup.dismiss();

			}
		});
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// A pick that returns no Intent skips the SMS step entirely; resultCode is still checked
		// when an Intent does come back.
		if (data != null) {
			switch (reqCode) {
			case PICK_CONTACT:
				if (resultCode == RESULT_OK) {
					// The picked contact's Intent and rootView go to the SMS helper together with
					// the patient SMS mode from the config.
					SendSmsToPatientOrDoctor sendSms = new SendSmsToPatientOrDoctor(
							mContext, data, FeiHuaIAskConfig.SEND_SMS_PATIENT,
							rootView);
					sendSms.sendSms();
				}

				break;

			default:
				break;
			}
		}
	}
}
