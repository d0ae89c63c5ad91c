/*
 * Follows the forgotten-password flow from end to end. It loads the captcha image, sends a wrong
 * captcha and then the right one, enters the SMS code, sets a new password, and returns to the
 * login screen, which fills in the new password and logs in. Robolectric does not start the
 * activities that are launched, so open() builds each next screen from the Intent its predecessor
 * sent. The login screen's controller is kept throughout, so the final Intent can be delivered to
 * it with newIntent.
 */
package cn.com.fh21.doctor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.NewMainActivity;

/** Forgot password — captcha image, SMS code, new password, then the login screen logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void resetWithCaptchaAndSmsCodeThenLoginWithTheNewPassword() {
		// The controller is kept, not just the activity, because newIntent is called on it at the
		// end.
		ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
		loginScreen.get().findViewById(R.id.login_main_forgetPswTextView).performClick();
		ForgetPswActivity forget = open(loginScreen.get(), ForgetPswActivity.class);

		ImageView captcha = (ImageView) forget.findViewById(R.id.forget_psw_main_verificationCodeImgView);
		// The captcha counts as loaded only once a BitmapDrawable 120 pixels wide is in place; the
		// placeholder drawable does not pass this check.
		Backend.until(() -> captcha.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) captcha.getDrawable()).getBitmap().getWidth() == 120);
		EditText phone = (EditText) forget.findViewById(R.id.forget_psw_main_phoneNumEdit);
		phone.setText("13800001234");
		Shadows.shadowOf(forget).setCurrentFocus(phone); // the user is typing in the field
		((EditText) forget.findViewById(R.id.forget_psw_main_verificationCodeEdit)).setText("XXXX");
		forget.findViewById(R.id.forget_psw_main_nextBtn).performClick();
		Backend.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals(forget.getString(R.string.errno_10205), ShadowToast.getTextOfLatestToast());

		((EditText) forget.findViewById(R.id.forget_psw_main_verificationCodeEdit))
				.setText(backend.server.records.captcha());
		forget.findViewById(R.id.forget_psw_main_nextBtn).performClick();
		SMSVerificationActivity sms = open(forget, SMSVerificationActivity.class);
		// The SMS screen masks the middle four digits of the phone number.
		assertEquals("请输入138****1234收到的短信验证码",
				((android.widget.TextView) sms.findViewById(R.id.forget_psw_verify_code_shownumText)).getText().toString());
		((EditText) sms.findViewById(R.id.forget_psw_verify_code_inputVerifyCodeEdit))
				.setText(backend.server.records.smsCodeFor("13800001234"));
		sms.findViewById(R.id.forget_psw_verify_code_submitBtn).performClick();

		ResetPswActivity reset = open(sms, ResetPswActivity.class);
		((EditText) reset.findViewById(R.id.reset_psw_inputNewPswEdit)).setText("new_pass9");
		reset.findViewById(R.id.reset_psw_submitBtn).performClick();
		Backend.until(() -> Shadows.shadowOf(reset).peekNextStartedActivity() != null);
		Intent back = Shadows.shadowOf(reset).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		// CLEAR_TOP is set so that the existing LoginActivity receives the Intent rather than a
		// new one being stacked.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The forgotten-password screen finishes as part of returning to login.
		assertTrue(forget.isFinishing());

		// CLEAR_TOP|SINGLE_TOP hands the Intent to the LoginActivity still below: it fills in and logs in.
		loginScreen.newIntent(back);
		assertEquals("new_pass9",
				((EditText) loginScreen.get().findViewById(R.id.login_main_pswEdit)).getText().toString());
		// Filling in the password also triggers a login, which ends by starting NewMainActivity.
		Backend.until(() -> Shadows.shadowOf(loginScreen.get()).peekNextStartedActivity() != null);
		assertEquals(NewMainActivity.class.getName(),
				Shadows.shadowOf(loginScreen.get()).getNextStartedActivity().getComponent().getClassName());
	}

	/** Builds the screen the given one started, from the Intent it sent. */
	private static <T extends Activity> T open(Activity from, Class<T> type) {
		// Waits for the screen to start its successor, since the start can follow an asynchronous
		// reply.
		Backend.until(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The new screen is built from the actual Intent, so any extras it carries reach the next
		// step.
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
