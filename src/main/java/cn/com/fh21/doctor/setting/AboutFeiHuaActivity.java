/*
 * Shows a static "about us" page by loading a bundled HTML asset into a WebView under a title bar.
 * The activity adds itself to the application's shared activities list on create and removes
 * itself on destroy, and reports resume and pause to MobclickAgent for analytics.
 */
package cn.com.fh21.doctor.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.umeng.analytics.MobclickAgent;

/***
 * 
 * @ClassName:AboutFeiHuaActivity 关于我们界面
 * 
 */
@ContentView(R.layout.about_feihua)
public class AboutFeiHuaActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout comes from the @ContentView annotation and is applied by ViewUtils.inject, so
		// the no-title feature is requested before inject sets the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		initTitle();
		WebView webView = (WebView) findViewById(R.id.about_feihua_webView);
		webView.loadUrl("file:///android_asset/about_us.html");
		DoctorApplication appUtil = DoctorApplication.getInstance();
		// Registration here is paired with removal in onDestroy, so the shared list holds only
		// live instances of this screen.
		appUtil.activities.add(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.remove(this);
	}

	private void initTitle() {
		TitleBar_layout titleBar = (TitleBar_layout) findViewById(R.id.about_feihua_title_bar);
		titleBar.setTitle("关于我们");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent resume and pause calls are paired so analytics can time the page session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
