/*
 * Drives the rebinding of a phone number from the profile through the captcha screen, the SMS code
 * screen and back to the profile. A wrong captcha is typed first, then the right one, and the
 * server records are checked after each step. The flow must run in order: the profile loads, the
 * bind screen shows a captcha, the submit sends the SMS code, and the SMS screen returns to the
 * profile.
 */
package cn.com.fh21.doctor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.login.SMSVerificationActivity;
import cn.com.fh21.doctor.usercenter.BindNumberActivity;
import cn.com.fh21.doctor.usercenter.UserCenterActivity;

/** Bind another mobile from the profile: captcha, SMS code, confirm; a rejected captcha stops there. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void bindsTheNumberAfterCaptchaAndSmsCode() {
		UserCenterActivity profile = Screens.profile().get();
		// The row text only reads 更改绑定 once the profile has loaded the doctor, so the tap below
		// hits a filled screen.
		Backend.until(() -> "更改绑定".equals(((android.widget.TextView) profile.findViewById(R.id.tv_tochangenumber)).getText().toString()));
		profile.findViewById(R.id.tv_tochangenumber).performClick();
		BindNumberActivity bind = Screens.open(profile, BindNumberActivity.class);
		// The bind screen asks the server for a captcha as it opens; the record is null until that
		// request has arrived.
		Backend.until(() -> backend.server.records.captcha() != null);
		EditText phone = (EditText) bind.findViewById(R.id.et_phonenumber);
		phone.setText("13900002222");
		Shadows.shadowOf(bind).setCurrentFocus(phone);
		String shown = backend.server.records.captcha();
		((EditText) bind.findViewById(R.id.et_security_code)).setText("XXXX".equals(shown) ? "YYYY" : "XXXX");
		bind.findViewById(R.id.bt_submit).performClick();
		Backend.until(() -> bind.getString(R.string.errno_10205).equals(Screens.toast()));
		// A rejected captcha must stop the flow: no screen starts and no SMS code is issued for
		// the number.
		assertNull(Shadows.shadowOf(bind).peekNextStartedActivity());
		assertNull(backend.server.records.smsCodeFor("13900002222"));

		// A new captcha was loaded; this time the code is typed right.
		Backend.until(() -> !shown.equals(backend.server.records.captcha()));
		((EditText) bind.findViewById(R.id.et_security_code)).setText(backend.server.records.captcha());
		bind.findViewById(R.id.bt_submit).performClick();
		SMSVerificationActivity sms = Screens.open(bind, SMSVerificationActivity.class);
		((EditText) sms.findViewById(R.id.forget_psw_verify_code_inputVerifyCodeEdit))
				.setText(backend.server.records.smsCodeFor("13900002222"));
		sms.findViewById(R.id.forget_psw_verify_code_submitBtn).performClick();

		// Confirming the SMS code makes the SMS screen start the profile with the new number in
		// "phoneNum".
		Backend.until(() -> Shadows.shadowOf(sms).peekNextStartedActivity() != null);
		Intent back = Shadows.shadowOf(sms).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("13900002222", back.getStringExtra("phoneNum"));
		Backend.until(() -> "您的手机号码已成功绑定".equals(Screens.toast()));
		// The server record of the doctor with uid 1001 now holds the new mobile.
		assertEquals("13900002222", backend.server.records.doctorWhere("uid", "1001").get("mobile").getAsString());
	}
}
