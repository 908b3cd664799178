/*
 * Answers how the running app is installed by testing bits of its ApplicationInfo flags, and also
 * checks whether the launcher's shortcut permission is held.
 */
package com.renrerio.util.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * How this app is installed.
 */
public class AppInstallUtil {

	/**
	 * Masks a single flag bit; any nonzero result means the bit is set.
	 */
	private static boolean hasFlag(Context c, int flag) {
		return (c.getApplicationInfo().flags & flag) != 0;
	}

	public static boolean isInstalledOnSdcard(Context c) {
		return hasFlag(c, ApplicationInfo.FLAG_EXTERNAL_STORAGE);
	}

	public static boolean isSystemApp(Context c) {
		return hasFlag(c, ApplicationInfo.FLAG_SYSTEM);
	}

	public static boolean isUpdated(Context c) {
		// Reports true when a system app has been replaced by an installed update.
		return hasFlag(c, ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
	}

	/** The launcher's install-shortcut permission is granted. */
	public static boolean canCreateShortcut(Context c) {
		// checkCallingOrSelfPermission also counts the permissions of an IPC caller, not only
		// those of this app.
		return c.checkCallingOrSelfPermission("com.android.launcher.permission.INSTALL_SHORTCUT")
				== PackageManager.PERMISSION_GRANTED;
	}
}
