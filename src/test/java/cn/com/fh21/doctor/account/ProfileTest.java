/*
 * Checks that the profile screen shows the logged-in doctor's record and opens a section's full
 * text. It then edits hospital, title, introduction, specialty and signature through sub-screens
 * started for a result. Each sub-screen's result is handed back to the editor by hand through
 * Screens, with one Intent slot reused for every request. Finally it saves, checks the server
 * record, and checks that the profile reloads the new values and shows the under-review notice.
 */
package cn.com.fh21.doctor.account;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.usercenter.AlterHosipterActivity;
import cn.com.fh21.doctor.usercenter.CheckUserCenterPartActitvity;
import cn.com.fh21.doctor.usercenter.ChooseProfessionTitleActivity;
import cn.com.fh21.doctor.usercenter.EditUserCenterPartActivity;
import cn.com.fh21.doctor.usercenter.EditUserCenteractivity;
import cn.com.fh21.doctor.usercenter.UserCenterActivity;

/** See my profile and read a full section; edit and save it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void profileShowsTheDoctorAndOpensAFullSection() {
		ActivityController<UserCenterActivity> screen = Screens.profile();
		UserCenterActivity profile = screen.get();
		// The name only appears once the profile request has answered, so the checks below wait
		// for it.
		Backend.until(() -> "张伟医生".equals(text(profile, R.id.tv_name)));
		// The bound number is shown masked, with the middle four digits hidden.
		assertEquals("138****1234", text(profile, R.id.tv_phonenumnber));
		assertEquals("更改绑定", text(profile, R.id.tv_tochangenumber));
		assertEquals("北京协和医院 心内科",
				((TextView) ((LinearLayout) profile.findViewById(R.id.ll_hospiter)).getChildAt(0)).getText().toString());
		assertEquals("主任医师", text(profile, R.id.tv_professionaltitle));
		assertEquals("高血压、冠心病", text(profile, R.id.tv_goodinfo));
		// With no signature in the record, the not-set hint is visible.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_unsetted_signature).getVisibility());
		MainScreen.withText(profile.getWindow().getDecorView(), "编辑");

		// Forgets the last tap first, so the click below is not dropped as a double tap.
		Screens.pause();
		profile.findViewById(R.id.rl_good).performClick();
		CheckUserCenterPartActitvity part = Screens.open(profile, CheckUserCenterPartActitvity.class);
		assertEquals("高血压、冠心病", text(part, R.id.tv_check_usercenter));
	}

	@Test
	public void editedProfileIsSavedAndShown() {
		ActivityController<UserCenterActivity> screen = Screens.profile();
		UserCenterActivity profile = screen.get();
		Backend.until(() -> MainScreen.withText(profile.getWindow().getDecorView(), "编辑") != null);
		MainScreen.withText(profile.getWindow().getDecorView(), "编辑").performClick();
		// A one-slot array lets openForResult hand out the starting Intent, which returnResult
		// needs. Each new sub-screen overwrites the slot.
		Intent[] request = new Intent[1];
		EditUserCenteractivity editor = Screens.openForResult(profile, EditUserCenteractivity.class, request);

		((LinearLayout) editor.findViewById(R.id.ll_hospiter)).getChildAt(0).performClick();
		AlterHosipterActivity hospital = Screens.openForResult(editor, AlterHosipterActivity.class, request);
		((EditText) hospital.findViewById(R.id.et_hospiter)).setText("北京朝阳医院");
		((EditText) hospital.findViewById(R.id.et_section)).setText("心血管内科");
		// Back finishes the sub-screen and sets its result, which returnResult asserts before
		// passing it on.
		hospital.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Screens.returnResult(editor, request[0], hospital);

		editor.findViewById(R.id.rl_professionaltitle).performClick();
		ChooseProfessionTitleActivity title = Screens.openForResult(editor, ChooseProfessionTitleActivity.class, request);
		GridView grid = (GridView) title.findViewById(R.id.professional_gridView);
		// The grid fills from a request with four titles. Item 1 is the one saved as 副主任医师 below.
		Backend.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		title.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Screens.returnResult(editor, request[0], title);

		String introduce = "主任医师，从事心血管内科临床工作二十余年，擅长高血压与冠心病的诊治。";
		editPart(editor, R.id.rl_introduction, introduce, request);
		String goodable = "高血压、冠心病、心律失常、心力衰竭等心血管疾病的诊断与长期管理。";
		editPart(editor, R.id.rl_good, goodable, request);
		editPart(editor, R.id.rl_signature, "用心守护每一颗心", request);

		MainScreen.withText(editor.getWindow().getDecorView(), "保存").performClick();
		// Saving sends the edit and finishes the editor once the server has answered.
		Backend.until(editor::isFinishing);
		JsonObject saved = backend.server.records.doctorWhere("uid", "1001").getAsJsonObject("userInfo");
		assertEquals("副主任医师", saved.get("holderofanoffice_name").getAsString());

		// Back on the profile, which reloads when it shows again.
		screen.pause().resume();
		Backend.until(() -> "副主任医师".equals(text(profile, R.id.tv_professionaltitle)));
		assertEquals("北京朝阳医院 心血管内科",
				((TextView) ((LinearLayout) profile.findViewById(R.id.ll_hospiter)).getChildAt(0)).getText().toString());
		assertEquals(introduce, text(profile, R.id.tv_introductioninfo));
		assertEquals(goodable, text(profile, R.id.tv_goodinfo));
		assertEquals("用心守护每一颗心", text(profile, R.id.tv_signatureinfo));
		// A signature is now set, so the not-set hint is gone.
		assertEquals(View.GONE, profile.findViewById(R.id.tv_unsetted_signature).getVisibility());
		// After an edit the profile shows 审核中, and tapping it explains by toast that the change is
		// under review.
		MainScreen.withText(profile.getWindow().getDecorView(), "审核中").performClick();
		assertEquals("您的个人资料更改已经在审核中请等待", Screens.toast());
	}

	/**
	 * Runs one section edit: tap the row, build the part editor from the Intent the editor sent,
	 * type the text, press back, and return the result. The calls must come in that order, since
	 * returnResult needs the Intent that openForResult stored.
	 */
	private static void editPart(EditUserCenteractivity editor, int row, String text, Intent[] request) {
		editor.findViewById(row).performClick();
		EditUserCenterPartActivity part = Screens.openForResult(editor, EditUserCenterPartActivity.class, request);
		((EditText) part.findViewById(R.id.et_edit_usecenter)).setText(text);
		part.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Screens.returnResult(editor, request[0], part);
	}
}
