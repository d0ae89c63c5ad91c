package cn.com.fh21.doctor.essay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.ui.activity.me.MyPatientActivity;
import cn.com.fh21.doctor.utils.RunFlowerUtil;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.wap.WapActivity;

/** J57: WapActivity shows the page each caller passes, under the title its flag names, and shares a promotion. */
@RunWith(RobolectricTestRunner.class)
public class WapActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void eachCallersPageLoadsUnderItsTitle() {
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		Backend.until(() -> main.home_doc != null
				&& !cn.com.fh21.doctor.utils.SharedPrefsUtil.getValue(main, "finance_rule", "").isEmpty());
		main.findViewById(R.id.subsidy_policy).performClick();
		WapActivity rule = Essays.next(main, WapActivity.class).get();
		assertEquals("补贴政策", title(rule));
		assertEquals("http://wap.dev.doctorapp.example/finance/rule", loaded(rule));
		assertEquals(View.GONE, rule.findViewById(R.id.unnet).getVisibility());

		String[][] callers = { // flag, url, title
				{"1", "http://wap.dev.doctorapp.example/notice/1", "消息"},
				{"4", "http://wap.dev.doctorapp.example/finance/rule", "补贴政策"},
				{null, "http://wap.dev.doctorapp.example/promotion/2", ""}};
		for (String[] caller : callers) {
			WapActivity page = open(caller[1], caller[0]);
			assertEquals(caller[2], title(page));
			assertEquals(caller[1], loaded(page));
			assertEquals(View.GONE, page.findViewById(R.id.nocontent).getVisibility());
		}
		// A caller without a url gets the empty page.
		WapActivity none = open(null, "3");
		assertEquals(View.VISIBLE, none.findViewById(R.id.nocontent).getVisibility());
	}

	@Test
	public void promotionIsSharedToAPatientWithTheTitleItsPageGives() throws Exception {
		MainScreen.afterLogin("zhangwei", "abc123");
		String url = "http://wap.dev.doctorapp.example/promotion/1";
		WapActivity page = open(url, "5");
		WebView web = (WebView) page.findViewById(R.id.webview);
		// The page loads: the app's script hands the page's article_title and introduction to its bridge.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		String html = fetch(url);
		Object bridge = shadowOf(web).getJavascriptInterface("handler");
		call(bridge, "showSource", element(html, "article_title"));
		call(bridge, "shows", element(html, "introduction"));
		MainScreen.idle();
		assertEquals("冬季心血管疾病预防", page.titles);

		View share = Essays.withImage(page.findViewById(R.id.title_bar), R.drawable.fenxiang);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		Essays.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我的患者").performClick();
		Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(MyPatientActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals(1, picker.getIntExtra("openFlag", 0));
		shadowOf(page).receiveResult(picker, 102, new Intent().putExtra("uid", "2001"));
		Backend.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

		JsonObject shared = backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("essayShares")
				.get(0).getAsJsonObject();
		assertEquals(url, shared.get("url").getAsString());
		assertEquals("冬季心血管疾病预防", shared.get("title").getAsString());
	}

	@Test
	public void shareWithTheBackendUnreachableSaysSoAndStopsTheSpinner() throws Exception {
		MainScreen.afterLogin("zhangwei", "abc123");
		WapActivity page = open("http://wap.dev.doctorapp.example/promotion/1", "5");
		int closed;
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		System.setProperty("http.proxyPort", String.valueOf(closed));
		Essays.withImage(page.findViewById(R.id.title_bar), R.drawable.fenxiang).performClick();
		Essays.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我的患者").performClick();
		Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
		shadowOf(page).receiveResult(picker, 102, new Intent().putExtra("uid", "2001"));
		Backend.until(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
		Field spinner = WapActivity.class.getDeclaredField("runFlowerUtil");
		spinner.setAccessible(true);
		assertFalse(((RunFlowerUtil) spinner.get(page)).isVisibility());
	}

	private static WapActivity open(String url, String flag) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WapActivity.class);
		intent.putExtra("url", url).putExtra("flag", flag);
		return Robolectric.buildActivity(WapActivity.class, intent).setup().get();
	}

	private static String title(WapActivity page) {
		String title = ((TitleBar_layout) page.findViewById(R.id.title_bar)).getTitle();
		return title == null ? "" : title;
	}

	private static String loaded(WapActivity page) {
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/** The page as the browser gets it (the JVM's proxy points at the stand-in). */
	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String element(String html, String id) {
		Matcher m = Pattern.compile("id=\"" + id + "\">([^<]*)<").matcher(html);
		if (!m.find()) {
			throw new AssertionError("no #" + id + " in " + html);
		}
		return m.group(1);
	}

	private static void call(Object bridge, String method, String argument) throws Exception {
		Method m = bridge.getClass().getMethod(method, String.class);
		m.setAccessible(true);
		m.invoke(bridge, argument);
	}
}
