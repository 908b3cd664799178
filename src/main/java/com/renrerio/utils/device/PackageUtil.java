/*
 * Looks up an installed package's ApplicationInfo and wraps its user-visible label. An unknown
 * package name throws NameNotFoundException to the caller.
 */
package com.renrerio.utils.device;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads installed packages.
 */
public class PackageUtil {

	public static PackageData getPackageData(Context c, String pkg)
			throws PackageManager.NameNotFoundException {
		PackageManager pm = c.getPackageManager();
		return new PackageData(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString());
	}
}
