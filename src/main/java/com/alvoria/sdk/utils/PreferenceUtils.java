/*
 * Returns the default shared preferences using a context stored once in a static field. init must
 * run before getPreferences or getEditor, otherwise those methods pass a null context.
 */
package com.alvoria.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences; KXRequestManager.initialize gives the context.
 */
public class PreferenceUtils {
	private static Context sContext;

	public static void init(Context ctx) {
		sContext = ctx;
	}

	public static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(sContext);
	}

	public static SharedPreferences.Editor getEditor() {
		return getPreferences().edit();
	}
}
