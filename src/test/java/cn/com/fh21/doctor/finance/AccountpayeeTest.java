/*
 * Checks the payee bank account screens reached from a doctor's profile, where the account is held
 * in the bank_more array of uid 1001's userInfo record. Helpers chain the way in: profile logs in
 * and opens the profile, profileEditor opens the editor from its edit button, and openEditor opens
 * the payee editor from that. Each helper builds the next activity from the intent the previous
 * one started. Robolectric does not pass activity results between activities built this way, so
 * the save test hands the payee editor's result to the profile editor itself before saving the
 * profile.
 */
package cn.com.fh21.doctor.finance;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.usercenter.CheckAccountpayeeActivity;
import cn.com.fh21.doctor.usercenter.EditUserCenteractivity;
import cn.com.fh21.doctor.usercenter.EditorAccountpayeeActivity;
import cn.com.fh21.doctor.usercenter.UserCenterActivity;

/**
 * The payee account, viewed from the profile's payee row (CheckAccountpayeeActivity) and edited from the
 * profile editor's payee row (EditorAccountpayeeActivity), whose account the editor saves with editordoctor.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountpayeeTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void viewTheAccount() {
		JsonObject bank = new JsonObject();
		for (String[] field : new String[][] {{"province", "北京"}, {"city", "北京"}, {"bankname", "招商银行"},
				{"bank", "中关村支行"}, {"bankcardname", "张伟"}, {"idcard", "110105197503020011"}, {"bankid", "6225 8801 1234 5678"}}) {
			bank.addProperty(field[0], field[1]);
		}
		// The added account is the first entry in bank_more, which both the profile summary and
		// the check screen read.
		backend.server.records.doctorWhere("uid", "1001").getAsJsonObject("userInfo").getAsJsonArray("bank_more").add(bank);
		UserCenterActivity profile = profile();
		// The summary masks the holder's name after its first character and shows the bank and the
		// card number in full.
		Backend.until(() -> "张* 招商银行 6225 8801 1234 5678".equals(text(profile, R.id.tv_baccountpayeeinfo)));
		MainScreen.forgetTaps();
		profile.findViewById(R.id.rl_baccountpayee).performClick();
		// The check screen is built from the intent the row tap started, so it gets whatever the
		// profile passed along.
		CheckAccountpayeeActivity check = Robolectric.buildActivity(CheckAccountpayeeActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		assertEquals("招商银行", text(check, R.id.tv_deposit_bank));
		assertEquals("中关村支行", text(check, R.id.tv_branch_bank));
		assertEquals("6225 8801 1234 5678", text(check, R.id.tv_bankid));
		assertEquals("110105197503020011", text(check, R.id.tv_id_number));
	}

	@Test
	public void editTheAccountAndSaveIt() {
		EditUserCenteractivity profileEditor = profileEditor();
		EditorAccountpayeeActivity editor = openEditor(profileEditor);
		// Groups 0, 1 and 2 hold province, city and bank, as the saved record below confirms.
		pick(editor, 0, "广东");
		pick(editor, 1, "深圳");
		pick(editor, 2, "招商银行");
		type(editor, R.id.et_branch_bank, "科技园支行");
		type(editor, R.id.et_name, "张伟");
		// The card number is typed as 16 digits with no spaces.
		type(editor, R.id.et_id_bank, "6225880112345678");
		type(editor, R.id.et_id_number, "110105197503020011");
		// The card number is grouped by four as it is typed.
		assertEquals("6225 8801 1234 5678", text(editor, R.id.et_id_bank));
		MainScreen.withText(editor.getWindow().getDecorView(), "保存").performClick();
		// A valid form closes the payee editor at once, and the account lives only in its result
		// until the profile is saved.
		assertTrue(editor.isFinishing());
		// The request intent is still queued because openEditor only peeked at it; here it is
		// paired with the payee editor's result code and intent.
		shadowOf(profileEditor).receiveResult(shadowOf(profileEditor).getNextStartedActivityForResult().intent,
				shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

		MainScreen.withText(profileEditor.getWindow().getDecorView(), "保存").performClick();
		// The profile editor finishes only after its save goes through, so the test waits instead
		// of asserting at once.
		Backend.until(profileEditor::isFinishing);
		JsonObject saved = backend.server.records.doctorWhere("uid", "1001").getAsJsonObject("userInfo")
				.getAsJsonArray("bank_more").get(0).getAsJsonObject();
		for (String[] field : new String[][] {{"province", "广东"}, {"city", "深圳"}, {"bankname", "招商银行"},
				{"bank", "科技园支行"}, {"bankcardname", "张伟"}, {"bankid", "6225 8801 1234 5678"}, {"idcard", "110105197503020011"}}) {
			// Each saved field is compared, and the card number is kept with its spaces, as shown
			// on screen.
			assertEquals(field[1], saved.get(field[0]).getAsString());
		}
	}

	@Test
	public void wrongFormsAreRefusedAndLeavingAsksFirst() {
		EditorAccountpayeeActivity editor = openEditor(profileEditor());
		View save = MainScreen.withText(editor.getWindow().getDecorView(), "保存");
		// Checks run in a fixed order with one message per tap: location, then card number, then
		// name, then ID number. Each field is fixed only after its message appears, so the earlier
		// checks pass on later taps.
		save.performClick();
		assertEquals("请选择开户行所在地", ShadowToast.getTextOfLatestToast());
		pick(editor, 0, "北京");
		pick(editor, 1, "北京");
		pick(editor, 2, "中国工商银行");
		type(editor, R.id.et_branch_bank, "西单支行");
		// A one-character name, which is refused later with the name message.
		type(editor, R.id.et_name, "张");
		// Seventeen digits, neither 15 nor 18, so this is refused last.
		type(editor, R.id.et_id_number, "11010519750302001");
		save.performClick();
		assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.et_id_bank, "6222020012345678");
		save.performClick();
		assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.et_name, "张伟");
		save.performClick();
		assertEquals("请输入15或18位的身份证号", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());

		// The back key does not leave directly; it opens a popup that asks first.
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		View ask = shadowOf(editor.getApplication()).getLatestPopupWindow().getContentView();
		ask.findViewById(R.id.tv_contiune_editor).performClick();
		// Choosing to continue closes the prompt and keeps the editor open.
		assertFalse(editor.isFinishing());
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(editor.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_exit_editor).performClick();
		assertTrue(editor.isFinishing());
		// Leaving this way sets no result intent, so nothing reaches the profile editor.
		assertEquals(null, shadowOf(editor).getResultIntent());
	}

	/** Logs in and opens the profile from the me tab's doctor row. */
	private static UserCenterActivity profile() {
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		main.main_my_radio.performClick();
		// The me tab's doctor row exists only after the tab is built, so the test waits for it.
		Backend.until(() -> main.findViewById(R.id.rl_doctor_info) != null);
		main.findViewById(R.id.rl_doctor_info).performClick();
		return Robolectric.buildActivity(UserCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** The profile editor, from the profile's 编辑 once the profile is in. */
	private static EditUserCenteractivity profileEditor() {
		UserCenterActivity profile = profile();
		// 编辑 appears only once the profile has loaded, and clicking earlier would find no view.
		Backend.until(() -> MainScreen.withText(profile.getWindow().getDecorView(), "编辑") != null);
		MainScreen.withText(profile.getWindow().getDecorView(), "编辑").performClick();
		EditUserCenteractivity editor = Robolectric.buildActivity(EditUserCenteractivity.class,
				shadowOf(profile).getNextStartedActivityForResult().intent).setup().get();
		// openEditor clicks the payee row, so the helper waits until that row is shown.
		Backend.until(() -> editor.findViewById(R.id.rl_baccountpayee).isShown());
		return editor;
	}

	/** Opens the payee editor from the profile editor's row, once the provinces and bank types are in. */
	private static EditorAccountpayeeActivity openEditor(EditUserCenteractivity profileEditor) {
		profileEditor.findViewById(R.id.rl_baccountpayee).performClick();
		// peek leaves the request intent queued, so the save test can still pair it with the
		// result.
		EditorAccountpayeeActivity editor = Robolectric.buildActivity(EditorAccountpayeeActivity.class,
				shadowOf(profileEditor).peekNextStartedActivityForResult().intent).setup().get();
		ExpandableListView lists = (ExpandableListView) editor.findViewById(R.id.lvExp);
		// The picker lists are ready once the ExpandableListView has an adapter.
		Backend.until(() -> lists.getExpandableListAdapter() != null);
		MainScreen.frames(editor, 32);
		return editor;
	}

	/** Opens the list of that group and taps the choice of that name. */
	private static void pick(EditorAccountpayeeActivity editor, int group, String choice) {
		ExpandableListView lists = (ExpandableListView) editor.findViewById(R.id.lvExp);
		lists.expandGroup(group);
		MainScreen.frames(editor, 32);
		// name stays null if no visible child row holds the choice, and the click on its parent
		// then throws a NullPointerException.
		View name = null;
		// Only laid-out children are walked: getFirstVisiblePosition plus i turns a child index
		// into a flat position, which is unpacked to tell child rows from group headers.
		for (int i = 0; i < lists.getChildCount() && name == null; i++) {
			if (lists.getPackedPositionType(lists.getExpandableListPosition(lists.getFirstVisiblePosition() + i))
					== ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				// Only child rows are searched, so a group header showing the same text is never
				// matched, and the loop stops at the first match.
				name = MainScreen.withText(lists.getChildAt(i), choice);
			}
		}
		((View) name.getParent()).performClick();
		MainScreen.frames(editor, 32);
	}

	private static void type(EditorAccountpayeeActivity editor, int field, String text) {
		((EditText) editor.findViewById(field)).setText(text);
	}
}
