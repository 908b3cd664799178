// Stand-in for the Weibo server: upload reads the picture and answers from what it got.
package com.weibo.sdk.android.api;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.json.simple.JSONObject;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI {
	private Oauth2AccessToken mToken;

	public StatusesAPI(Oauth2AccessToken token) {
		mToken = token;
	}

	// Answers on a background thread, as the SDK did.
	public void upload(final String status, final String file, String lat, String lon,
			final RequestListener listener) {
		new Thread() {
			@SuppressWarnings("unchecked")
			public void run() {
				byte[] pic;
				try {
					pic = Files.readAllBytes(new File(file).toPath());
				} catch (IOException e) {
					listener.onIOException(e);
					return;
				}
				if (!mToken.isSessionValid()) {
					listener.onError(new WeiboException("invalid_access_token"));
					return;
				}
				JSONObject json = new JSONObject();
				json.put("text", status);
				json.put("size", pic.length);
				listener.onComplete(json.toJSONString());
			}
		}.start();
	}
}
