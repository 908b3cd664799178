// Stand-in for android-async-http (as the maker changed it): real HTTP on a thread pool.
package com.loopj.android.http;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;

public class AsyncHttpClient {
	private static final ExecutorService sPool = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AsyncHttp");
			t.setDaemon(true);
			return t;
		}
	});
	// Every started request; callers remove the ones they are done with.
	public List<AsyncHttpRequest> httpRequests = new ArrayList<AsyncHttpRequest>();
	private int mTimeout = 10000;

	public void setTimeout(int ms) {
		mTimeout = ms;
	}

	public AsyncHttpRequest get(Context ctx, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		return start(new AsyncHttpRequest(getUrlWithQueryString(url, params), null, mTimeout, handler));
	}

	public AsyncHttpRequest post(Context ctx, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		return start(new AsyncHttpRequest(url, params.toString(), mTimeout, handler));
	}

	private AsyncHttpRequest start(AsyncHttpRequest request) {
		httpRequests.add(request);
		sPool.execute(request);
		return request;
	}

	public static String getUrlWithQueryString(String url, RequestParams params) {
		String query = params.toString();
		if (query.length() == 0) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
	}
}
