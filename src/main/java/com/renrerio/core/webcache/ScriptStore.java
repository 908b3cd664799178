/*
 * A process-wide concurrent map from template to script URL, shared through one instance created
 * at class load.
 */
package com.renrerio.core.webcache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 模板对应的脚本地址。
 */
public class ScriptStore extends ConcurrentHashMap<String, String> {

	private static final ScriptStore instance = new ScriptStore();

	public static ScriptStore getInstance() {
		return instance;
	}
}
