/*
 * A process-wide concurrent map from template to page URL, shared through one instance created at
 * class load.
 */
package com.renrerio.core.webcache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 模板对应的页面地址。
 */
public class ResourceStore extends ConcurrentHashMap<String, String> {

	private static final ResourceStore instance = new ResourceStore();

	public static ResourceStore getInstance() {
		return instance;
	}
}
