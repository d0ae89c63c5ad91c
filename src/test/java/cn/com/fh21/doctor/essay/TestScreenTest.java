/*
 * Logs in, opens TestActivity from an explicit Intent, and reads the sample data the screen writes
 * through UserDao and ArticleDao: one user owning twenty articles, with article 1 linked back to
 * that user. It then taps each button from a table of ids and expected activity classes and checks
 * the intent each tap started. Robolectric's getNextStartedActivity removes the intent it returns.
 * So each check sees only the intent from its own tap, and the later null check shows the silent
 * buttons started nothing.
 */
package cn.com.fh21.doctor.essay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.mqtt.MainActivity;
import cn.com.fh21.doctor.setinfo.ServiceSetActivity;
import cn.com.fh21.doctor.test.TestActivity;
import cn.com.fh21.doctor.test.ormlite2.ArticleDao;
import cn.com.fh21.doctor.test.ormlite2.DoctorUser;
import cn.com.fh21.doctor.test.ormlite2.UserDao;
import cn.com.fh21.doctor.ui.activity.newpicask.NewQuestionDetailActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.PicAskOrderListActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.QuickReplyActivity;
import cn.com.fh21.doctor.ui.activity.phonecounseling.OrderDetailActivity;
import cn.com.fh21.doctor.ui.activity.phonecounseling.PhoneCounselingActivity;
import cn.com.fh21.doctor.view.selectpicupload.SelectMultiPicActivity;

/** The developer test screen opens from its Intent, keeps its sample user and articles, and its buttons open the screens they name. */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void testScreenStoresItsSamplesAndOpensEachScreen() {
		MainScreen.login("zhangwei", "abc123");
		TestActivity screen = Robolectric.buildActivity(TestActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)).setup().get();

		// The DAOs take the screen as their context and read the same store the screen filled
		// while it was set up.
		List<DoctorUser> users = new UserDao(screen).getUsersList();
		assertEquals(1, users.size());
		assertEquals("示例用户_1", users.get(0).getName());
		assertEquals(20, new ArticleDao(screen).listByUserId(users.get(0).getId()).size());
		// getArticleWithUser(1) has to return the article with its user joined, or getUser would
		// have no name to compare.
		assertEquals("示例用户_1", new ArticleDao(screen).getArticleWithUser(1).getUser().getName());

		// Each row pairs a button id with the activity class its tap must start, so a new button
		// is covered by adding a row.
		Object[][] buttons = {
				{R.id.button_1, PhoneCounselingActivity.class}, {R.id.button_2, OrderDetailActivity.class},
				{R.id.button_4, NewMainActivity.class}, {R.id.button_5, QuickReplyActivity.class},
				{R.id.button_654, NewQuestionDetailActivity.class}, {R.id.button_ssc, PicAskOrderListActivity.class},
				{R.id.button_lg, ServiceSetActivity.class}, {R.id.button_6, SelectMultiPicActivity.class},
				{R.id.btn_mqtt, MainActivity.class}};
		for (Object[] button : buttons) {
			// The id is held as an Object and is cast back to Integer for findViewById.
			Essays.tap(screen.findViewById((Integer) button[0]));
			Intent started = shadowOf(screen).getNextStartedActivity();
			// Only the class name of the started component is compared; extras are not checked.
			assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
		}
		// 3 and 8 do nothing; 7 offers the two calls.
		Essays.tap(screen.findViewById(R.id.button_3));
		Essays.tap(screen.findViewById(R.id.button_8));
		// A null here means neither of the two taps queued an intent.
		assertNull(shadowOf(screen).getNextStartedActivity());
		Essays.tap(screen.findViewById(R.id.button_7));
		// Button 7 opens a dialog instead of an activity, and both call choices must be in it.
		assertNotNull(Essays.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "给我回电"));
		assertNotNull(Essays.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "呼叫医助"));
	}
}
