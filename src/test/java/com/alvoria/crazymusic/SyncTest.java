/*
 * Checks cloud coin sync and the in-app web page by pushing each fragment onto a freshly launched
 * start activity. Buttons are pressed through tap, which waits for a given toast. Results are read
 * from the shared config, the test server's stored coins or the WebView's Robolectric shadow.
 */
package com.alvoria.crazymusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alvoria.crazymusic.activity.CGStartActivity;
import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.crazymusic.fragment.UpdateFragment;
import com.alvoria.crazymusic.fragment.WebViewFragement;
import com.alvoria.sdk.net.KXRequestManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Cloud sync (UpdateFragment) and the web page (WebViewFragement), pushed on the start screen. */
public class SyncTest extends AppTestBase {
	private CGStartActivity activity;

	private static CGGlobalVars.UserConfig config() {
		return CGGlobalVars.getInstance().userConfig();
	}

	/**
	 * Launches a new start activity on each call and returns the stack container, so view lookups
	 * stay within the pushed fragment.
	 */
	private ViewGroup push(Class<? extends com.alvoria.sdk.base.KXFragment> cls, Object data) throws Exception {
		activity = launchStart();
		activity.pushFragment(cls, R.id.start_push_stack, data, false, 0);
		return (ViewGroup) activity.findViewById(R.id.start_push_stack);
	}

	private static void tap(View stack, int id, String toast) throws Exception {
		// Clearing first keeps a matching toast from an earlier tap from ending the wait too soon.
		ShadowToast.reset();
		stack.findViewById(id).performClick();
		idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cloudSyncUploadsTheCoinsThenDownloadsTheServersValue() throws Exception {
		View sync = push(UpdateFragment.class, null);
		String uid = CGGlobalVars.getInstance().uid();
		assertEquals(uid, ((TextView) sync.findViewById(R.id.user_id)).getText().toString());
		// No upload has happened yet for this uid, so download is expected to refuse.
		tap(sync, R.id.download, "请先同步数据到云端");
		config().resetCoin(321);
		tap(sync, R.id.upload, "上传成功");
		assertEquals(Integer.valueOf(321), server.coins(uid));
		// Setting 5 locally proves that download then replaces it with the server's 321.
		config().resetCoin(5);
		tap(sync, R.id.download, "同步完成");
		assertEquals(321, config().coin);
	}

	@Test
	public void cloudSyncOfZeroCoinsLeavesTheLocalCoins() throws Exception {
		View sync = push(UpdateFragment.class, null);
		config().resetCoin(0);
		tap(sync, R.id.upload, "上传成功");
		// With zero stored on the server, download is expected to report an error and keep the
		// local 40.
		config().resetCoin(40);
		tap(sync, R.id.download, "同步操作异常退出");
		assertEquals(40, config().coin);
	}

	@Test
	public void cloudSyncFailureFreesTheButtonAndShowsTheNetworkToast() throws Exception {
		View sync = push(UpdateFragment.class, null);
		// A base path under /down makes the upload miss the server's routes, so it fails with the
		// network toast.
		KXRequestManager.getInstance().initialize(server.url() + "/down", activity);
		tap(sync, R.id.upload, "网络异常，请稍后再试");
		// This upload can succeed only if the failed one released the button.
		KXRequestManager.getInstance().initialize(server.url(), activity);
		tap(sync, R.id.upload, "上传成功");
	}

	@Test
	public void webPageLoadsTheUrlShowsTheTitleLetsTheDelegateDecideGoesBackThenPops() throws Exception {
		String page = server.url() + "/iap/gateway/?uid=1&sid=2";
		String back = server.url() + "/iap/paycheck/?uid=1";
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("url", page);
		data.put("title", "购买金币");
		// The delegate claims only the paycheck URL, so the client should override that URL and no
		// other.
		data.put("delegate", (WebViewFragement.IWebView) (f, view, url) -> url.equals(back));
		ViewGroup stack = push(WebViewFragement.class, data);
		WebView web = (WebView) stack.findViewById(R.id.webView);
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		assertEquals("购买金币", ((TextView) stack.findViewById(R.id.center_text)).getText().toString());
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web, back));
		String next = server.url() + "/iap/gateway/?uid=1&sid=3";
		assertFalse(client.shouldOverrideUrlLoading(web, next));
		// With two history entries, the first back press goes back inside the WebView and the
		// fragment stays.
		shadowOf(web).pushEntryToHistory(page);
		shadowOf(web).pushEntryToHistory(next);
		stack.findViewById(R.id.btn_back).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(1, stack.getChildCount());
		stack.findViewById(R.id.btn_back).performClick();
		assertEquals(0, stack.getChildCount());
	}

	@Test
	public void webPageWithAnEmptyUrlLoadsNothing() throws Exception {
		HashMap<String, Object> data = new HashMap<String, Object>();
		// An empty url must skip loading entirely, so the shadow has no last loaded URL.
		data.put("url", "");
		ViewGroup stack = push(WebViewFragement.class, data);
		assertNull(shadowOf((WebView) stack.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
