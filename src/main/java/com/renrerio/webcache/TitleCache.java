/*
 * A process-wide concurrent map from URL to title. A null key or value throws, as it does in any
 * ConcurrentHashMap.
 */
package com.renrerio.webcache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 网址对应的标题。
 */
public class TitleCache extends ConcurrentHashMap<String, String> {

	private static final TitleCache instance = new TitleCache();

	public static TitleCache getInstance() {
		return instance;
	}
}
