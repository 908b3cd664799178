/*
 * Runs the cache, device and system JS handlers through HostTestCase and reads their JSON answers,
 * mostly the code and the fields under d. The cache test leans on wall-clock time, sleeping past a
 * one-second lifetime. The download test starts its own loopback server so that the handler's
 * later result can be seen reaching the page as a javascript: URL.
 */
package com.renrerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.renrerio.cache.handlers.CheckCacheEntry;
import com.renrerio.cache.handlers.ReadCacheEntry;
import com.renrerio.cache.handlers.WriteCacheEntries;
import com.renrerio.cache.handlers.WriteCacheEntry;
import com.renrerio.device.handlers.CacheDirInfo;
import com.renrerio.device.handlers.DeviceInfo;
import com.renrerio.system.handlers.DeviceStatus;
import com.renrerio.system.handlers.ReadValue;
import com.renrerio.system.handlers.SendRequest;
import com.renrerio.system.handlers.StartDownload;
import com.renrerio.system.handlers.Unsupported;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.Test;

public class CacheAndSystemHandlersTest extends HostTestCase {

	private JSONObject read(String key) throws Exception {
		return run(new ReadCacheEntry(), "{a:'" + key + "'}").getJSONObject("d");
	}

	@Test
	public void cacheEntriesReadBackExpireAndDelete() throws Exception {
		// The c:-1 entry must survive the sleep below, while the batch entries get c:1.
		assertEquals(0, code(new WriteCacheEntry(), "{a:'k',b:'v',c:-1}"));
		assertEquals(0, code(new WriteCacheEntries(), "{a:[{a:'x',b:'1'},{a:'y',b:'2'}],c:1}"));
		assertEquals("v", read("k").getString("a"));
		assertEquals("2", read("y").getString("a"));

		// Slightly over one second, so the c:1 entries have lapsed: b then reads 1 for them, while
		// k still returns its value.
		Thread.sleep(1100);
		assertEquals(1, read("y").getInt("b"));
		assertEquals(1, read("x").getInt("b"));
		assertEquals("v", read("k").getString("a"));

		// After the check, k also reads with b set to 1, the same as the lapsed entries.
		assertEquals(0, code(new CheckCacheEntry(), "{a:'k'}"));
		assertEquals(1, read("k").getInt("b"));
	}

	@Test
	public void cacheErrors() throws Exception {
		assertEquals(3, codeWithoutContext(new WriteCacheEntry(), "{a:'k',b:'v'}"));
		assertEquals(2, code(new WriteCacheEntry(), "{a:'k'}"));
		assertEquals(2, code(new WriteCacheEntries(), "{a:[]}"));
		assertEquals(2, code(new ReadCacheEntry(), "not json"));
	}

	@Test
	public void deviceAndStorageInfo() throws Exception {
		JSONObject status = run(new DeviceStatus(), null);
		assertEquals(0, status.getInt("code"));
		assertEquals(0, status.getJSONObject("d").getInt("d"));

		new FileOutputStream(new File(activity.getCacheDir(), "f")).write(new byte[100]);
		JSONObject dir = run(new CacheDirInfo(), null).getJSONObject("d");
		assertEquals(activity.getCacheDir().getAbsolutePath(), dir.getString("a"));
		// At least 100 bytes, since the cache directory may already hold other files.
		assertTrue(dir.getLong("c") >= 100);

		JSONObject info = run(new DeviceInfo(), null).getJSONObject("d");
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), info.getString("a"));
		assertTrue(info.getBoolean("e"));

		assertEquals(3, codeWithoutContext(new DeviceStatus(), null));
	}

	@Test
	public void valuesRequestsAndUnsupported() throws Exception {
		// ReadValue reads extras of the activity's intent, falling back to b when the key is
		// absent.
		activity.setIntent(new Intent().putExtra("k", "v"));
		assertEquals("v", run(new ReadValue(), "{a:'k'}").getString("d"));
		assertEquals("none", run(new ReadValue(), "{a:'z',b:'none'}").getString("d"));
		assertEquals(2, code(new ReadValue(), "{}"));

		// The four fields come back joined as a query string in a, b, c, d order.
		assertEquals("a=id&b=key&c=sec&d=tok",
				run(new SendRequest(), "{a:'id',b:'key',c:'sec',d:'tok'}").getString("d"));
		assertEquals(2, code(new SendRequest(), "{a:'id'}"));

		assertEquals(4, code(new Unsupported(), "{}"));
	}

	@Test
	public void downloadReachesPageCallback() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ad", (HttpExchange ex) -> {
			ex.sendResponseHeaders(200, 5);
			ex.getResponseBody().write("hello".getBytes());
			ex.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
			// The immediate answer is only 0; the body arrives later through the page callback
			// named in a, with b echoed.
			assertEquals(0, code(new StartDownload(), "{a:'done',b:7,c:'" + url + "',d:'wall'}"));
			idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
			assertEquals("javascript:done({\"code\":0,\"b\":7,\"d\":\"hello\"});",
					shadowOf(page).getLastLoadedUrl());
			// Without a URL in c the request is rejected with 2.
			assertEquals(2, code(new StartDownload(), "{a:'done',d:'wall'}"));
		} finally {
			server.stop(0);
		}
	}
}
