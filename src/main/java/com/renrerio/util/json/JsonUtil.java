/*
 * Null-safe readers over org.json. Each method returns def when the object is null, when the key
 * is missing or holds JSON null, or when the typed getter throws. Any exception is swallowed. The
 * opt methods only forward to the matching get methods, so they follow the same rules.
 */
package com.renrerio.util.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads JSON values; a missing object, key or value of another type gives the default.
 */
public class JsonUtil {

	public static String getString(JSONObject o, String key, String def) {
		try {
			// isNull is true both for an absent key and for JSON null, so an explicit null returns
			// def rather than the text "null".
			if (o != null && !o.isNull(key)) {
				return o.getString(key);
			}
		} catch (Exception e) {
		}
		return def;
	}

	public static int getInt(JSONObject o, String key, int def) {
		try {
			if (o != null && !o.isNull(key)) {
				// getInt accepts numbers and numeric strings and truncates any fraction, so 7.9
				// gives 7; only values it cannot convert fall back to def.
				return o.getInt(key);
			}
		} catch (Exception e) {
		}
		return def;
	}

	public static long getLong(JSONObject o, String key, long def) {
		try {
			if (o != null && !o.isNull(key)) {
				return o.getLong(key);
			}
		} catch (Exception e) {
		}
		return def;
	}

	public static double optDouble(JSONObject o, String key, double def) {
		try {
			if (o != null && !o.isNull(key)) {
				return o.getDouble(key);
			}
		} catch (Exception e) {
		}
		return def;
	}

	public static JSONObject getJSONObject(JSONObject o, String key, JSONObject def) {
		try {
			if (o != null && !o.isNull(key)) {
				return o.getJSONObject(key);
			}
		} catch (Exception e) {
		}
		return def;
	}

	public static JSONArray getJSONArray(JSONObject o, String key, JSONArray def) {
		try {
			if (o != null && !o.isNull(key)) {
				return o.getJSONArray(key);
			}
		} catch (Exception e) {
		}
		return def;
	}

	/**
	 * An index out of range also counts as null for isNull, so it returns def as well.
	 */
	public static JSONObject getJSONObject(JSONArray a, int index, JSONObject def) {
		try {
			if (a != null && !a.isNull(index)) {
				return a.getJSONObject(index);
			}
		} catch (Exception e) {
		}
		return def;
	}

	/**
	 * Behaves exactly like getString, including returning def for JSON null.
	 */
	public static String optString(JSONObject o, String key, String def) {
		return getString(o, key, def);
	}

	public static int optInt(JSONObject o, String key, int def) {
		return getInt(o, key, def);
	}

	public static JSONObject optJSONObject(JSONObject o, String key, JSONObject def) {
		return getJSONObject(o, key, def);
	}
}
