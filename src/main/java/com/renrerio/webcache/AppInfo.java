/*
 * Holds the four credentials a page submits and checks that all of them are present. Static
 * helpers read this app's version and installer from the package manager, and the device's Android
 * ID. The instance fields and the static helpers are independent; the helpers need only a context.
 */
package com.renrerio.webcache;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import com.renrerio.util.device.DeviceUtils;

/**
 * 页面提交的应用信息，以及本应用的信息。
 */
public class AppInfo {

	private String appId;
	private String appKey;
	private String appSecret;
	private String token;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/** 四项都不为空 */
	public boolean isComplete() {
		// Empty strings count as missing, so a field that is set but blank makes the info
		// incomplete.
		return !isEmpty(appId) && !isEmpty(appKey) && !isEmpty(appSecret)
				&& !isEmpty(token);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Looks up this app's own package by its package name; versionName below uses the same lookup.
	 */
	public static int getVersionCode(Context c) throws NameNotFoundException {
		return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
	}

	public static String getVersionName(Context c) throws NameNotFoundException {
		return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
	}

	public static String getAid(Context c) {
		// Returns the same value as DeviceUtils.getDeviceId.
		return DeviceUtils.getDeviceId(c);
	}

	/** 安装来源 */
	public static String getChannel(Context c) {
		// getInstallerPackageName returns null when no installer is recorded, for example for an
		// app installed through adb.
		return c.getPackageManager().getInstallerPackageName(c.getPackageName());
	}
}
