/*
 * Checks the specialty picker opened from 自选答题 against a test backend that starts with two
 * specialties chosen. One test fills the picker to its limit and saves, one leaves with and
 * without unsaved changes, and one recovers from a failed first load. The helpers open the picker
 * from the home screen and wait until its grid shows all eight cells; tap and back stand in for
 * the user.
 */
package cn.com.fh21.doctor.picask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonArray;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.essay.Essays;
import cn.com.fh21.doctor.model.bean.ShowDoctorGoodCategory;

/** Choose up to five specialties and save them; leaving with changes asks first; a failed load is retried. */
@RunWith(RobolectricTestRunner.class)
public class FreeAskSpecialtiesTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void uptoFiveSpecialtiesAreSaved() {
		SetDoctorGoodActivity good = open();
		GridView grid = (GridView) good.findViewById(R.id.gv_setdoctorgood_show);
		// 高血压 and 冠心病 are already his (records.json); three more make five, a sixth is refused.
		tap(grid, 1);
		// With the two held and the tap above, these taps make five.
		tap(grid, 3);
		tap(grid, 4);
		// A sixth choice is refused with a toast and the cell stays unchecked, as the next lines
		// check.
		tap(grid, 5);
		assertEquals("最多添加五个", ShadowToast.getTextOfLatestToast());
		assertEquals("0", ((ShowDoctorGoodCategory) grid.getAdapter().getItem(5)).getIsCheck());

		good.findViewById(R.id.btn_save).performClick();
		Backend.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonArray saved = backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("good");
		// The two specialties held before stay first, followed by the three new ones.
		assertEquals("[\"1\",\"3\",\"2\",\"4\",\"5\"]", saved.toString());
		// The screen closes after a delay, so the main looper is run 200 ms ahead before checking
		// that it is finishing.
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(good.isFinishing());
	}

	@Test
	public void backWithChangesAsksBeforeLeaving() {
		SetDoctorGoodActivity good = open();
		GridView grid = (GridView) good.findViewById(R.id.gv_setdoctorgood_show);
		// Cell 0 is already chosen, so this tap unchecks it and leaves a change to save.
		tap(grid, 0);
		back(good);
		assertFalse(good.isFinishing());
		// Choosing 继续编辑 in the confirm dialog keeps the screen open.
		Essays.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续编辑").performClick();
		assertFalse(good.isFinishing());

		// Undone, nothing has changed: back leaves at once.
		tap(grid, 0);
		back(good);
		assertTrue(good.isFinishing());
		// Leaving without saving leaves the server's list as seeded.
		assertEquals("[\"1\",\"3\"]", backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("good").toString());
	}

	@Test
	public void aFirstLoadThatFailedLoadsAgainFromTheReconnectView() {
		// Keeps the normal handler so the override below can hand calls on to it.
		BackendServer.Api specialties = backend.api("passport", "/app/getdoctorgood");
		AtomicBoolean busy = new AtomicBoolean(true);
		backend.server.on("passport", "/app/getdoctorgood", call -> {
			// getAndSet lets only the first request fail; later requests get the normal answer.
			if (busy.getAndSet(false)) {
				throw new IllegalStateException("busy");
			}
			return specialties.answer(call);
		});
		SetDoctorGoodActivity good = start();
		// After the failed load the screen shows a reconnect view instead of the grid.
		Backend.until(() -> good.findViewById(R.id.ll_reconnect).getVisibility() == View.VISIBLE);
		good.findViewById(R.id.ll_reconnect).performClick();
		GridView grid = (GridView) good.findViewById(R.id.gv_setdoctorgood_show);
		// A click on the reconnect view loads again, and the grid fills with its eight cells.
		Backend.until(() -> grid.getAdapter() != null && grid.getChildCount() == 8);
	}

	/** 设置擅长 on the first tab of 自选答题. */
	private static SetDoctorGoodActivity open() {
		SetDoctorGoodActivity good = start();
		GridView grid = (GridView) good.findViewById(R.id.gv_setdoctorgood_show);
		// The grid fills after a request; eight cells means the whole list is shown.
		Backend.until(() -> grid.getAdapter() != null && grid.getChildCount() == 8);
		// Cell 0 starts checked because it is one of the two seeded specialties.
		assertEquals("1", ((ShowDoctorGoodCategory) grid.getAdapter().getItem(0)).getIsCheck());
		return good;
	}

	private static SetDoctorGoodActivity start() {
		NewPicAskActivity ask = FreeAsk.openFromHome("zhangwei", "abc123");
		// The home list's static adapter being set shows the first screen has finished loading.
		Backend.until(() -> NewPicAskActivity.unResolvAdapter != null);
		ask.findViewById(R.id.set_doc_good).performClick();
		// The picker is started for a result, so the intent is taken from that pending start and
		// built here by hand.
		return Robolectric.buildActivity(SetDoctorGoodActivity.class,
				shadowOf(ask).getNextStartedActivityForResult().intent).setup().get();
	}

	private static void tap(GridView grid, int position) {
		// Passes the cell's own view, and its position as both position and id, as a real tap
		// would.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private static void back(SetDoctorGoodActivity good) {
		// Back is sent as a down-up pair, as a hardware key would send it.
		good.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		good.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
