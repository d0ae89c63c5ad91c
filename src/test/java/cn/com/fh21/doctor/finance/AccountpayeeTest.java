package cn.com.fh21.doctor.finance;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import cn.com.fh21.doctor.model.bean.Bank_more;
import cn.com.fh21.doctor.model.bean.LoginUserInfo;
import cn.com.fh21.doctor.usercenter.CheckAccountpayeeActivity;
import cn.com.fh21.doctor.usercenter.EditorAccountpayeeActivity;

/**
 * J62: the payee account, viewed (CheckAccountpayeeActivity, opened by the profile screen with the user's info)
 * and edited (EditorAccountpayeeActivity, opened by the profile editor, which takes back the account it returns).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountpayeeTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void viewTheAccount() {
		JsonObject info = backend.server.records.doctorWhere("uid", "1001").getAsJsonObject("userInfo");
		JsonObject bank = new JsonObject();
		for (String[] field : new String[][] {{"province", "北京"}, {"city", "北京"}, {"bankname", "招商银行"},
				{"bank", "中关村支行"}, {"bankcardname", "张伟"}, {"idcard", "110105197503020011"}, {"bankid", "6225 8801 1234 5678"}}) {
			bank.addProperty(field[0], field[1]);
		}
		info.getAsJsonArray("bank_more").add(bank);
		JsonObject reply = new JsonObject();
		reply.add("userInfo", info);
		Bundle user = new Bundle();
		user.putSerializable("user", new Gson().fromJson(reply, LoginUserInfo.class));
		CheckAccountpayeeActivity check = Robolectric.buildActivity(CheckAccountpayeeActivity.class,
				new Intent().putExtras(user)).setup().get();
		assertEquals("招商银行", text(check, R.id.tv_deposit_bank));
		assertEquals("中关村支行", text(check, R.id.tv_branch_bank));
		assertEquals("6225 8801 1234 5678", text(check, R.id.tv_bankid));
		assertEquals("110105197503020011", text(check, R.id.tv_id_number));
	}

	@Test
	public void editTheAccountAndSaveIt() {
		EditorAccountpayeeActivity editor = openEditor();
		pick(editor, 0, "广东");
		pick(editor, 1, "深圳");
		pick(editor, 2, "招商银行");
		type(editor, R.id.et_branch_bank, "科技园支行");
		type(editor, R.id.et_name, "张伟");
		type(editor, R.id.et_id_bank, "6225880112345678");
		type(editor, R.id.et_id_number, "110105197503020011");
		// The card number is grouped by four as it is typed.
		assertEquals("6225 8801 1234 5678", text(editor, R.id.et_id_bank));
		MainScreen.withText(editor.getWindow().getDecorView(), "保存").performClick();

		assertTrue(editor.isFinishing());
		Bank_more saved = (Bank_more) shadowOf(editor).getResultIntent().getSerializableExtra("bank_more");
		assertEquals("广东", saved.getProvince());
		assertEquals("深圳", saved.getCity());
		assertEquals("招商银行", saved.getBankname());
		assertEquals("科技园支行", saved.getBank());
		assertEquals("张伟", saved.getBankcardname());
		assertEquals("6225 8801 1234 5678", saved.getBankid());
		assertEquals("110105197503020011", saved.getIdcard());
	}

	@Test
	public void wrongFormsAreRefusedAndLeavingAsksFirst() {
		EditorAccountpayeeActivity editor = openEditor();
		View save = MainScreen.withText(editor.getWindow().getDecorView(), "保存");
		save.performClick();
		assertEquals("请选择开户行所在地", ShadowToast.getTextOfLatestToast());
		pick(editor, 0, "北京");
		pick(editor, 1, "北京");
		pick(editor, 2, "中国工商银行");
		type(editor, R.id.et_branch_bank, "西单支行");
		type(editor, R.id.et_name, "张");
		type(editor, R.id.et_id_bank, "6222020012345678");
		type(editor, R.id.et_id_number, "11010519750302001");
		save.performClick();
		assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.et_name, "张伟");
		save.performClick();
		assertEquals("请输入15或18位的身份证号", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());

		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		View ask = shadowOf(editor.getApplication()).getLatestPopupWindow().getContentView();
		ask.findViewById(R.id.tv_contiune_editor).performClick();
		assertFalse(editor.isFinishing());
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(editor.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_exit_editor).performClick();
		assertTrue(editor.isFinishing());
		assertEquals(null, shadowOf(editor).getResultIntent());
	}

	/** Opens the editor as the profile editor does, once the provinces and bank types are in. */
	private static EditorAccountpayeeActivity openEditor() {
		MainScreen.login("zhangwei", "abc123");
		EditorAccountpayeeActivity editor = Robolectric.buildActivity(EditorAccountpayeeActivity.class).setup().get();
		ExpandableListView lists = (ExpandableListView) editor.findViewById(R.id.lvExp);
		Backend.until(() -> lists.getExpandableListAdapter() != null);
		MainScreen.frames(editor, 32);
		return editor;
	}

	/** Opens the list of that group and taps the choice of that name. */
	private static void pick(EditorAccountpayeeActivity editor, int group, String choice) {
		ExpandableListView lists = (ExpandableListView) editor.findViewById(R.id.lvExp);
		lists.expandGroup(group);
		MainScreen.frames(editor, 32);
		View name = null;
		for (int i = 0; i < lists.getChildCount() && name == null; i++) {
			if (lists.getPackedPositionType(lists.getExpandableListPosition(lists.getFirstVisiblePosition() + i))
					== ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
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
