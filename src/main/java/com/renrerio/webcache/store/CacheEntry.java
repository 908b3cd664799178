/*
 * Holds one cached string under a key, stamped with its creation time; expiry is a lifetime in
 * milliseconds counted from that time.
 */
package com.renrerio.webcache.store;

/**
 * 一条缓存记录：过期时间以毫秒计，0 与 -1 为永不过期。
 */
public class CacheEntry {

	private final String key;
	private String value;
	private long expiry = -1;
	/**
	 * Creation time in milliseconds; expiry is measured from this value.
	 */
	long time = System.currentTimeMillis();

	public CacheEntry(String key) {
		this.key = key;
	}

	public boolean isValid() {
		// Both an empty key and a null key make the entry invalid.
		return key != null && key.length() > 0;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public long getExpiry() {
		return expiry;
	}

	public void setExpiry(long expiry) {
		this.expiry = expiry;
	}

	boolean isExpired() {
		// Example: with time 1000 and expiry 500, the entry is expired from 1500 on. Any expiry of
		// 0 or less never expires.
		return expiry > 0 && System.currentTimeMillis() >= time + expiry;
	}
}
