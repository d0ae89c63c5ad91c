/*
 * Drives the visit-place screens against the Backend rule's server. ChooseVisitPlaceActivity is
 * built straight from an explicit Intent, and its list is read through the adapter. AddVisitPlace
 * is reached through the title bar and checked for its empty-name toast and for saving. A second
 * test checks that leaving an edited place asks first. Both tests log in through MainScreen.login
 * beforehand, ignore the Intent it returns, and read the server's records afterwards to see what
 * was stored.
 */
package cn.com.fh21.doctor.booked;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.ui.activity.visit.AddVisitPlace;
import cn.com.fh21.doctor.ui.activity.visit.ChooseVisitPlaceActivity;
import cn.com.fh21.doctor.view.TitleBar_layout;

/** The clinic places screens open from their Intents (nothing in the app starts them), list and add a place. */
@RunWith(RobolectricTestRunner.class)
public class VisitPlaceTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void placesAreListedAndOneIsAdded() {
		MainScreen.login("zhangwei", "abc123");
		// setClassName with the app's package gives the Intent an explicit component; setup takes
		// the activity through create, start and resume.
		ActivityController<ChooseVisitPlaceActivity> screen = Robolectric.buildActivity(ChooseVisitPlaceActivity.class,
				new Intent().setClassName("cn.com.fh21.doctor", ChooseVisitPlaceActivity.class.getName())).setup();
		ChooseVisitPlaceActivity places = screen.get();
		ListView list = (ListView) places.findViewById(R.id.lv_place_visit);
		// The adapter is null until the list reply is bound, so the null check comes before the
		// count; the wait ends once exactly the one seeded place is shown.
		Backend.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// Row 0 is built through the adapter rather than read from the ListView's children, so the
		// check does not depend on a layout pass.
		assertEquals("北京协和医院东院",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_place_item)).getText().toString());

		// The title bar's "+" (its last view) opens AddVisitPlace.
		screen.pause().stop();
		ViewGroup bar = (ViewGroup) places.findViewById(R.id.title_visit);
		Booked.tap(bar.getChildAt(bar.getChildCount() - 1));
		AddVisitPlace add = Booked.next(places, AddVisitPlace.class);
		Booked.tap(Booked.withText(add, "完成"));
		// With the field still empty, tapping 完成 must only raise a toast: the test waits for any
		// toast and then checks that the screen stays open.
		Backend.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(false, add.isFinishing());
		((EditText) add.findViewById(R.id.input_place_ed)).setText("协和西院");
		Booked.tap(Booked.withText(add, "完成"));
		// With a name filled in, the save completes and the screen finishes; the toast it leaves
		// is 编辑提交.
		Backend.until(() -> add.isFinishing());
		assertEquals("编辑提交", ShadowToast.getTextOfLatestToast());
		// The new place is appended after the one seeded place, so it sits at index 1 of the
		// doctor's visitPlaces array.
		JsonArray stored = backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("visitPlaces");
		assertEquals("协和西院", stored.get(1).getAsJsonObject().get("name").getAsString());

		// The list screen was stopped before the add screen opened; restarting and resuming it
		// lets the wait pass once it shows both places, 1 + 1 = 2.
		screen.restart().resume();
		Backend.until(() -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void leavingAnEditedPlaceAsksFirst() {
		MainScreen.login("zhangwei", "abc123");
		// The visitPlace extra prefills the field, and backing out without a change finishes at
		// once, with no dialog.
		AddVisitPlace add = Robolectric.buildActivity(AddVisitPlace.class,
				new Intent().putExtra("visitPlace", "北京协和医院东院")).setup().get();
		assertEquals("北京协和医院东院", ((EditText) add.findViewById(R.id.input_place_ed)).getText().toString());
		TitleBar_layout bar = (TitleBar_layout) add.findViewById(1);
		bar.getBack().performClick();
		assertEquals(true, add.isFinishing());

		// A second AddVisitPlace with no extra starts empty; typing into it makes the place
		// edited, so back now opens a dialog instead of finishing.
		AddVisitPlace edited = Robolectric.buildActivity(AddVisitPlace.class).setup().get();
		((EditText) edited.findViewById(R.id.input_place_ed)).setText("东院");
		((TitleBar_layout) edited.findViewById(1)).getBack().performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// 继续编辑 keeps the screen open; the next back press opens a fresh dialog, which is again
		// taken as the latest one.
		Booked.tap(Booked.withText(ask, "继续编辑"));
		assertEquals(false, edited.isFinishing());
		((TitleBar_layout) edited.findViewById(1)).getBack().performClick();
		Booked.tap(Booked.withText(ShadowDialog.getLatestDialog(), "放弃"));
		assertEquals(true, edited.isFinishing());
		// Discarding stores nothing, so the doctor still has only the one seeded place.
		assertEquals(1, backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("visitPlaces").size());
	}
}
