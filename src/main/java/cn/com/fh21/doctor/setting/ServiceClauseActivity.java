/*
 * Shows the service terms page, loading a bundled HTML asset into a WebView once the layout is
 * injected. The activity adds itself to the application's activity list on create and removes
 * itself on destroy, and reports resume and pause to Umeng analytics.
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

@ContentView(R.layout.service)
public class ServiceClauseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before ViewUtils.inject sets the content view, because Android rejects window
		// feature requests after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);

		initTitle();

		WebView webView = (WebView) findViewById(R.id.service_webView);
		webView.loadUrl("file:///android_asset/service_terms.html");

		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.remove(this);
	}

	private void initTitle() {
		TitleBar_layout titleLayout = (TitleBar_layout) findViewById(R.id.service_titlebar);
		titleLayout.setTitle("服务条款");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
