/*
 * Reads ANDROID_ID from Settings.Secure through the context's content resolver.
 */
package com.renrerio.util.device;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identity.
 */
public class DeviceUtils {

	/** The Android ID. */
	public static String getDeviceId(Context c) {
		return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
