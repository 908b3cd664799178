/*
 * Writes one cache record using the key from param field a, the value from b and a lifetime in
 * seconds from c. These go to CacheStore.putEntry, whose boolean result picks code 0 or code 3. A
 * missing key or value gives code 2, a missing environment gives code 3, and any thrown error
 * makes the method return null.
 */
package com.renrerio.cache.handlers;

import android.content.Context;

import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.jsapi.ArgsHandler;
import com.renrerio.webcache.store.CacheStore;
import com.renrerio.util.json.JsonUtil;

import org.json.JSONObject;

/**
 * 写入单条缓存记录。
 */
public final class WriteCacheEntry extends ArgsHandler {
	@Override
	protected JSONObject handleParams(ActionContext ctx,
			ActionCallback callback, JSONObject param) {
		JSONObject resultObj = null;
		try {
			// 检查环境
			if (ctx == null) {
				resultObj = codeObject(3);
				return resultObj;
			}
			Context context = ctx.getContext();
			if (context == null) {
				resultObj = codeObject(3);
				return resultObj;
			}

			String key = JsonUtil.getString(param, "a", null);

			if (key == null) { // 缺少键返回错误
				resultObj = codeObject(2);
				return resultObj;
			}

			// 缺少值返回错误
			String value = JsonUtil.getString(param, "b", null);

			if (value == null) {
				resultObj = codeObject(2);
				return resultObj;
			}

			long fExpiry = JsonUtil.getLong(param, "c", 0);
			// 秒换算为毫秒
			fExpiry *= 1000;
			// 负数统一为-1
			if (fExpiry < 0) {
				// For example, c = 30 becomes 30000 ms, c = -2 becomes -2000 and is then stored as
				// -1, and an absent c stays 0.
				fExpiry = -1;
			}

			CacheStore store = CacheStore.getInstance(context);
			boolean bRet = store.putEntry(key, value, fExpiry);

			resultObj = bRet ? codeObject(0) : codeObject(3);
		} catch (Throwable e) {
			resultObj = null;
		}
		return resultObj;
	}

}
