/*
 * Answers any request routed to it with code 4 and ignores the context, callback and parameters.
 * If building that result throws, the method returns null instead.
 */
package com.renrerio.system.handlers;

import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.jsapi.ArgsHandler;

import org.json.JSONObject;

/**
 * 当不支持的操作被请求时返回此操作。
 */
public final class Unsupported extends ArgsHandler {

	@Override
	protected JSONObject handleParams(ActionContext ctx,
			ActionCallback callback, JSONObject param) {
		JSONObject resultObj = null;
		try {
			resultObj = codeObject(4);
		} catch (Throwable e) {
			resultObj = null;
		}
		return resultObj;
	}

}
