/*
 * Checks the main web screen. Its bar items and cards open the PSP or PS2 list. Its WebViewClient
 * answers ad hosts with an empty body and lets every other request pass. A page download becomes a
 * view intent, and back walks the page history before leaving for the PSP list.
 */
package get.orepsp2.emulatorgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class Emg2ActivityTest {
	private Emg2Activity activity;
	private WebView webview;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Emg2Activity.class).setup().get();
		// Idling runs whatever the screen posted during creation before the test reads its views.
		shadowOf(Looper.getMainLooper()).idle();
		webview = activity.findViewById(R.id.webview1);
	}

	private String nextStartedActivity() {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void barItemsAndCardsOpenTheGameLists() {
		// Paired by index: clicking views[i] must start lists[i].
		int[] views = {R.id.down_pubg, R.id.profile, R.id.linear6, R.id.linear5};
		Class<?>[] lists = {AppActivity.class, HomeActivity.class, AppActivity.class, HomeActivity.class};
		for (int i = 0; i < views.length; i++) {
			activity.findViewById(views[i]).performClick();
			assertEquals(lists[i].getName(), nextStartedActivity());
		}
		// Tapping setting must start no activity.
		activity.findViewById(R.id.setting).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void adHostsGetAnEmptyResponseAndOtherRequestsPass() throws Exception {
		ShadowWebView web = shadowOf(webview);
		// The blocked response's stream is empty: the first read already returns -1.
		WebResourceResponse blocked = web.getWebViewClient().shouldInterceptRequest(webview, "https://pagead2.googlesyndication.com/ad.js");
		assertEquals(-1, blocked.getData().read());
		// null lets the WebView load the request itself. The last URL shows that a host merely
		// containing a blocked name must still pass.
		assertNull(web.getWebViewClient().shouldInterceptRequest(webview, "https://site.example/page"));
		assertNull(web.getWebViewClient().shouldInterceptRequest(webview, "https://notdoubleclick.net/page"));
	}

	@Test
	public void aPageDownloadOpensItsUrlOrSaysThatNoAppCan() {
		// Only the action and the URL are checked; the agent, disposition, type and length are
		// not.
		shadowOf(webview).getDownloadListener().onDownloadStart("https://site.example/game.zip", "agent", "", "application/zip", 10);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://site.example/game.zip"), view.getData());
		// checkActivities(true) makes startActivity fail when no activity resolves the intent, so
		// the unknown scheme reaches the screen's toast instead.
		shadowOf(activity.getApplication()).checkActivities(true);
		shadowOf(webview).getDownloadListener().onDownloadStart("unknown://site.example/game.zip", "agent", "", "application/zip", 10);
		assertEquals("No app can open this download", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backWalksThePageHistoryThenOpensThePspList() {
		// With two entries the first back goes back a page and keeps the screen. The second must
		// start the PSP list and finish.
		shadowOf(webview).pushEntryToHistory("https://site.example/a");
		shadowOf(webview).pushEntryToHistory("https://site.example/b");
		activity.onBackPressed();
		assertEquals(1, shadowOf(webview).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertEquals(AppActivity.class.getName(), nextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
