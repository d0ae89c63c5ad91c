/*
 * Chooses the first screen by comparing the stored "versionCode" with the installed version. When
 * they match, it shows the splash layout and after 1200 ms opens the login screen if "saltkey" or
 * "uid" is missing, or the main screen otherwise. When they differ, including the default "-1" on
 * a fresh install, it shows a five-page guide whose final button stores the current version and
 * opens login. As a result the guide appears once per version.
 */
package cn.com.fh21.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.login.LoginActivity;
import cn.com.fh21.doctor.utils.DepthPageTransformer;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.VersionsUtils;
import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

public class LauncherActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String oldVersionCode = SharedPrefsUtil.getValue(this, "versionCode", "-1");
		if(oldVersionCode.equals(VersionsUtils.getVersions(mContext))){
			setContentView(R.layout.splash);
			// The Handler is created on the main thread, so the delayed message is handled there.
			// "0" is the default that marks a login value as missing.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String saltKey = SharedPrefsUtil.getValue(LauncherActivity.this, "saltkey", "0");
					String uid = SharedPrefsUtil.getValue(LauncherActivity.this, "uid", "0");
					if ("0".equals(saltKey) || "0".equals(uid)) {
						Intent it = new Intent(getApplicationContext(),
								LoginActivity.class);
						startActivity(it);
						finish();
					} else {
						Intent it = new Intent(getApplicationContext(),
								NewMainActivity.class);
						startActivity(it);
						finish();
					}
				};
			}.sendEmptyMessageDelayed(0, 1200);
		}else {
			setContentView(R.layout.guide);
			initView();
		}
	}
	private final String TAG = "LauncherActivity";
	private List<View> lists;
	private Button button;

	@Override
	public void initView() {
		lists = new ArrayList<View>();
		ImageView imageView1 = new ImageView(this);
		imageView1.setBackgroundResource(R.drawable.splash_one);
		ImageView imageView2 = new ImageView(this);
		imageView2.setBackgroundResource(R.drawable.splash_two);
		ImageView imageView3 = new ImageView(this);
		imageView3.setBackgroundResource(R.drawable.splash_three);
		ImageView imageView4 = new ImageView(this);
		imageView4.setBackgroundResource(R.drawable.splash_four);
		ImageView imageView5 = new ImageView(this);
		imageView5.setBackgroundResource(R.drawable.splash_five);
		lists.add(imageView1);
		lists.add(imageView2);
		lists.add(imageView3);
		lists.add(imageView4);
		lists.add(imageView5);

		
		ViewPager view_pager = (ViewPager) findViewById(R.id.view_pager);
		view_pager.setPageTransformer(true, new DepthPageTransformer());
		ViewPagerAdapter adapter = new ViewPagerAdapter(lists);
		view_pager.setAdapter(adapter);
		button = (Button) findViewById(R.id.button);
		//得到屏幕宽度
		float width = getWindowManager().getDefaultDisplay().getWidth(); 
		// Measuring with spec 0 (unspecified) gives the button's preferred width before any layout
		// pass.
		button.measure(0, 0);
		// Example: a screen 1080 px wide and a button 360 px wide give (1080 - 360) / 2 / 1080 =
		// 0.333, so scale = 0.667.
		float sWidth = button.getMeasuredWidth();
		// 滑向最后一页时按钮开始显示的偏移比例
		final float scale = 1-(width-sWidth) / 2 / width;
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(LauncherActivity.this, LoginActivity.class);
				startActivity(it);
				// The version is saved only here, so leaving the guide any other way shows it
				// again on the next launch.
				SharedPrefsUtil.putValue(LauncherActivity.this,"versionCode",VersionsUtils.getVersions(mContext));
				finish();
			}
		});

		view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				int m = position;
				// Index 4 is the fifth and last page.
				if(m==4){
					button.setVisibility(View.VISIBLE);
				}else {
					button.setVisibility(View.GONE);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

				// While swiping from page index 3 (lists.size() - 2) toward the last page, arg1 is
				// the swiped fraction. Above 0.3 the button stays hidden until the fraction
				// reaches scale: with scale 0.667 it is hidden at 0.5 and shown at 0.7. At 0.3 or
				// below this method changes nothing.
				if(arg0 == lists.size()-2 && arg1>0.3){
					
					if(arg1 < scale){
						button.setVisibility(View.GONE);
					}else {
						button.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {


			}
		});
	}
	@Override
	public void initData(Bundle savedInstanceState) {

	}
	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {

	}
	public class ViewPagerAdapter extends PagerAdapter {
		private List<View> pages;
		public ViewPagerAdapter(List<View> lists) {
			this.pages = lists;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view instance that instantiateItem added, so the page can be added
			// again later.
			container.removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is inserted at child index 0, and the view itself serves as the key object
			// that isViewFromObject matches by identity.
			container.addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		isExit();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause below to report this screen's lifecycle to JPush.
		JPushInterface.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext);
	}

}
