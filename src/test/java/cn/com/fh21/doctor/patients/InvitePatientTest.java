/*
 * Checks the three screens that invite people: add a patient, the doctor's own card, and recommend
 * to doctors. Each screen must show a 120 px QR code bitmap loaded from the server. Each one then
 * sends an SMS invite, either to a typed mobile or to a contact picked through the Contacts
 * provider below. The test then reads the smsInvites list of doctor 1001 on the server. Patient
 * invites are stored with type "2"; the invite from the recommend screen is stored with type "1".
 */
package cn.com.fh21.doctor.patients;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.ui.activity.me.AddPatientActivity;
import cn.com.fh21.doctor.ui.activity.me.MyInfoCodeActivity;
import cn.com.fh21.doctor.ui.activity.me.MyPatientActivity;
import cn.com.fh21.doctor.ui.activity.me.RecommendPrizeActivity;

/** The invite QR codes from the stand-in, SMS invites to a typed mobile and to picked contacts (patients, doctors). */
@RunWith(RobolectricTestRunner.class)
public class InvitePatientTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void addAPatientShowsTheQrCodeAndInvitesATypedMobile() {
		MyPatientActivity list = MyPatientListTest.fromHome(Patients.loginAndSync());
		MainScreen.withText(list.findViewById(R.id.titlebar_mypatient), "添加").performClick();
		AddPatientActivity add = Patients.next(list, AddPatientActivity.class);
		assertQrCodeShown((ImageView) add.findViewById(R.id.iv_twocode_addpaty));

		EditText mobile = (EditText) add.findViewById(R.id.et_contact_addpaty);
		// Dashes and only nine digits: the number is refused with a toast on the screen.
		mobile.setText("139-0000-22");
		add.findViewById(R.id.btn_add_addpaty).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		mobile.setText("13900002222");
		add.findViewById(R.id.btn_add_addpaty).performClick();
		Backend.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one invite is stored, so the refused number never reached the server.
		JsonArray invites = Patients.doctor(backend).getAsJsonArray("smsInvites");
		assertEquals(1, invites.size());
		assertEquals("13900002222", invites.get(0).getAsJsonObject().get("mobile").getAsString());
		assertEquals("2", invites.get(0).getAsJsonObject().get("type").getAsString());
	}

	@Test
	public void myCardShowsTheQrCodeAndInvitesAPickedContact() {
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		main.main_my_radio.performClick();
		// The 我 tab builds its views after the click, so the test waits for the card row to exist.
		Backend.until(() -> main.findViewById(R.id.rl_my_card) != null);
		GroupMessageTest.tap(main.findViewById(R.id.rl_my_card));
		MyInfoCodeActivity card = Patients.next(main, MyInfoCodeActivity.class);
		assertQrCodeShown((ImageView) card.findViewById(R.id.iv_2dimencode_myinfocodeaty));

		// Menu, 保存 with no SD card mounted: nothing is saved and the card stays open.
		ViewGroup titleBar = (ViewGroup) card.findViewById(R.id.titlebar_myinfocode);
		// With external storage unmounted, 保存 has nowhere to write to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// The last child of the title bar is the menu button that opens the popup.
		titleBar.getChildAt(titleBar.getChildCount() - 1).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_save_micaty).performClick();
		// No toast at all: this test has shown none so far, and the failed save adds none.
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		// Menu, 分享, 手机短信: the contacts open.
		titleBar.getChildAt(titleBar.getChildCount() - 1).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_share_micaty).performClick();
		MainScreen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机短信").performClick();
		// The doctor picks a contact with a short landline and a mobile number: only the mobile is invited.
		pickContact7(card);
		JsonArray invites = Patients.doctor(backend).getAsJsonArray("smsInvites");
		// One invite, to the mobile only: the landline is skipped and the +86 prefix and spaces of
		// the other number are removed.
		assertEquals(1, invites.size());
		assertEquals("13900003333", invites.get(0).getAsJsonObject().get("mobile").getAsString());
		assertEquals("2", invites.get(0).getAsJsonObject().get("type").getAsString());
	}

	@Test
	public void recommendToDoctorsShowsTheLinkAndInvitesAPickedDoctor() {
		String link = "http://wap.dev.doctorapp.example/invite?uid=1001";
		// The link is set on the server record before login, and the screen must show it as it is.
		Patients.doctor(backend).getAsJsonObject("userInfo").addProperty("invitedoctorurl", link);
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		main.main_my_radio.performClick();
		Backend.until(() -> main.findViewById(R.id.rl_praise) != null);
		GroupMessageTest.tap(main.findViewById(R.id.rl_praise));
		RecommendPrizeActivity prize = Patients.next(main, RecommendPrizeActivity.class);
		assertEquals(link, MainScreen.text(prize, R.id.tv_recourl_rpaty));
		assertQrCodeShown((ImageView) prize.findViewById(R.id.iv_twocode_repaty));

		// 分享, 手机短信: the contacts open; the picked mobile gets a doctor's invite.
		MainScreen.withText(prize.findViewById(R.id.titlebar_prize), "分享").performClick();
		MainScreen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机短信").performClick();
		pickContact7(prize);
		JsonObject invite = Patients.doctor(backend).getAsJsonArray("smsInvites").get(0).getAsJsonObject();
		assertEquals("13900003333", invite.get("mobile").getAsString());
		// An invite sent from this screen is stored with type "1", not the "2" of the patient
		// screens.
		assertEquals("1", invite.get("type").getAsString());
	}

	/** Checks the screen asked for a contact, answers with contact 7 and waits for the invite to be sent. */
	private static void pickContact7(Activity screen) {
		// The screen must have asked for a contact with ACTION_PICK.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Registers the Contacts provider under the contacts authority, so the screen's queries
		// reach it.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
		// Returns the contact URI ending in 7, the id that the provider's phone query matches.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
		// The invite is sent to the server asynchronously; the success toast marks that it was
		// sent.
		Backend.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The phone's contacts: contact 7 with a short landline and a mobile number. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A query on a single contact gives one row whose _ID is the last path segment; any
			// other query is treated as a lookup of phone numbers.
			if (uri.getPath().startsWith("/contacts/")) {
				MatrixCursor row = new MatrixCursor(new String[] {ContactsContract.Contacts._ID});
				row.addRow(new Object[] {uri.getLastPathSegment()});
				return row;
			}
			MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
			// Numbers are returned only when the selection is exactly CONTACT_ID + "=7"; any other
			// selection gives an empty cursor.
			if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=7").equals(selection)) {
				phones.addRow(new Object[] {"6512 3456"});
				phones.addRow(new Object[] {"+86 139 0000 3333"});
			}
			return phones;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The QR code the stand-in draws (120 px) is shown once loaded. */
	private static void assertQrCodeShown(ImageView qr) {
		// Waits until a BitmapDrawable 120 px wide replaces whatever the view showed while the
		// code was loading.
		Backend.until(() -> qr.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 120);
	}
}
