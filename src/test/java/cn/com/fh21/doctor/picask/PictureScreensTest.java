/*
 * Drives the picture chooser and the picture browser straight from the Intents they receive, with
 * no backend. The first test picks two pictures from a temporary album, feeds them back as a
 * picker result, and follows a tap into the browser. The second opens the browser on three URLs
 * and checks that its pager and dot row stay in step.
 */
package cn.com.fh21.doctor.picask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.view.selectpicupload.SelectMultiPicActivity;
import cn.com.fh21.doctor.view.selectpicupload.mShowPicActivity;
import cn.com.fh21.doctor.view.selectpicupload.showviewpager.ImagePagerActivity;
import cn.com.fh21.doctor.view.selectpicupload.showviewpager.ViewPagerFixed;

/** The picture screens the test screen opens work from their Intent: choosing pictures and the browser. */
@RunWith(RobolectricTestRunner.class)
public class PictureScreensTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void choosePicturesShowsACellForEachPicked() throws Exception {
		Pictures.album(folder.getRoot(), 2);
		// Building with no Intent starts the chooser empty.
		SelectMultiPicActivity screen = Robolectric.buildActivity(SelectMultiPicActivity.class).setup().get();
		screen.findViewById(R.id.btn_choose_image).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		// The choose button opens mShowPicActivity; the test plays its part and does not run it.
		assertEquals(mShowPicActivity.class.getName(), pick.getComponent().getClassName());

		ArrayList<String> paths = new ArrayList<String>(Arrays.asList(Pictures.album.get(0).getPath(), Pictures.album.get(1).getPath()));
		// Returns the two paths as the picker's "mList" result, the way the chooser reads its
		// selection.
		shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("mList", paths));
		GridView grid = (GridView) screen.findViewById(R.id.gv_imagelist);
		// One grid cell for each picked path: 2.
		assertEquals(2, grid.getAdapter().getCount());

		// A tap on the second picture pages through the two picked, at the second.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		ImagePagerActivity browser = Robolectric.buildActivity(ImagePagerActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		RadioGroup dots = (RadioGroup) browser.findViewById(R.id.rg_radiogroup);
		assertEquals(2, dots.getChildCount());
		// The dot at index 1 is checked because the tap was on the second cell.
		assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
	}

	@Test
	public void pictureBrowserPagesWithADotPerPicture() {
		// "photoPosition" selects the page shown first, and "photoUrl" lists the pictures to page
		// through.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
				.putExtra("photoPosition", 1)
				.putExtra("photoUrl", new ArrayList<String>(Arrays.asList("http://img.dev.doctorapp.example/a.jpg",
						"http://img.dev.doctorapp.example/b.jpg", "http://img.dev.doctorapp.example/c.jpg")));
		ImagePagerActivity browser = Robolectric.buildActivity(ImagePagerActivity.class, open).setup().get();
		ViewPagerFixed pager = (ViewPagerFixed) browser.findViewById(R.id.gallery01);
		RadioGroup dots = (RadioGroup) browser.findViewById(R.id.rg_radiogroup);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// Starting at position 1 checks the second of the three dots.
		assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());

		pager.setCurrentItem(2);
		// Moving the pager to page 2 moves the check to the third dot.
		assertTrue(((RadioButton) dots.getChildAt(2)).isChecked());
	}
}
