/*
 * Shows the splash layout, then waits 1200 ms on a worker thread. If "saltkey" or "uid" is still
 * the default "0", it opens the login screen. Otherwise it sets the JPush alias to the stored
 * "mac" value when one is saved, logs the result and opens the main screen.
 */
package cn.com.fh21.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.login.LoginActivity;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

import java.util.Set;

@ContentView(R.layout.splash)
public class SplashActivity extends BaseActivity {
	private final String TAG = "SplashActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before ViewUtils.inject, which sets the layout from the ContentView
		// annotation, because window features cannot be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		ViewUtils.inject(this);// 注入View和事件
		// The 1200 ms wait runs off the main thread so the splash stays drawn.
		Thread thread = new Thread(new SplashThread());
		thread.start();
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {
		
	}
	class SplashThread implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1200);
				String saltKey = SharedPrefsUtil.getValue(SplashActivity.this, "saltkey", "0");
				String uid = SharedPrefsUtil.getValue(SplashActivity.this, "uid", "0");
				if ("0".equals(saltKey) || "0".equals(uid)) {
					Intent it = new Intent(getApplicationContext(),
							LoginActivity.class);
					startActivity(it);
					finish();
				} else {
					// "".endsWith(x) is true only when x is empty, so this branch runs only when a
					// "mac" value is stored.
					if(!"".endsWith(SharedPrefsUtil.getValue(
							getApplicationContext(), "mac", ""))){
						JPushInterface.setAlias(
								getApplicationContext(),
								SharedPrefsUtil.getValue(
										getApplicationContext(), "mac", ""),
								new TagAliasCallback() {
									@Override
									public void gotResult(int arg0, String arg1,
											Set<String> arg2) {
										L.e(TAG, arg0+"==============" + arg1
												+ "===========" + arg2);
									}
								});
					}else {
						L.e(TAG, "========暂时无法接受推送消息");
					}

					Intent it = new Intent(getApplicationContext(),
							NewMainActivity.class);
					startActivity(it);
					finish();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext);
	}
}
