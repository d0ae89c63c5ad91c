package cn.com.fh21.doctor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;

/** J3 (log in) and J4 (a wrong password) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void loginStoresTheSessionAndUserAndOpensTheMainScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Button button = (Button) login.findViewById(R.id.login_main_loginBtn);
		assertFalse(button.isEnabled());
		((EditText) login.findViewById(R.id.login_main_nameEdit)).setText("zhangwei");
		assertFalse(button.isEnabled());
		((EditText) login.findViewById(R.id.login_main_pswEdit)).setText("abc123");
		assertTrue(button.isEnabled());

		button.performClick();
		Backend.until(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
		Intent next = Shadows.shadowOf(login).getNextStartedActivity();
		assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", SharedPrefsUtil.getValue(login, "uid", "0"));
		assertEquals(backend.server.records.doctorOfSession(SharedPrefsUtil.getValue(login, "saltkey", "0")),
				backend.server.records.doctorWhere("uid", "1001"));
		assertEquals("127.0.0.1", SharedPrefsUtil.getValue(login, "mqtturl", ""));
		assertEquals("北京协和医院", SharedPrefsUtil.getValue(login, "hospital_name", ""));
		Backend.until(() -> {
			Cursor row = login.getContentResolver().query(Constant.USERINFO_NOTIFY_URI, null, "uid=?",
					new String[] {"1001"}, null);
			try {
				return row.moveToFirst() && "张伟".equals(row.getString(row.getColumnIndex("backend_nickname")));
			} finally {
				row.close();
			}
		});
	}

	@Test
	public void wrongPasswordShowsTheErrnoTextAndStoresNothing() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_main_nameEdit)).setText("zhangwei");
		((EditText) login.findViewById(R.id.login_main_pswEdit)).setText("wrong1");
		login.findViewById(R.id.login_main_loginBtn).performClick();

		Backend.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals(login.getString(R.string.errno_10102), ShadowToast.getTextOfLatestToast());
		assertEquals("0", SharedPrefsUtil.getValue(login, "saltkey", "0"));
		assertTrue(login.findViewById(R.id.login_main_loginBtn).isEnabled());
	}
}
