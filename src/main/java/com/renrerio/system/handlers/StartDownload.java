/*
 * Starts one download on a new thread by building a JsCallbackTask from the callback id, state,
 * URL, WebView name, lifetime and cache flag in param fields a to f. Code 0 comes back as soon as
 * the thread starts, not when the download ends. A missing id, URL or WebView name gives code 2,
 * and a missing environment gives code 3.
 */
package com.renrerio.system.handlers;

import android.content.Context;

import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.JsCallbackTask;
import com.renrerio.webcache.jsapi.ArgsHandler;
import com.renrerio.util.json.JsonUtil;

import org.json.JSONObject;

/**
 * 启动单文件下载。
 */
public final class StartDownload extends ArgsHandler {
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

			String sCallbackId = JsonUtil.getString(param, "a", null);

			// 不存在返回错误
			if (sCallbackId == null) {
				resultObj = codeObject(2);
				return resultObj;
			}

			long nState = JsonUtil.getLong(param, "b", 0);

			// URL不存在无法下载
			String sUrl = JsonUtil.getString(param, "c", null);

			if (sUrl == null) {
				resultObj = codeObject(2);
				return resultObj;
			}
			// 回调对象不存在也无法下载
			String sWebViewName = JsonUtil.getString(param, "d", null);
			if (sWebViewName == null) {
				resultObj = codeObject(2);
				return resultObj;
			}

			long expiry = JsonUtil.getLong(param, "e", 0);

			int nFlag = JsonUtil.getInt(param, "f", 0);
			// Only a flag of exactly 1 turns on the cache. A value of 0, 2 or an absent f all give
			// false.
			boolean bUseCache = nFlag == 1;

			JsCallbackTask cbTask;
			// A positive lifetime in seconds is passed in milliseconds, so 10 becomes 10000. Zero
			// or a negative value uses the constructor without a lifetime.
			if (expiry > 0) {
				cbTask = new JsCallbackTask(context, sWebViewName, sCallbackId,
						sUrl, nState, expiry * 1000, bUseCache);
			} else {
				cbTask = new JsCallbackTask(context, sWebViewName, sCallbackId,
						sUrl, nState, bUseCache);
			}

			new Thread(cbTask).start();

			resultObj = codeObject(0);
		} catch (Throwable e) {
			resultObj = null;
		}
		return resultObj;
	}

}
