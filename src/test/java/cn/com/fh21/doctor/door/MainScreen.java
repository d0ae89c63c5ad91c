/*
 * Reaches NewMainActivity the way a user does. login fills in and submits LoginActivity, then
 * waits both for its next Intent and for the account row in the content provider. open builds the
 * main screen from that Intent, so login must come first. The other helpers run the main looper,
 * draw frames so that animations progress, reset the app's tap throttle and find views by their
 * text.
 */
package cn.com.fh21.doctor.door;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.login.LoginActivity;

/** The way to the main screen the app takes: log in on LoginActivity, then open the screen it starts. */
public class MainScreen {

	/** Logs in against the stand-in; returns the Intent for NewMainActivity that LoginActivity sent. */
	public static Intent login(String username, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_main_nameEdit)).setText(username);
		((EditText) login.findViewById(R.id.login_main_pswEdit)).setText(password);
		login.findViewById(R.id.login_main_loginBtn).performClick();
		// peek leaves the Intent queued, so getNextStartedActivity at the end still returns it.
		Backend.until(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
		// LoginActivity writes the account row on a worker thread; the home tab reads it.
		Backend.until(() -> {
			// moveToFirst is false on an empty cursor, so the poll keeps going until the account
			// row has been written.
			Cursor row = login.getContentResolver().query(Constant.USERINFO_NOTIFY_URI, null, null, null, null);
			try {
				return row.moveToFirst();
			} finally {
				// Closing in finally releases each poll's cursor, even when moveToFirst throws.
				row.close();
			}
		});
		return Shadows.shadowOf(login).getNextStartedActivity();
	}

	public static NewMainActivity open(Intent intent) {
		// The tap timestamp is cleared first, so the first click on the new screen is not dropped
		// as a double tap of the login click.
		forgetTaps();
		return Robolectric.buildActivity(NewMainActivity.class, intent).setup().get();
	}

	/** The app's double-tap guard (ClickHelperUtils, 500 ms) forgets the last tap: the next one is a user's new tap. */
	public static void forgetTaps() {
		// The private static field is written by reflection; with 0 stored, any current time is
		// far outside the 500 ms window.
		org.robolectric.util.ReflectionHelpers.setStaticField(cn.com.fh21.doctor.utils.ClickHelperUtils.class, "lastClickTime", 0L);
	}

	/** Logs in and opens the main screen. */
	public static NewMainActivity afterLogin(String username, String password) {
		return open(login(username, password));
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets that many milliseconds pass as the display would: the main looper runs and the window is drawn each
	 * 16 ms frame (Robolectric draws nothing by itself, and animations such as the drawer's move while drawn).
	 */
	public static void frames(Activity screen, int millis) {
		View window = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; createBitmap throws on a zero width or
		// height, so the window must already be laid out.
		Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		// The loop steps in 16 ms frames, so 1000 ms gives 63 iterations (t = 0, 16, ..., 992),
		// which is 1008 ms in all.
		for (int t = 0; t < millis; t += 16) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			window.draw(canvas);
		}
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The view showing exactly that text under root, or null. */
	public static View withText(View root, String text) {
		// The search is depth-first with children in order, so the first match in layout order
		// wins; the text must match exactly, with no trimming.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
