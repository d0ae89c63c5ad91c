/*
 * Shows a do-not-disturb switch whose starting state comes from the stored "is_donot" preference,
 * which defaults to on. onCreate lays out the screen, binds the annotated title bar and then calls
 * initView, which reads the preference and attaches a DisturbCheckedListener built around this
 * activity.
 */
package cn.com.fh21.doctor.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.view.UISwitchButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

// 设置免打扰模式
public class DoNotDisturbActivity extends BaseActivity {
	@ViewInject(R.id.title_bar)
	private TitleBar_layout titleBar;
	private UISwitchButton disturbSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before super.onCreate and setContentView, because
		// window features must be set before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donotset);
		// Injection runs after setContentView so titleBar can be found in the inflated layout;
		// initView dereferences it.
		ViewUtils.inject(this);

		initView();
	}

	@Override
	public void initView() {
		titleBar.setTitle("免打扰设置");
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();

		disturbSwitch = (UISwitchButton) findViewById(R.id.is_donot);
		disturbSwitch.setChecked(SharedPrefsUtil.getValue(mContext, "is_donot", true));
		disturbSwitch.setOnCheckedChangeListener(createCheckedListener());
	}

	private CompoundButton.OnCheckedChangeListener createCheckedListener() {
		return new DisturbCheckedListener(this);
	}

	final void setSwitchState(boolean checked) {
		// Sets the switch to the opposite of the given value, so passing true leaves it unchecked.
		disturbSwitch.setChecked(!checked);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public <T> void jumpActivity(Context context, Class<T> cls) {
	}

}
