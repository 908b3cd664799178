/*
 * Holds three static loaders that each decrypt a stored value with StringCipher and return an
 * empty string instead when decryption throws.
 */
package com.renrerio.offers.keys;

import com.renrerio.util.crypto.StringCipher;

public class ConfigKeys {

	public static String loadFirstPart(){
		String first = "";
		try {
			first = StringCipher.decrypt("", "");
		} catch (Throwable e) {
		}
		return first;
	}

	public static String loadSecondPart(){
		String second = "";
		try {
			second = StringCipher.decrypt("", "");
		} catch (Throwable e) {
		}
		return second;
	}
	
	public static String loadThirdPart(){
		String third = "";
		try {
			third = StringCipher.decrypt("", "");
		} catch (Throwable e) {
		}
		return third;
	}
}
