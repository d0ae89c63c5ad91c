/*
 * Checks the page WapActivity loads for each caller and how it shares a promotion. The tests reach
 * it the way a user would: they log in through MainScreen and then tap the subsidy policy entry, a
 * row in my messages, or the first carousel page. Robolectric renders no web content, so what a
 * page shows is read from the title bar and from the last URL its shadow WebView was asked to
 * load. For the share tests, the JavaScript bridge and the patient picker's result are driven by
 * hand, and the share is then read back from the backend records of uid 1001.
 */
package cn.com.fh21.doctor.essay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.mynews.MyNewsActivity;
import cn.com.fh21.doctor.ui.activity.me.MyPatientActivity;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;
import cn.com.fh21.doctor.wap.WapActivity;

/** WapActivity shows the page each caller passes (home, my messages, the carousel), under the title its flag names, and shares a promotion. */
@RunWith(RobolectricTestRunner.class)
public class WapActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void eachCallersPageLoadsUnderItsTitle() {
		// Builds a message record with a url field, so that tapping its row in my messages has a
		// page to open.
		JsonObject notice = new JsonObject();
		for (String[] field : new String[][] {{"id", "503"}, {"title", "新版说明"}, {"ctime", "1450100000"},
				{"status", "0"}, {"module", "system"}, {"content", "请查看"}, {"url", "http://wap.dev.doctorapp.example/notice/1"}}) {
			notice.addProperty(field[0], field[1]);
		}
		backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("messages").add(notice);
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		// The subsidy tap waits until the home data is in and the finance_rule preference is
		// saved, because the page it opens loads that rule URL.
		Backend.until(() -> main.home_doc != null
				&& !cn.com.fh21.doctor.utils.SharedPrefsUtil.getValue(main, "finance_rule", "").isEmpty());
		main.findViewById(R.id.subsidy_policy).performClick();
		WapActivity rule = Essays.next(main, WapActivity.class).get();
		assertEquals("补贴政策", title(rule));
		assertEquals("http://wap.dev.doctorapp.example/finance/rule", loaded(rule));
		// unnet stays gone when the page loads.
		assertEquals(View.GONE, rule.findViewById(R.id.unnet).getVisibility());

		// A message with a page, from my messages.
		Essays.tap(main.findViewById(R.id.rightmenu_controller));
		MyNewsActivity news = Essays.next(main, MyNewsActivity.class).get();
		ListView rows = ((PullToRefreshListView) news.findViewById(R.id.lv_pullToRef)).getRefreshableView();
		Backend.until(() -> rows.getAdapter() != null && rows.getCount() > 0);
		// performItemClick needs a row view, so one is built from the adapter for position 0, and
		// the id argument passed is 0.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		WapActivity message = Essays.next(news, WapActivity.class).get();
		assertEquals("消息", title(message));
		assertEquals("http://wap.dev.doctorapp.example/notice/1", loaded(message));

