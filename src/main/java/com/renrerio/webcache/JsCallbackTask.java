/*
 * A Runnable that fetches a URL's body, optionally reading from CacheStore first and writing to it
 * afterward. It answers the page by dispatching a javascript: call of callbackId with a JSON
 * result to the WebView registered under page. The result carries code 0 and the body, or code 3
 * when nothing was obtained, and it echoes the caller's state as b. The constructor keeps only the
 * application context, so a queued task does not hold an Activity.
 */
package com.renrerio.webcache;

import android.content.Context;

import com.renrerio.webcache.browser.bridge.WebCommandDispatcher;
import com.renrerio.webcache.store.CacheEntry;
import com.renrerio.webcache.store.CacheStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 在自己的线程里下载网址内容（需要时先读、后写缓存），再以 javascript:回调(结果) 交给页面。
 */
public class JsCallbackTask implements Runnable {

	private final Context context;
	private final String page;
	private final String callbackId;
	private final String url;
	private final long state;
	private final long expiry;
	private final boolean useCache;

	public JsCallbackTask(Context context, String page, String callbackId,
			String url, long state, boolean useCache) {
		// This shorter constructor passes -1 as the expiry.
		this(context, page, callbackId, url, state, -1, useCache);
	}

	public JsCallbackTask(Context context, String page, String callbackId,
			String url, long state, long expiry, boolean useCache) {
		this.context = context.getApplicationContext();
		this.page = page;
		this.callbackId = callbackId;
		this.url = url;
		this.state = state;
		this.expiry = expiry;
		this.useCache = useCache;
	}

	@Override
	public void run() {
		try {
			CacheStore store = CacheStore.getInstance(context);
			String body = null;
			if (useCache) {
				// A cached value is used only when an entry exists; an entry whose value is null
				// still leads to a download.
				CacheEntry entry = store.getEntry(url);
				if (entry != null) {
					body = entry.getValue();
				}
			}
			if (body == null) {
				body = download();
				// Only a successful download is written back, so a failed fetch never stores a
				// null body.
				if (body != null && useCache) {
					store.putEntry(url, body, expiry);
				}
			}

			JSONObject result = new JSONObject();
			// For example, fetched text gives {"code":0,"b":state,"d":text}. A failed fetch gives
			// code 3, and putting a null value removes d, so the page sees no d field.
			result.put("code", body == null ? 3 : 0);
			result.put("b", state);
			result.put("d", body);
			// dispatch drops the call when no WebView is registered under page. Any error in this
			// method is swallowed, so the page then gets no callback.
			WebCommandDispatcher.getInstance().dispatch(page,
					"javascript:" + callbackId + "(" + result + ");");
		} catch (Throwable e) {
		}
	}

	private String download() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Only status 200 is accepted; any other status, including other 2xx codes, gives
				// null.
				if (conn.getResponseCode() != 200) {
					return null;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				// Keeps reading while read returns a positive count.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				// The bytes are always decoded as UTF-8, whatever charset the response declares.
				return out.toString("UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
