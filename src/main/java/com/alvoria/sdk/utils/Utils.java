/*
 * A single string test that treats null and the empty string the same way.
 */
package com.alvoria.sdk.utils;

public class Utils {
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
