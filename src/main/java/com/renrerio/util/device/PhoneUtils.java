/*
 * Asks TelephonyManager for the SIM state. When getSystemService returns null, the result is
 * false.
 */
package com.renrerio.util.device;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Phone state.
 */
public class PhoneUtils {

	/** The SIM card is ready. */
	public static boolean isPhoneReady(Context c) {
		TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}
