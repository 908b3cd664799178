/*
 * Runs the page action handlers and checks both their codes and what they pass on, read from
 * host.received, the page shadow or the application's broadcasts. The codes seen here are 0 when
 * handled, 2 for bad arguments and 3 for no usable context or a finished activity. A 4 comes back
 * when something the handler needs, such as its page, its bridge or the popup's b, is absent.
 */
package com.renrerio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.renrerio.core.ui.web.WebBridge;
import com.renrerio.view.handlers.ActivityPopupHandler;
import com.renrerio.view.handlers.BatchReportAction;
import com.renrerio.view.handlers.BookmarkAction;
import com.renrerio.view.handlers.CheckStatusHandler;
import com.renrerio.view.handlers.ClearHistoryAction;
import com.renrerio.view.handlers.CreateShortcutAction;
import com.renrerio.view.handlers.ItemsSetHandler;
import com.renrerio.view.handlers.PopupShowHandler;
import com.renrerio.view.handlers.ReportAction;
import com.renrerio.view.handlers.StatusCodeHandler;
import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.PopupParams;
import com.renrerio.webcache.Site;
import com.renrerio.webcache.SiteInfo;
import com.renrerio.webcache.TitleCache;

import java.util.List;

import org.junit.Test;

public class PageActionHandlersTest extends HostTestCase {

	private Object lastReceived() {
		// Takes the latest object the host received, since earlier calls in the same test also add
		// to the list.
		return host.received.get(host.received.size() - 1);
	}

	@Test
	public void popupsGoToHostWithComputedPlace() throws Exception {
		assertEquals(0, code(new PopupShowHandler(), "{a:'t1',b:{a:'http://127.0.0.1/t1.html'},d:{a:100}}"));
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		PopupParams p = (PopupParams) lastReceived();
		// Bottom is the screen height minus d.a and a 20 dp margin; at 800 px high and density 1.5
		// that gives 800 - 100 - 30 = 670.
		assertEquals((int) (dm.heightPixels - 100 - 20 * dm.density), p.getBottom());
		// Left is the width minus 40 dp, so 480 px at density 1.5 gives 480 - 60 = 420.
		assertEquals((int) (dm.widthPixels - 40 * dm.density), p.getLeft());
		assertEquals(4, code(new PopupShowHandler(), "{a:'t2'}"));

		assertEquals(0, code(new ActivityPopupHandler(), "{a:'t1'}"));
		// Once the activity is finishing, the handler refuses with 3.
		activity.finish();
		assertEquals(3, code(new ActivityPopupHandler(), "{a:'t1'}"));
	}

	@Test
	public void reportsAndBookmarks() throws Exception {
		assertEquals(0, code(new ReportAction(), "{a:'http://127.0.0.1/x',b:{a:'X'},c:2}"));
		// ReportAction stores b.a as the page title in the shared TitleCache.
		assertEquals("X", TitleCache.getInstance().get("http://127.0.0.1/x"));
		assertEquals("http://127.0.0.1/x", ((SiteInfo) lastReceived()).getSites().get(0).getUrl());

		assertEquals(0, code(new BatchReportAction(), "{a:[{a:'http://127.0.0.1/1'},{a:'http://127.0.0.1/2'}]}"));
		assertEquals(2, ((SiteInfo) lastReceived()).getSites().size());
		// A non-object item gives 3, while an object missing a gives 2.
		assertEquals(3, code(new BatchReportAction(), "{a:[1]}"));
		assertEquals(2, code(new BatchReportAction(), "{a:[{b:{}}]}"));
		assertEquals(3, codeWithoutContext(new BatchReportAction(), "{a:[]}"));

		assertEquals(0, code(new BookmarkAction(), "{a:'http://127.0.0.1/b',b:{c:'B'}}"));
		assertEquals("http://127.0.0.1/b", ((Site) lastReceived()).getUrl());
		// A file: URL is refused with 3.
		assertEquals(3, code(new BookmarkAction(), "{a:'file:///b'}"));
		assertEquals(2, code(new BookmarkAction(), "{}"));
	}

	@Test
	public void shortcutIsBroadcastOnUiThread() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
		assertEquals(0, code(new CreateShortcutAction(), "{a:'http://127.0.0.1/p',c:'Wall'}"));
		// The broadcast is posted to the main thread, so it only appears after idling.
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("Wall", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals("http://127.0.0.1/p",
				((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getDataString());
		assertEquals(2, code(new CreateShortcutAction(), "{c:'Wall'}"));
	}

	@Test
	public void historyAndStatus() throws Exception {
		assertEquals(0, code(new ClearHistoryAction(), null));
		assertTrue(shadowOf(page).wasClearHistoryCalled());
		// A callback with no page leaves nothing to clear, giving 4.
		assertEquals(4, new org.json.JSONObject(new ClearHistoryAction()
				.handle(host, new ActionCallback(null, null), null)).getInt("code"));

		assertEquals(0, code(new CheckStatusHandler(), null));
		assertEquals(0, code(new StatusCodeHandler(), null));
		activity.finish();
		assertEquals(3, code(new StatusCodeHandler(), null));
		// A null context gives 3, the same as a finished activity.
		assertEquals(3, run(new CheckStatusHandler(), null, null).getInt("code"));
	}

	@Test
	public void itemsGoToBridge() throws Exception {
		ItemsSetHandler h = new ItemsSetHandler();
		// With no bridge set, the call answers 4.
		assertEquals(4, code(h, "{a:'3'}"));
		h.bridge = new WebBridge();
		assertEquals(0, code(h, "{a:'3',b:'new',c:'[]',d:'#ff0000'}"));
		// The fields a, b, c and d reach the bridge in that order.
		assertArrayEquals(new String[] { "3", "new", "[]", "#ff0000" }, h.bridge.items);
	}
}
