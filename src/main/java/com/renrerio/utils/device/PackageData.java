package com.renrerio.utils.device;

/**
 * What is known of an installed package.
 */
public class PackageData {

	private final String appName;

	/**
	 * Only built from within this package.
	 */
	PackageData(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}
}
