package com.renrerio.utils.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * Checks and opens other apps by package name.
 */
public class AppUtil {

	/** The installed version code, -1 if not installed. */
	private static int versionCode(Context c, String pkg) {
		try {
			// Flags 0 are enough because only versionCode is read.
			return c.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/** Installed with a launcher entry, or an activity answers it as an action. */
	public static boolean isAppAvailable(Context c, String nameOrType) {
		// nameOrType is tried first as a package name with a launcher entry, then as an intent
		// action.
		PackageManager pm = c.getPackageManager();
		return pm.getLaunchIntentForPackage(nameOrType) != null
				|| !pm.queryIntentActivities(new Intent(nameOrType), 0).isEmpty();
	}

	public static boolean isAppInstalled(Context c, String pkg, int minVersion) {
		return checkAppVersion(c, pkg, minVersion);
	}

	/** Installed at version minVersion or later. */
	public static boolean checkAppVersion(Context c, String pkg, int minVersion) {
		int v = versionCode(c, pkg);
		// v >= 0 keeps a missing app (-1) out even when minVersion is negative.
		return v >= 0 && v >= minVersion;
	}

	/** The app's downloaded file (name, or pkg.apk) is in the downloads dir; an apk must be pkg at minVersion or later. */
	public static boolean fileExists(Context c, String pkg, int minVersion, String name) {
		// A null name means the file "<pkg>.apk".
		File f = new File(c.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
				name == null ? pkg + ".apk" : name);
		if (!f.isFile()) {
			return false;
		}
		PackageInfo info = c.getPackageManager().getPackageArchiveInfo(f.getPath(), 0);
		return info == null || pkg.equals(info.packageName) && info.versionCode >= minVersion;
	}

	public static boolean launchApp(Context c, String pkg) {
		return launchAppForVersion(c, pkg, 0);
	}

	public static boolean launchAppForVersion(Context c, String pkg, int minVersion) {
		// Returns false without starting anything when the app is missing, older than minVersion
		// or has no launcher activity.
		return start(c, checkAppVersion(c, pkg, minVersion) ? launchIntent(c, pkg) : null);
	}

	public static boolean openApp(Context c, String pkg, int minVersion) {
		return launchAppForVersion(c, pkg, minVersion);
	}

	/** Opens the app through the system chooser titled title. */
	public static boolean openAppWithChooser(Context c, String pkg, int minVersion, String title) {
		Intent intent = checkAppVersion(c, pkg, minVersion) ? launchIntent(c, pkg) : null;
		// The chooser wraps the launch intent only when it exists, so a missing app still gives
		// false.
		return start(c, intent == null ? null : Intent.createChooser(intent, title));
	}

	private static Intent launchIntent(Context c, String pkg) {
		return c.getPackageManager().getLaunchIntentForPackage(pkg);
	}

	private static boolean start(Context c, Intent intent) {
		if (intent == null) {
			return false;
		}
		// Needed because c may be a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(intent);
		return true;
	}
}
