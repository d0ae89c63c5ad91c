/*
 * Drives the patient-group screens of doctor 1001 against the BackendServer and checks each change
 * in the patientGroups and patients lists of the records. Groups are created, renamed and deleted
 * from the group list. A group's members are paged ten at a time, including after a pull-up that
 * fails without network, and a removal reloads the first page. A patient is added to and taken out
 * of groups from the choose screen. groupNamed reads the server's groups by name, so each
 * assertion sees what the requests changed.
 */
package cn.com.fh21.doctor.patients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.essay.Essays;
import cn.com.fh21.doctor.model.bean.GetGroupByUidRet;
import cn.com.fh21.doctor.ui.activity.me.Mypatients;
import cn.com.fh21.doctor.ui.activity.mypatients.CheckAndCreatePatientGroups;
import cn.com.fh21.doctor.ui.activity.mypatients.ChoosePatientGroups;
import cn.com.fh21.doctor.ui.activity.mypatients.SinglePatientGrounpDetailsActivity;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

/** Patient groups: create, rename and delete a group, page through its members, put a patient into groups. */
@RunWith(RobolectricTestRunner.class)
public class PatientGroupsTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void groupsAreCreatedRenamedAndDeletedFromMyPatients() {
		CheckAndCreatePatientGroups groups = groupList();
		ListView list = (ListView) groups.findViewById(R.id.lv_patientGroups);
		// records.json: the group 高血压 holds 李明; 王芳 is in no group.
		Backend.until(() -> list.getAdapter() != null && list.getCount() == 2);
		assertEquals("高血压", ((GetGroupByUidRet) list.getItemAtPosition(0)).getGname());
		// 未分组 is listed last, after the real groups.
		assertEquals("未分组", ((GetGroupByUidRet) list.getItemAtPosition(1)).getGname());

		((EditText) groups.findViewById(R.id.et_inputGroup)).setText("复诊");
		groups.findViewById(R.id.btn_create_patient_group).performClick();
		Backend.until(() -> list.getCount() == 3);
		// The new group goes in before 未分组, at position 1.
		assertEquals("复诊", ((GetGroupByUidRet) list.getItemAtPosition(1)).getGname());

		// Rename 复诊 on its own screen.
		list.performItemClick(null, 1, 1);
		SinglePatientGrounpDetailsActivity group = Patients.next(groups, SinglePatientGrounpDetailsActivity.class);
		// The new group starts with no members.
		Backend.until(() -> "0".equals(((TextView) group.findViewById(R.id.tv_spgdAty_count)).getText().toString()));
		// The first click opens the name for editing, and the second click sends it.
		group.findViewById(R.id.btn_editor_patient_group).performClick();
		((EditText) group.findViewById(R.id.et_spgdAty_singlepatientgroup)).setText("复诊患者");
		group.findViewById(R.id.btn_editor_patient_group).performClick();
		Backend.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("复诊患者", groupNamed("复诊患者").get("gname").getAsString());

