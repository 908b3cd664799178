// Stand-in for the ad service's smart banner: only keeps that it was set up.
package com.renrerio.smart;

import android.content.Context;

public class SmartBannerManager {
	private static boolean sInitialized;

	public static void init(Context ctx) {
		sInitialized = true;
	}

	public static boolean isInitialized() {
		return sInitialized;
	}
}
