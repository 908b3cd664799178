/*
 * Keeps string values with an expiry in one private SharedPreferences file, each key holding a
 * JSON array of value, time and expiry. putEntry wraps one value in a CacheEntry and goes through
 * putEntries, which writes all entries in a single commit. getEntry parses the array back and
 * deletes and hides an expired record, so reads also prune the store.
 */
package com.renrerio.webcache.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * 缓存记录保存在 SharedPreferences 中，每条为 [值, 写入时间, 过期时间]；过期的记录读作不存在。
 */
public class CacheStore {

	private final SharedPreferences prefs;

	private CacheStore(Context context) {
		// Mode 0 is Context.MODE_PRIVATE, and every instance from getInstance reads and writes
		// this same file.
		prefs = context.getSharedPreferences("renrerio_webcache", 0);
	}

	public static CacheStore getInstance(Context context) {
		return new CacheStore(context);
	}

	public boolean putEntry(String key, String value, long expiry) {
		CacheEntry entry = new CacheEntry(key);
		entry.setValue(value);
		entry.setExpiry(expiry);
		return putEntries(Collections.singletonList(entry));
	}

	public boolean putEntries(List<CacheEntry> list) {
		SharedPreferences.Editor editor = prefs.edit();
		for (CacheEntry entry : list) {
			// The array order of value, time and expiry must match the indexes 0, 1 and 2 that
			// getEntry reads.
			editor.putString(entry.getKey(), new JSONArray().put(entry.getValue())
					.put(entry.time).put(entry.getExpiry()).toString());
		}
		return editor.commit();
	}

	public CacheEntry getEntry(String key) {
		try {
			String s = prefs.getString(key, null);
			if (s == null) {
				return null;
			}
			JSONArray a = new JSONArray(s);
			CacheEntry entry = new CacheEntry(key);
			entry.setValue(a.getString(0));
			entry.time = a.getLong(1);
			entry.setExpiry(a.getLong(2));
			if (entry.isExpired()) {
				deleteEntry(key);
				return null;
			}
			return entry;
		} catch (Exception e) {
			return null;
		}
	}

	public boolean deleteEntry(String key) {
		return prefs.edit().remove(key).commit();
	}
}
