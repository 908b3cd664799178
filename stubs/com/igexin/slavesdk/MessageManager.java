// Stand-in for the Getui push SDK: keeps the app context it was started with.
package com.igexin.slavesdk;

import android.content.Context;

public class MessageManager {
	private static MessageManager sInstance;
	private Context mContext;

	public static MessageManager getInstance() {
		if (sInstance == null) {
			sInstance = new MessageManager();
		}
		return sInstance;
	}

	public void initialize(Context ctx) {
		mContext = ctx;
	}

	public boolean isInitialized() {
		return mContext != null;
	}
}