		// Delete it from the group list: swipe its row, tap 删除, confirm.
		MainScreen.frames(groups, 100);
		// Swiping the row left shows its 删除 button, and the dialog asks for confirmation before
		// the group is deleted.
		Patients.swipeLeft(list, 1);
		MainScreen.withText(list.getChildAt(1), "删除").performClick();
		MainScreen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
		Backend.until(() -> list.getCount() == 2);
		assertEquals(null, groupNamed("复诊患者"));
	}

	@Test
	public void aGroupListsItsMembersTenAPageAndAPatientLeavesIt() {
		// 高血压 gets eleven more followers: twelve members.
		JsonArray followers = Patients.doctor(backend).getAsJsonArray("patients");
		// Copies the first follower eleven times with ids 6201 to 6211, fuids 2101 to 2111 and
		// names 患者1 to 患者11, and adds each fuid to 高血压, which then has 1 + 11 = 12 members.
		for (int i = 1; i <= 11; i++) {
			JsonObject patient = followers.get(0).getAsJsonObject().deepCopy();
			patient.addProperty("id", String.valueOf(6200 + i));
			patient.addProperty("fuid", String.valueOf(2100 + i));
			patient.addProperty("username", "患者" + i);
			followers.add(patient);
			groupNamed("高血压").getAsJsonArray("members").add(String.valueOf(2100 + i));
		}
		CheckAndCreatePatientGroups groups = groupList();
		ListView list = (ListView) groups.findViewById(R.id.lv_patientGroups);
		Backend.until(() -> list.getAdapter() != null && list.getCount() == 2);
		list.performItemClick(null, 0, 0);
		SinglePatientGrounpDetailsActivity group = Patients.next(groups, SinglePatientGrounpDetailsActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) group.findViewById(R.id.lv_spgaAty_patientgroupdetail);
		ListView members = pull.getRefreshableView();
		// The first page holds ten of the twelve members, while the count shows all twelve.
		Backend.until(() -> members.getCount() == 10);
		assertEquals("12", ((TextView) group.findViewById(R.id.tv_spgdAty_count)).getText().toString());
		// A pull-up without network loads nothing; the next one still gets the second page.
		ConnectivityManager connectivity = (ConnectivityManager) group.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network the pull-up only shows the toast and loads nothing.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Essays.pullUp(pull);
		assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		// The next page is patientList.size() / 10 + 1 = 10 / 10 + 1 = 2, so the page that failed
		// is requested again.
		Essays.pullUp(pull);
		Backend.until(() -> members.getCount() == 12);

		// An unchanged name is not sent.
		group.findViewById(R.id.btn_editor_patient_group).performClick();
		// Saving the same name sends nothing and only shows the toast.
		group.findViewById(R.id.btn_editor_patient_group).performClick();
		assertEquals("组名未发生任何变化", ShadowToast.getTextOfLatestToast());
		// Back with an edited name asks first.
		((EditText) group.findViewById(R.id.et_spgdAty_singlepatientgroup)).setText("血压");
		// Back with an edited name opens a confirmation dialog, and the screen stays open.
		group.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(MainScreen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否放弃编辑组名称？") != null);
		assertFalse(group.isFinishing());
		ShadowDialog.getLatestDialog().dismiss();

		members.setSelection(0);
		MainScreen.frames(group, 100);
		// Scrolls to the top, lets the frames settle, then swipes the first member to show 移除.
		Patients.swipeLeft(members, 0);
		MainScreen.withText(members, "移除").performClick();
		// The list loads again from its first page.
		Backend.until(() -> "11".equals(((TextView) group.findViewById(R.id.tv_spgdAty_count)).getText().toString()));
		// After the reload only the first ten of the eleven members are listed.
		assertEquals(10, members.getCount());
		assertEquals(11, groupNamed("高血压").getAsJsonArray("members").size());
	}

	/** Logs in and opens 患者分组 from my patients. */
	private static CheckAndCreatePatientGroups groupList() {
		MainScreen.login("zhangwei", "abc123");
		Mypatients patients = Patients.open(Mypatients.class, new Intent());
		patients.findViewById(R.id.patients_grouping).performClick();
		return Patients.next(patients, CheckAndCreatePatientGroups.class);
	}

	@Test
	public void aPatientIsPutIntoGroupsAndANewOne() {
		MainScreen.login("zhangwei", "abc123");
		// Patient 2002 is in no group yet, so 高血压 is listed unchecked.
		ChoosePatientGroups choose = Patients.open(ChoosePatientGroups.class, new Intent().putExtra("pid", "2002"));
		ListView list = (ListView) choose.findViewById(R.id.lv_patientGroups);
		Backend.until(() -> list.getAdapter() != null && list.getCount() == 1);
		assertEquals("0", ((GetGroupByUidRet) list.getItemAtPosition(0)).getIscheck());

		list.performItemClick(null, 0, 0);
		// The tap adds the patient to the group on the server, and the list shows it checked with
		// two patients.
		Backend.until(() -> "1".equals(((GetGroupByUidRet) list.getItemAtPosition(0)).getIscheck()));
		assertEquals("2", ((GetGroupByUidRet) list.getItemAtPosition(0)).getPatients());
		assertEquals("[\"2001\",\"2002\"]", groupNamed("高血压").getAsJsonArray("members").toString());

		((EditText) choose.findViewById(R.id.et_inputGroup)).setText("心律不齐");
		// A group created from this screen already holds the patient it was opened for.
		choose.findViewById(R.id.btn_create_patient_group).performClick();
		Backend.until(() -> list.getCount() == 2);
		assertEquals("1", ((GetGroupByUidRet) list.getItemAtPosition(1)).getIscheck());
		assertEquals("[\"2002\"]", groupNamed("心律不齐").getAsJsonArray("members").toString());

		// Tapping a group the patient is in takes the patient out.
		list.performItemClick(null, 0, 0);
		Backend.until(() -> "0".equals(((GetGroupByUidRet) list.getItemAtPosition(0)).getIscheck()));
		// Only the original member 2001 is left.
		assertEquals("[\"2001\"]", groupNamed("高血压").getAsJsonArray("members").toString());
	}

	private JsonObject groupNamed(String name) {
		// A linear scan that returns the first group whose gname matches, or null when no group
		// does.
		JsonArray groups = Patients.doctor(backend).getAsJsonArray("patientGroups");
		for (int i = 0; i < groups.size(); i++) {
			if (name.equals(groups.get(i).getAsJsonObject().get("gname").getAsString())) {
				return groups.get(i).getAsJsonObject();
			}
		}
		return null;
	}
}
