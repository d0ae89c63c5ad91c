/*
 * Lets the doctor recommend the app to others. Each platform tile calls ShareHelper.share with the
 * same message, a share link from preferences and the app icon as the image. The copy tile puts
 * the link on the clipboard. The download image gets long-click and touch listeners, and
 * saveShareImage writes a bundled picture to external storage and has it indexed. onActivityResult
 * passes single sign-on results back to the share SDK's handler.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.utils.ShareHelper;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 告诉好友一起来玩
 * 
 */

public class RecommendMyFriendActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout wechatLayout;
	private LinearLayout circleLayout;
	private LinearLayout weiboLayout;
	private LinearLayout qqLayout;
	private LinearLayout qqZoneLayout;
	private LinearLayout copyLinkLayout;

	private TitleBar_layout titleBar;
	private ImageView downloadImage;

	private ClipboardManager clipboard;
	private ShareHelper shareHelper;
	private String shareUrl;
	private UMImage shareImage;
	int spareFlag, spareCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_myfriends);
		shareHelper = new ShareHelper(this, this);
		// The link is stored in shared preferences under "shareurl", with a built-in default when
		// nothing is stored; every share tile and the copy action use it.
		shareUrl = SharedPrefsUtil.getValue(mContext, "shareurl",
				"http://www.appshare.example");
		initView();
		initData(savedInstanceState);
	}

	@Override
	public void initView() {
		wechatLayout = (LinearLayout) findViewById(R.id.ll_weichat_friend);
		circleLayout = (LinearLayout) findViewById(R.id.ll_circle_friend);
		weiboLayout = (LinearLayout) findViewById(R.id.ll_sina_weibo);
		qqLayout = (LinearLayout) findViewById(R.id.ll_qq_friend);
		qqZoneLayout = (LinearLayout) findViewById(R.id.ll_qq_space);
		copyLinkLayout = (LinearLayout) findViewById(R.id.ll_copy_link);
		titleBar = (TitleBar_layout) findViewById(R.id.title_bar);
		downloadImage = (ImageView) findViewById(R.id.iv_app_download);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// The launcher icon is the image sent with every share.
		shareImage = new UMImage(RecommendMyFriendActivity.this,
				R.drawable.ic_launcher);
		wechatLayout.setOnClickListener(this);
		circleLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		qqZoneLayout.setOnClickListener(this);
		copyLinkLayout.setOnClickListener(this);

		downloadImage.setOnLongClickListener(new DownloadLongClickListener(this));
		downloadImage.setOnTouchListener(new DownloadTouchListener(this));
		titleBar.setTitle("分享医患帮");
	}

	@Override
	public <T> void jumpActivity(Context from, Class<T> to) {

	}

	/**
	 * Decodes the img_share resource and writes it to ScreenImage/doctorImg.jpg on external
	 * storage, deleting any existing file first. mkdirs creates the folder when it is missing and
	 * does nothing when it exists.
	 */
	public void saveShareImage() {
		Bitmap bitmap;
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_share);
		File file = null;
		file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/ScreenImage/" + "doctorImg.jpg");
		if (file.exists()) {
			file.delete();
		}
		// 目录不存在时先创建
		file.getParentFile().mkdirs();
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so compress ignores the quality value 90.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Toast.makeText(mContext, "图片已保存至SDCard/ScreenImage/目录下",
				Toast.LENGTH_SHORT).show();
		// Asks the media scanner to index the written file so gallery apps list it.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://"
						+ Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/ScreenImage/doctorImg.jpg")));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Every tile passes the same title and text with a different platform code (2, 3, 5, 0,
		// 1).
		case R.id.ll_weichat_friend:
			shareHelper.share(shareUrl,
					"我用了医患帮，能获取及管理患者，能提高工作效率，建议你也试试！", "医患帮是目前国内最专业的服务于医生的 APP",
					shareImage, 2);
			break;
		case R.id.ll_circle_friend:
			shareHelper.share(shareUrl,
					"我用了医患帮，能获取及管理患者，能提高工作效率，建议你也试试！", "医患帮是目前国内最专业的服务于医生的 APP",
					shareImage, 3);
			break;
		case R.id.ll_sina_weibo:
			// This tile passes an empty link and appends the URL to the text instead.
			shareHelper.share("", "我用了医患帮，能获取及管理患者，能提高工作效率，建议你也试试！",
					"医患帮是目前国内最专业的服务于医生的 APP" + shareUrl,
					shareImage, 5);
			break;
		case R.id.ll_qq_friend:
			shareHelper.share(shareUrl,
					"我用了医患帮，能获取及管理患者，能提高工作效率，建议你也试试！", "医患帮是目前国内最专业的服务于医生的 APP",
					shareImage, 0);
			break;
		case R.id.ll_qq_space:
			shareHelper.share(shareUrl,
					"我用了医患帮，能获取及管理患者，能提高工作效率，建议你也试试！", "医患帮是目前国内最专业的服务于医生的 APP",
					shareImage, 1);
			break;
		case R.id.ll_copy_link:
			clipboard.setText(shareUrl);
			Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Platforms that log in through single sign-on return here. The handler registered for the
		// request code, if any, completes the authorization with the result.
		UMSsoHandler ssoHandler = shareHelper.getController().getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
