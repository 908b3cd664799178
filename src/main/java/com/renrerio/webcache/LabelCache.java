/*
 * A process-wide concurrent map from URL to label. A null key or value throws, as it does in any
 * ConcurrentHashMap.
 */
package com.renrerio.webcache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 网址对应的标签。
 */
public class LabelCache extends ConcurrentHashMap<String, String> {

	private static final LabelCache instance = new LabelCache();

	public static LabelCache getInstance() {
		return instance;
	}
}
