/*
 * Looks up one cache record through the shared CacheStore, using the key in param field a, and
 * returns the result under d. A missing context gives code 3, a missing key gives code 2, and any
 * thrown error makes the method return null.
 */
package com.renrerio.cache.handlers;

import android.content.Context;

import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.jsapi.ArgsHandler;
import com.renrerio.webcache.store.CacheEntry;
import com.renrerio.webcache.store.CacheStore;
import com.renrerio.util.json.JsonUtil;

import org.json.JSONObject;

/**
 * 读取缓存记录。
 */
public final class ReadCacheEntry extends ArgsHandler {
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

			// 缺少键返回参数错误
			if (key == null) {
				resultObj = codeObject(2);
				return resultObj;
			}

			CacheStore store = CacheStore.getInstance(context);
			CacheEntry entry = store.getEntry(key);

			resultObj = codeObject(0);
			JSONObject dataObj = new JSONObject();

			// A miss still returns code 0, and data.b tells the two cases apart. For example, an
			// absent key gives b = 1 with a blank a, while a stored key gives b = 0 with its value
			// in a.
			if (entry == null) { // 不存在返回提示
				dataObj.put("a", "");
				dataObj.put("b", 1);
			} else {
				String value = entry.getValue();

				dataObj.put("a", value);
				dataObj.put("b", 0);
			}

			resultObj.put("d", dataObj);
		} catch (Throwable e) {
			resultObj = null;
		}
		return resultObj;
	}

}