		// A promotion from the home carousel: no title, a share button.
		WapActivity promotion = fromCarousel(main);
		// The promotion sets no title, so title turns the title bar's null into an empty string.
		assertEquals("", title(promotion));
		assertEquals(View.VISIBLE, Essays.withImage(promotion.findViewById(R.id.title_bar), R.drawable.fenxiang).getVisibility());
	}

	@Test
	public void withoutARuleUrlTheSubsidyPolicyIsTheEmptyPage() {
		// moneyRuleUrl is cleared in the index record before login, so the index reply carries an
		// empty rule URL.
		backend.server.records.doctorWhere("uid", "1001").getAsJsonObject("index").addProperty("moneyRuleUrl", "");
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		// The carousel comes with the same index reply, after the rule URL.
		Backend.until(() -> main.findViewById(R.id.viewpager_layout).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.subsidy_policy).performClick();
		WapActivity none = Essays.next(main, WapActivity.class).get();
		assertEquals("补贴政策", title(none));
		// With no rule URL, the page shows nocontent.
		assertEquals(View.VISIBLE, none.findViewById(R.id.nocontent).getVisibility());
	}

	@Test
	public void promotionIsSharedToAPatientWithTheTitleItsPageGives() throws Exception {
		WapActivity page = fromCarousel(MainScreen.afterLogin("zhangwei", "abc123"));
		String url = loaded(page);
		WebView web = (WebView) page.findViewById(R.id.webview);
		// The page loads: the app's script hands the page's article_title and introduction to its bridge.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		// The page is fetched over HTTP, so the values handed to the bridge are the ones the
		// served page holds.
		String html = fetch(url);
		Object bridge = shadowOf(web).getJavascriptInterface("handler");
		// Replays the script's two bridge calls: showSource gets the article title and shows gets
		// the introduction.
		call(bridge, "showSource", element(html, "article_title"));
		call(bridge, "shows", element(html, "introduction"));
		MainScreen.idle();
		// The page keeps the title the bridge received in titles, and the share below sends that
		// title.
		assertEquals(element(html, "article_title"), page.titles);

		Essays.withImage(page.findViewById(R.id.title_bar), R.drawable.fenxiang).performClick();
		Essays.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我的患者").performClick();
		Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(MyPatientActivity.class.getName(), picker.getComponent().getClassName());
		// The promotion page passes openFlag 1 to the picker.
		assertEquals(1, picker.getIntExtra("openFlag", 0));
		shadowOf(page).receiveResult(picker, 102, new Intent().putExtra("uid", "2001"));
		Backend.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

		JsonObject shared = backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("essayShares")
				.get(0).getAsJsonObject();
		// The share carries the URL the WebView loaded and the title that came from the bridge.
		assertEquals(url, shared.get("url").getAsString());
		assertEquals(element(html, "article_title"), shared.get("title").getAsString());
	}

	@Test
	public void shareWithTheBackendUnreachableSaysSoAndStopsTheSpinner() {
		WapActivity page = fromCarousel(MainScreen.afterLogin("zhangwei", "abc123"));
		// No network: nothing listens on port 1.
		System.setProperty("http.proxyPort", "1");
		Essays.withImage(page.findViewById(R.id.title_bar), R.drawable.fenxiang).performClick();
		Essays.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我的患者").performClick();
		Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
		shadowOf(page).receiveResult(picker, 102, new Intent().putExtra("uid", "2001"));
		// The spinner is looked up right after the result is delivered, while the share request is
		// still pending.
		View spinner = spinner(page);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		Backend.until(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
		// isShown is false once the spinner or any of its parents is hidden, so either way of
		// hiding it passes.
		assertFalse(spinner.isShown());
	}

	/** Waits for the home carousel and taps its first page; returns the page it opened. */
	private static WapActivity fromCarousel(NewMainActivity main) {
		// The carousel's pages are added after the index reply, so the wait lasts until one
		// exists.
		ViewGroup carousel = (ViewGroup) main.findViewById(R.id.viewpager);
		Backend.until(() -> carousel.getChildCount() > 0);
		carousel.getChildAt(0).performClick();
		WapActivity page = Essays.next(main, WapActivity.class).get();
		// The share tests rely on the opened page being a promotion, so the URL is checked here.
		assertTrue(loaded(page).startsWith("http://wap.dev.doctorapp.example/promotion/"));
		return page;
	}

	/** The spinner laid over the page while a share is sent (a progress bar's frame beside the page's layout). */
	private static View spinner(WapActivity page) {
		// The spinner frame sits beside layout_id and not inside it, so the search starts from
		// layout_id's parent.
		ViewGroup root = (ViewGroup) page.findViewById(R.id.layout_id).getParent();
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			// Only a child ViewGroup whose first child is a ProgressBar counts as the spinner
			// frame.
			if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof ProgressBar) {
				return child;
			}
		}
		// Reaching the end means no sibling frame held a ProgressBar.
		throw new AssertionError("no spinner shown");
	}

	private static String title(WapActivity page) {
		String title = ((TitleBar_layout) page.findViewById(R.id.title_bar)).getTitle();
		return title == null ? "" : title;
	}

	private static String loaded(WapActivity page) {
		// Robolectric records the URL passed to the WebView instead of loading it, and the last
		// one recorded is the page shown.
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/** The page as the browser gets it (the JVM's proxy points at the stand-in). */
	private static String fetch(String url) throws Exception {
		// try-with-resources closes the stream even if reading fails; readAllBytes takes the whole
		// body, which is decoded as UTF-8.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String element(String html, String id) {
		// The id must be followed by its closing quote and a >, and the capture stops at the next
		// <, so <h1 id="article_title">Spring</h1> yields Spring, and text with nested tags comes
		// back cut at the first tag.
		Matcher m = Pattern.compile("id=\"" + id + "\">([^<]*)<").matcher(html);
		if (!m.find()) {
			// The failure message carries the whole page, so it shows what the page held instead.
			throw new AssertionError("no #" + id + " in " + html);
		}
		return m.group(1);
	}

	private static void call(Object bridge, String method, String argument) throws Exception {
		// getMethod finds only public methods that take one String, and setAccessible lets invoke
		// reach them even when the bridge's class itself is not public.
		Method m = bridge.getClass().getMethod(method, String.class);
		m.setAccessible(true);
		m.invoke(bridge, argument);
	}
}
