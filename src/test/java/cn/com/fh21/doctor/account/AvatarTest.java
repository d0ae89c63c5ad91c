/*
 * Walks the avatar change from the profile screen: the sheet's gallery entry opens the crop
 * screen, a PNG written to external storage is returned as the picked picture, and saving uploads
 * it to the backend. The test then checks the expected toast, that the temporary crop file is
 * gone, and that the backend records one upload. After the profile reloads, tapping the avatar
 * again shows the under-review toast.
 */
package cn.com.fh21.doctor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.usercenter.ClipingImageActivity;
import cn.com.fh21.doctor.usercenter.UserCenterActivity;

/** Change the avatar: pick a picture from the gallery, crop it, upload it; the avatar is then under review. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

	/**
	 * A new backend is started for each test, and the records are checked through backend.server
	 * later on.
	 */
	@Rule
	public Backend backend = new Backend();

	@Test
	public void pickedPictureIsCroppedUploadedAndUnderReview() throws Exception {
		ActivityController<UserCenterActivity> screen = Screens.profile();
		UserCenterActivity profile = screen.get();
		// Waits until the profile shows the doctor's name from the backend, so the screen is
		// loaded before the avatar is tapped.
		Backend.until(() -> "张伟医生".equals(MainScreen.text(profile, R.id.tv_name)));
		profile.findViewById(R.id.doctor_headimage).performClick();
		PopupWindow sheet = Shadows.shadowOf(profile.getApplication()).getLatestPopupWindow();
		MainScreen.withText(sheet.getContentView(), "相册").performClick();
		ClipingImageActivity clip = Screens.open(profile, ClipingImageActivity.class);

		// The crop screen asks for a picture with ACTION_PICK; that same request is answered below
		// through receiveResult.
		Intent pick = Shadows.shadowOf(clip).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
		// A 400x300 picture in one solid colour is enough for the crop screen to load and save.
		Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(40, 120, 200));
		try (FileOutputStream out = new FileOutputStream(photo)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Shadows.shadowOf(clip).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		clip.findViewById(R.id.btn_save).performClick();
		// The upload reply comes from a worker thread, so the test polls for the success toast
		// before checking what it left behind.
		Backend.until(() -> "头像上传成功,等待审核".equals(Screens.toast()));
		assertEquals(true, clip.isFinishing());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "MedicalHelp/image/temp_clip.jpeg").exists());
		// The backend has recorded exactly one upload for doctor 1001, so the save sent a single
		// request.
		assertEquals(1, backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("uploads").size());

		// Pausing and resuming makes the profile run its resume path again, while the test waits
		// for the backend record to show headerimg_flag "1".
		screen.pause().resume();
		Backend.until(() -> "1".equals(backend.server.records.doctorWhere("uid", "1001").getAsJsonObject("userInfo")
				.get("headerimg_flag").getAsString()));
		MainScreen.idle();
		// The tap is repeated inside the poll, because the profile may not have received the new
		// flag on the first try.
		Backend.until(() -> {
			profile.findViewById(R.id.doctor_headimage).performClick();
			return "头像正在审核中，不可修改".equals(Screens.toast());
		});
	}
}
