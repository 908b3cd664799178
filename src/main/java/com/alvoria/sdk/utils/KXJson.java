/*
 * Wraps a parsed JSON value and reads it without casts. Maps are read by key and lists by index. A
 * type mismatch or a missing entry gives null, 0 or false instead of throwing. Nested values are
 * wrapped again by createJson, so a path is read by chaining getJsonForKey and getJsonForIndex.
 */
package com.alvoria.sdk.utils;

import java.util.List;
import java.util.Map;

/**
 * Reads a parsed JSON value: a map (JSONObject, HashMap), a list (JSONArray, ArrayList) or a
 * plain value.
 */
public class KXJson {
	/**
	 * Public, so callers can replace the wrapped value; every reader checks the value's type again
	 * on each call.
	 */
	public Object json;

	public static KXJson createJson(Object json) {
		KXJson kxJson = new KXJson();
		kxJson.json = json;
		return kxJson;
	}

	public int count() {
		if (json instanceof Map)
			return ((Map<?, ?>) json).size();
		if (json instanceof List)
			return ((List<?>) json).size();
		return 0;
	}

	/**
	 * Returns null when the value is not a list or the index is outside 0 to count-1.
	 */
	public KXJson getJsonForIndex(int index) {
		if (!(json instanceof List) || index < 0 || index >= count())
			return null;
		return createJson(((List<?>) json).get(index));
	}

	public KXJson getJsonForKey(String key) {
		Object value = get(key);
		return value == null ? null : createJson(value);
	}

	public int getIntForKey(String key) {
		Object value = get(key);
		if (value instanceof Number)
			return ((Number) value).intValue();
		if (value instanceof String) {
			try {
				// A numeric string is truncated toward zero, so "3.9" gives 3; text that does not
				// parse gives 0.
				return (int) Double.parseDouble((String) value);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	public String getStringForKey(String key) {
		Object value = get(key);
		return value == null ? null : String.valueOf(value);
	}

	public boolean getBoolForKey(String key) {
		Object value = get(key);
		if (value instanceof Boolean)
			return (Boolean) value;
		if (value instanceof Number)
			return ((Number) value).doubleValue() != 0;
		// Any other value, including null, is true only when its text is "true" in any letter
		// case.
		return "true".equalsIgnoreCase(String.valueOf(value));
	}

	public boolean containsKey(String key) {
		return json instanceof Map && ((Map<?, ?>) json).containsKey(key);
	}

	private Object get(String key) {
		return json instanceof Map ? ((Map<?, ?>) json).get(key) : null;
	}
}
