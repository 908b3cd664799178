// Stand-in for Umeng update: a check answers with the response set by setUpdateResponse.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener sListener;
	private static UpdateResponse sResponse;
	private static boolean sPending;

	// One pending check at a time, answered on the main looper.
	public static void update(Context ctx) {
		if (sPending) {
			return;
		}
		sPending = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				sPending = false;
				UpdateResponse r = sResponse;
				if (sListener != null) {
					sListener.onUpdateReturned(r != null ? 0 : 1, r);
				}
			}
		});
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	// What the update server would report; null = no update.
	public static void setUpdateResponse(UpdateResponse response) {
		sResponse = response;
	}
}
