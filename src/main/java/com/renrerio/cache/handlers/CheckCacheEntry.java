/*
 * Handles a script call that removes one cache record. It checks that the action context and its
 * Android Context exist, reads the key from param field a, and asks the shared CacheStore to
 * delete it. A missing environment gives code 3, a missing key gives code 2, and any thrown error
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
 * 按键删除缓存记录，无论结果如何都返回成功。
 */
public final class CheckCacheEntry extends ArgsHandler {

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

			// An empty string is not null, so it passes this check and reaches the store as a key.
			String key = JsonUtil.getString(param, "a", null);

			// 缺少键返回参数错误
			if (key == null) {
				resultObj = codeObject(2);
				return resultObj;
			}

			CacheStore store = CacheStore.getInstance(context);
			store.deleteEntry(key);

			resultObj = codeObject(0);

		} catch (Throwable e) {
			resultObj = null;
		}
		return resultObj;
	}

}
