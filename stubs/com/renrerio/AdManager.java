// Stand-in for the ad service's SDK entry: online config values come from setOnlineConfig.
package com.renrerio;

import java.util.HashMap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renrerio.dev.OnlineConfigCallBack;

public class AdManager {
	private static AdManager sInstance;
	// The values the ad service holds.
	private static final HashMap<String, String> sConfig = new HashMap<String, String>();
	private String mAppId;
	private String mAppSecret;

	public static AdManager getInstance(Context ctx) {
		if (sInstance == null) {
			sInstance = new AdManager();
		}
		return sInstance;
	}

	public void init(String appId, String appSecret) {
		mAppId = appId;
		mAppSecret = appSecret;
	}

	public void asyncGetOnlineConfig(final String key, final OnlineConfigCallBack cb) {
		final String value = sConfig.get(key);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (value != null) {
					cb.onGetOnlineConfigSuccessful(key, value);
				} else {
					cb.onGetOnlineConfigFailed(key);
				}
			}
		});
	}

	public static void setOnlineConfig(String key, String value) {
		sConfig.put(key, value);
	}
}
