/*
 * Sends pictures from a chat, either picked from the album or taken by the camera. Each file is
 * uploaded, and one chat message then carries all their URLs. The album path drives three screens
 * in turn and feeds each result Intent back down the chain by hand: chat, album buckets, image
 * grid. The camera path relies on Pictures.MediaProvider to record which file the app handed to
 * the camera. The test writes the photo there before returning RESULT_OK. Both compare the
 * server's upload list and stored bytes with the local files.
 */
package cn.com.fh21.doctor.picask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.Img;
import cn.com.fh21.doctor.ui.activity.newpicask.NewQuestionDetailActivity;
import cn.com.fh21.doctor.view.selectpicupload.ImageGridActivity;
import cn.com.fh21.doctor.view.selectpicupload.mShowPicActivity;

/** Pictures picked from the album, or a photo taken, are each uploaded, then one chat message carries their URLs. */
@RunWith(RobolectricTestRunner.class)
public class PictureSendTest {

	@Rule
	public Backend backend = new Backend();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void picturesPickedFromTheAlbumAreUploadedThenSentInOneMessage() throws Exception {
		// Three pictures are written, each a different colour, so their bytes differ.
		Pictures.album(folder.getRoot(), 3);
		NewQuestionDetailActivity chat = Picask.openChat(Picask.orderList(), "3001");
		chat.findViewById(R.id.tv_image).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivity();
		mShowPicActivity albums = Robolectric.buildActivity(mShowPicActivity.class, pick).setup().get();
		GridView buckets = (GridView) albums.findViewById(R.id.gridview);
		// One bucket, since the media store gives every picture the same bucket id.
		assertEquals(1, buckets.getAdapter().getCount());
		buckets.performItemClick(null, 0, 0);

		Intent open = shadowOf(albums).getNextStartedActivity();
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, open).setup().get();
		GridView pictures = Pictures.find(grid.getWindow().getDecorView(), GridView.class);
		// Picks the first and third pictures, leaving the middle one out.
		pictures.performItemClick(null, 0, 0);
		pictures.performItemClick(null, 2, 2);
		// The first Button in the grid's window is taken as the confirm button.
		Pictures.find(grid.getWindow().getDecorView(), Button.class).performClick();
		// Results go back in reverse order of opening: grid to albums, then albums to chat, each
		// against the Intent that started it.
		shadowOf(albums).receiveResult(open, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
		shadowOf(chat).receiveResult(pick, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());

		// One row stands for the batch at once, showing the local files; then it takes the uploaded pictures' URLs.
		Backend.until(() -> ChatReplyTest.lastChild(chat).getMedia().getImg().size() == 2);
		Backend.until(() -> "0".equals(ChatReplyTest.lastChild(chat).getSendstatus()));
		// One upload per picked picture.
		JsonArray uploads = Picask.doctor(backend).getAsJsonArray("uploads");
		assertEquals(2, uploads.size());
		JsonArray chats = Picask.doctor(backend).getAsJsonArray("chats");
		JsonObject sent = chats.get(chats.size() - 1).getAsJsonObject();
		// A picture message has empty text.
		assertEquals("", sent.get("content").getAsString());
		JsonArray imgs = sent.getAsJsonObject("media").getAsJsonArray("img");
		assertEquals(2, imgs.size());
		// The URLs the row shows must match the sent message, entry by entry in the same order.
		for (int i = 0; i < 2; i++) {
			String url = imgs.get(i).getAsJsonObject().get("url").getAsString();
			Img shown = ChatReplyTest.lastChild(chat).getMedia().getImg().get(i);
			assertEquals(url, shown.getUrl());
		}
		// The stand-in kept the files it was sent.
		byte[] first = fetch(uploads.get(0).getAsString());
		byte[] second = fetch(uploads.get(1).getAsString());
		// Uploads may finish in either order, so the first stored file's bytes decide which local
		// picture it is.
		boolean inOrder = java.util.Arrays.equals(first, Files.readAllBytes(Pictures.album.get(0).toPath()));
		assertArrayEquals(Files.readAllBytes(Pictures.album.get(inOrder ? 0 : 2).toPath()), first);
		assertArrayEquals(Files.readAllBytes(Pictures.album.get(inOrder ? 2 : 0).toPath()), second);
	}

	@Test
	public void photoTakenIsUploadedThenSent() throws Exception {
		// An empty album, so the media store gives the photo the URI index album.size() + 1, that
		// is 1.
		Pictures.album(folder.getRoot(), 0);
		// External storage is reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NewQuestionDetailActivity chat = Picask.openChat(Picask.orderList(), "3001");
		chat.findViewById(R.id.tv_photograph).performClick();
		Intent camera = shadowOf(chat).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera writes the photo into the file the app named (the media store maps its content URI to it).
		File photo = Pictures.scanned;
		Pictures.jpeg(photo, 0x884422);
		// No data comes with the result; the app must read the file it named itself.
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);

		Backend.until(() -> ChatReplyTest.lastChild(chat).getMedia().getImg().size() == 1
				&& "0".equals(ChatReplyTest.lastChild(chat).getSendstatus()));
		String url = ChatReplyTest.lastChild(chat).getMedia().getImg().get(0).getUrl();
		// The shown URL is the first and only upload.
		assertEquals(Picask.doctor(backend).getAsJsonArray("uploads").get(0).getAsString(), url);
		assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch(url));
	}

	/** The picture at that URL, fetched as the app's image loader would. */
	static byte[] fetch(String url) throws Exception {
		// Reads the whole response with plain java.net, outside the app.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
