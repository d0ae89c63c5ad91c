/*
 * Opens the server-backed patient screens directly with Patients.open after logging in, and checks
 * what they load. The screens are Mypatients with its pull-to-refresh list and enter-key search,
 * MyPatient_activity's server search including the empty view, AttentionMeActivity reading the
 * synced table, and RecommendMyFriendActivity's copy-link action. Searches are started with
 * enter-key events on the EditText, and each result is awaited with Backend.until because it
 * arrives after the key is handled.
 */
package cn.com.fh21.doctor.patients;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.model.bean.Get84_86Ret;
import cn.com.fh21.doctor.ui.activity.me.AttentionMeActivity;
import cn.com.fh21.doctor.ui.activity.me.MyPatient_activity;
import cn.com.fh21.doctor.ui.activity.me.Mypatients;
import cn.com.fh21.doctor.ui.activity.me.PatientInfoActivity;
import cn.com.fh21.doctor.ui.activity.me.RecommendMyFriendActivity;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

/** The other patient lists and the share screen open with their data. */
@RunWith(RobolectricTestRunner.class)
public class OtherPatientListsTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void myPatientsFromTheServerAreSearchedAndOpened() {
		MainScreen.login("zhangwei", "abc123");
		Mypatients patients = Patients.open(Mypatients.class, new Intent());
		ListView list = ((PullToRefreshListView) patients.findViewById(R.id.listView1)).getRefreshableView();
		// The list has no adapter until the first load finishes, so the wait checks for null
		// before counting rows.
		Backend.until(() -> list.getAdapter() != null && list.getCount() == 2);
		// 王芳 shows under the remark the doctor gave her.
		assertEquals("李明", ((Get84_86Ret) list.getItemAtPosition(0)).getName());
		assertEquals("心悸", ((Get84_86Ret) list.getItemAtPosition(1)).getName());

		EditText search = (EditText) patients.findViewById(R.id.etSearch);
		search.setText("心悸");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// The search replaces the list contents, leaving one row for the remark that was typed.
		Backend.until(() -> list.getCount() == 1);
		list.performItemClick(null, 0, 0);
		PatientInfoActivity info = Patients.next(patients, PatientInfoActivity.class);
		// This screen passes the patient as a patientId string extra, whereas MyPatientActivity
		// passes a serialized MyPatient.
		assertEquals("2002", info.getIntent().getStringExtra("patientId"));
	}

	@Test
	public void theServerSearchFindsAPatientOrNone() {
		MainScreen.login("zhangwei", "abc123");
		MyPatient_activity search = Patients.open(MyPatient_activity.class, new Intent());
		EditText filter = (EditText) search.findViewById(R.id.filter_edit);
		ListView list = (ListView) search.findViewById(R.id.lv_search_patient);
		filter.setText("李");
		filter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		filter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Backend.until(() -> list.getAdapter() != null && list.getCount() == 1);
		assertEquals("李明", ((Get84_86Ret) list.getItemAtPosition(0)).getName());

		filter.setText("张");
		// Only the key-up is sent here, and it is enough to start a new search.
		filter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Backend.until(() -> list.getCount() == 0);
		// An empty result shows the nocontent view.
		assertEquals(View.VISIBLE, search.findViewById(R.id.nocontent).getVisibility());
	}

	@Test
	public void followersListTheSyncedPatients() {
		Patients.loginAndSync();
		AttentionMeActivity followers = Patients.open(AttentionMeActivity.class, new Intent());
		assertEquals("关注我的(2)", ((TitleBar_layout) followers.findViewById(R.id.titlebar_mypatient)).getTitle());
		ListView list = (ListView) followers.findViewById(R.id.lv_list_mypatientaty);
		// Unlike the server lists, the count is right immediately, because the screen reads the
		// table synced by loginAndSync.
		assertEquals(2, list.getCount());
		// Sorted by follow time, newest first: 李明 followed later than 王芳.
		MainScreen.frames(followers, 50);
		assertEquals("李明", ((TextView) list.getChildAt(0).findViewById(R.id.tv_patientname_mpaty)).getText().toString());
		assertEquals("心悸", ((TextView) list.getChildAt(1).findViewById(R.id.tv_patientname_mpaty)).getText().toString());
	}

	@Test
	public void theShareScreenCopiesTheAppLink() {
		MainScreen.login("zhangwei", "abc123");
		RecommendMyFriendActivity share = Patients.open(RecommendMyFriendActivity.class, new Intent());
		assertEquals("分享医患帮", ((TitleBar_layout) share.findViewById(R.id.title_bar)).getTitle());
		// Copying happens within the click, so the toast and the clipboard text are checked
		// straight after it.
		share.findViewById(R.id.ll_copy_link).performClick();
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://www.appshare.example", clipboard.getText().toString());
	}
}
