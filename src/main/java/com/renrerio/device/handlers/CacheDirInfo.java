/*
 * Reports storage figures for the app's cache directory in d of a code 0 result. The absolute path
 * goes under a, SpaceUtils.getSystemSpace under b, and SpaceUtils.getCacheSpace under c. A missing
 * context gives code 3, and any thrown error makes the method return null.
 */
package com.renrerio.device.handlers;

import android.content.Context;

import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.jsapi.JsonHandler;
import com.renrerio.util.system.SpaceUtils;

import org.json.JSONObject;

/**
 * 获取当前的缓存目录，以及可用空间，以及缓存目录已占用的空间。
 */
public final class CacheDirInfo extends JsonHandler {

	@Override
	protected JSONObject buildResult(ActionContext ctx, ActionCallback callback) {
		JSONObject rootObject = null;
		try {
			// 验证环境
			if (ctx == null) {
				rootObject = codeObject(3);
				return rootObject;
			}

			Context context = ctx.getContext();
			if (context == null) {
				rootObject = codeObject(3);
				return rootObject;
			}
			String cacheDirPath = context.getCacheDir().getAbsolutePath();

			long sysFreeSize = SpaceUtils.getSystemSpace();
			long cacheDirSize = SpaceUtils.getCacheSpace(context);

			rootObject = codeObject(0);

			JSONObject dataObject = new JSONObject();
			// When the path is null, field a is left out entirely, but b and c are still written.
			if (cacheDirPath != null) {
				dataObject.put("a", cacheDirPath);
			}
			dataObject.put("b", sysFreeSize);
			dataObject.put("c", cacheDirSize);

			rootObject.put("d", dataObject);
		} catch (Throwable e) {
			rootObject = null;
		}
		return rootObject;
	}

}
