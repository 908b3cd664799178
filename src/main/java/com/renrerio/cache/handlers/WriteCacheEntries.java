/*
 * Stores a batch of cache records sent as a JSON array in param field a. Each element is read as
 * an object with key a and value b, turned into a CacheEntry and collected in a list. The whole
 * list is handed to CacheStore.putEntries in one call, and its boolean result picks code 0 or code
 * 3. A missing or empty array gives code 2.
 */
package com.renrerio.cache.handlers;

import android.content.Context;

import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.jsapi.ArgsHandler;
import com.renrerio.webcache.store.CacheEntry;
import com.renrerio.webcache.store.CacheStore;
import com.renrerio.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 批量写入缓存内容。
 */
public final class WriteCacheEntries extends ArgsHandler {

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

			JSONArray entries = JsonUtil.getJSONArray(param, "a", null);

			// 为空数据错误
			if (entries == null) {
				resultObj = codeObject(2);
				return resultObj;
			}

			int nCount = entries.length();

			// 空数组返回参数错误
			if (nCount <= 0) {
				resultObj = codeObject(2);
				return resultObj;
			}

			List<CacheEntry> list = new ArrayList<CacheEntry>();

			// Elements that are not objects, lack a key or value, or produce an invalid CacheEntry
			// are skipped without any error. The list can therefore end up shorter than the array,
			// or even empty.
			for (int i = 0; i < nCount; ++i) {
				JSONObject entry = JsonUtil.getJSONObject(entries, i, null);
				if (entry == null) {
					continue;
				}
				String key = JsonUtil.getString(entry, "a", null);
				if (key == null) { // 缺少键跳过
					continue;
				}

				String value = JsonUtil.getString(entry, "b", null);
				if (value == null) { // 缺少内容跳过
					continue;
				}

				// 过期时间读取外层参数的 c 字段
				long fExpiry = JsonUtil.getLong(param, "c", 0);
				// 秒换算为毫秒
				fExpiry *= 1000;
				// 负数统一为-1
				if (fExpiry < 0) {
					// For example, c = 60 becomes 60000 ms, c = -5 becomes -5000 and is stored as
					// -1, and an absent c stays 0. The value comes from the outer param, so every
					// entry in the batch shares the same lifetime.
					fExpiry = -1;
				}

				CacheEntry cacheEntry = new CacheEntry(key);
				if (cacheEntry.isValid()) {
					cacheEntry.setValue(value);
					cacheEntry.setExpiry(fExpiry);

					list.add(cacheEntry);
				}
			} // end for.

			CacheStore store = CacheStore.getInstance(context);
			boolean bRet = store.putEntries(list);

			resultObj = bRet ? codeObject(0) : codeObject(3);

		} catch (Throwable e) {
			resultObj = null;
		}
		return resultObj;
	}

}
