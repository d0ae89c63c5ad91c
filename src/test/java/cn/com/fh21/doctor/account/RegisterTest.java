/*
 * Walks through applying for an account from the login screen. The SMS code is requested through a
 * captcha dialog, the countdown is checked, and the application is submitted three times. The
 * first submit has no name and is refused on the device; the second has a wrong code and is
 * refused by the server; the third succeeds, opens the success page, and stores the application in
 * the server records. The register screen is driven through its controller so it can be paused
 * behind the dialog and resumed as Android would.
 */
package cn.com.fh21.doctor.account;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.login.LoginActivity;
import cn.com.fh21.doctor.ui.activity.register.DialogActivity;
import cn.com.fh21.doctor.ui.activity.register.RegisterActivity;
import cn.com.fh21.doctor.ui.activity.register.RegisterSuccess;

/** Apply for a doctor account from the login screen: SMS code through the captcha dialog, then the application. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void applyWithSmsCodeThenSuccessPage() {
		// The login screen is built directly, with no session, so its register link is available.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_main_registerTextView).performClick();
		Backend.until(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
		ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class,
				Shadows.shadowOf(login).getNextStartedActivity()).setup();
		RegisterActivity register = screen.get();

		((EditText) register.findViewById(R.id.et_phone_num)).setText("13900003333");
		register.findViewById(R.id.tv_check_code).performClick();
		// The captcha dialog is a separate activity, so the register screen is paused while it is
		// in front and resumed once it finishes.
		screen.pause();
		DialogActivity dialog = Screens.open(register, DialogActivity.class);
		// The dialog requests a captcha as it opens; the record stays null until it has.
		Backend.until(() -> backend.server.records.captcha() != null);
		((EditText) dialog.findViewById(R.id.et_text_registeraty)).setText(backend.server.records.captcha());
		dialog.findViewById(R.id.dialog_buttom_ook).performClick();
		Backend.until(dialog::isFinishing);
		screen.resume();
		// Idling one second advances the resend countdown by one tick, so the button reads 119秒.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("119秒", text(register, R.id.tv_check_code));

		String code = backend.server.records.smsCodeFor("13900003333");
		((EditText) register.findViewById(R.id.et_check_code)).setText(code);
		((EditText) register.findViewById(R.id.et_hospital)).setText("北京朝阳医院");
		((EditText) register.findViewById(R.id.et_keshi)).setText("心内科");
		((EditText) register.findViewById(R.id.et_keshi_phone)).setText("010-55501234");
		// The name field is still empty, so the form is refused on the device with a toast.
		submit(register);
		assertEquals("姓名不能为空", Screens.toast());

		((EditText) register.findViewById(R.id.et_name)).setText("王磊");
		((EditText) register.findViewById(R.id.et_check_code)).setText(code.equals("000000") ? "111111" : "000000");
		submit(register);
		// The server rejects the wrong SMS code with errno_10207, and no screen starts.
		Backend.until(() -> register.getString(R.string.errno_10207).equals(Screens.toast()));
		assertNull(Shadows.shadowOf(register).peekNextStartedActivity());

		((EditText) register.findViewById(R.id.et_check_code)).setText(code);
		submit(register);
		// A correct submission starts the success page and closes the register screen.
		Screens.open(register, RegisterSuccess.class);
		assertTrue(register.isFinishing());
		// The server keeps applications in order, and this test makes only the first.
		JsonObject application = backend.server.records.root.getAsJsonArray("applications").get(0).getAsJsonObject();
		assertEquals("13900003333", application.get("mobile").getAsString());
		assertEquals("王磊", application.get("zname").getAsString());
		assertEquals("心内科", application.get("department").getAsString());
	}

	/**
	 * Finds the submit button by its label string, not by id.
	 */
	private static void submit(RegisterActivity register) {
		MainScreen.withText(register.getWindow().getDecorView(), register.getString(R.string.common_submit)).performClick();
	}
}
