// Stand-in for android-async-http (as the maker changed it): one real HTTP request.
package com.loopj.android.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import android.os.Handler;
import android.os.Looper;

public class AsyncHttpRequest implements Runnable {
	public HashMap<String, String> userInfo = new HashMap<String, String>();
	private String mUrl;
	private String mBody;
	private int mTimeout;
	private AsyncHttpResponseHandler mHandler;

	// body == null: GET, else a form POST.
	AsyncHttpRequest(String url, String body, int timeout, AsyncHttpResponseHandler handler) {
		mUrl = url;
		mBody = body;
		mTimeout = timeout;
		mHandler = handler;
	}

	public void run() {
		String content = null;
		Throwable error = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(mTimeout);
			conn.setReadTimeout(mTimeout);
			if (mBody != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(mBody.getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in != null) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) > 0;) {
					buf.write(b, 0, n);
				}
				in.close();
				content = buf.toString("UTF-8");
			}
			if (status / 100 != 2) {
				error = new IOException("HTTP " + status);
			}
		} catch (IOException e) {
			error = e;
		}
		final String c = content;
		final Throwable e = error;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (e == null) {
					mHandler.onSuccess(c, AsyncHttpRequest.this);
				} else {
					mHandler.onFailure(e, c, AsyncHttpRequest.this);
				}
			}
		});
	}
}
