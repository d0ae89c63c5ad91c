/*
 * Covers the chat's picture grid, the full-size browser and the patient avatar. A chat record with
 * two thumbnail URLs is added before Picask.orderList, so the sync brings it into order 3001's
 * chat. The test then reads the last child row of the first group, clicks the second picture, and
 * checks the Intent and the pager it opens. Finally it taps the avatar and checks that the patient
 * screen gets patient 2001.
 */
package cn.com.fh21.doctor.picask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.model.bean.ImageName;
import cn.com.fh21.doctor.ui.activity.me.PatientInfoActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.NewQuestionDetailActivity;
import cn.com.fh21.doctor.view.image.ImagePagerActivity;

/** Open a picture of the chat full size, and the patient's info. */
@RunWith(RobolectricTestRunner.class)
public class PictureAndPatientTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void pictureOpensFullSizeAndAvatarOpensThePatient() {
		// The patient sent two pictures (thumbnails on the server).
		Picask.doctor(backend).getAsJsonArray("chats").add(JsonParser.parseString("{\"id\": \"4010\", \"quid\": \"2001\","
				+ " \"auid\": \"1001\", \"type\": \"1\", \"order_id\": \"3001\", \"ctime\": \"1450060300\", \"content\": \"\","
				+ " \"media\": {\"img\": [{\"url\": \"http://img.dev.doctorapp.example/p/1_90x90.jpg\"},"
				+ " {\"url\": \"http://img.dev.doctorapp.example/p/2_90x90.jpg\"}], \"voice\": []}, \"status\": \"1\","
				+ " \"sourceid\": \"1\", \"first_orderid\": \"3001\", \"lasttime\": \"1450060200\"}"));
		NewQuestionDetailActivity chat = Picask.openChat(Picask.orderList(), "3001");
		ExpandableListView rows = (ExpandableListView) chat.findViewById(R.id.lv_chat_detail);
		ExpandableListAdapter adapter = rows.getExpandableListAdapter();
		// Assumes the added message sits in group 0 and is its last child.
		int last = adapter.getChildrenCount(0) - 1;
		View row = adapter.getChildView(0, last, true, null, rows);
		GridView pictures = (GridView) row.findViewById(R.id.gr_pic_patient);
		assertEquals(View.VISIBLE, pictures.getVisibility());
		assertEquals(2, pictures.getAdapter().getCount());

		// Position 1 is the second thumbnail; the browser should open on that page.
		pictures.performItemClick(null, 1, 1);
		Intent open = shadowOf(chat).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		List<ImageName> images = (List<ImageName>) open.getSerializableExtra("image_urls");
		// The image list passed on carries full-size URLs: the thumbnail's _90x90 suffix is
		// dropped before the extension.
		assertEquals("http://img.dev.doctorapp.example/p/2.jpg", images.get(1).getImgurl());
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, open).setup().get();
		// Pictures.find takes the first ViewPager, and later the first TextView, under the window,
		// so the page counter must be the first TextView in layout order.
		ViewPager pages = Pictures.find(pager.getWindow().getDecorView(), ViewPager.class);
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals(1, pages.getCurrentItem());
		// The counter reads the current page plus one over the count: page 1 of 2 shows 2/2.
		assertEquals("2/2", Pictures.find(pager.getWindow().getDecorView(), TextView.class).getText().toString());

		// The patient's avatar over the question opens the patient's info.
		MainScreen.idle();
		chat.findViewById(R.id.iv_patient_head).performClick();
		Intent patient = shadowOf(chat).getNextStartedActivity();
		assertEquals(PatientInfoActivity.class.getName(), patient.getComponent().getClassName());
		// The patient id comes from the order's quid 2001.
		assertEquals("2001", patient.getStringExtra("patientId"));
	}
}
