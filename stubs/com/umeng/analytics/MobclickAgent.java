// Stand-in for Umeng analytics: events go to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void updateOnlineConfig(Context ctx) {
		Log.d(TAG, "updateOnlineConfig");
	}

	public static void onEvent(Context ctx, String eventId) {
		Log.d(TAG, eventId);
	}

	public static void onEvent(Context ctx, String eventId, String label) {
		Log.d(TAG, eventId + " " + label);
	}
}
