/*
 * Checks whether a service with the given class name is among the running services the system
 * reports.
 */
package com.alvoria.crazymusic.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtil {
	/**
	 * 判断服务是否正在运行
	 * @param className 服务的类名
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service. The match is exact, so className must
		// be the fully qualified name.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
