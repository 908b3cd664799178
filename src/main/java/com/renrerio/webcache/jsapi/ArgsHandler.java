/*
 * Parses the page's argument text into a JSONObject and passes it to handleParams.
 */
package com.renrerio.webcache.jsapi;

import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;

import org.json.JSONObject;

/**
 * 带参数的处理器：参数文本不是JSON对象时返回参数错误。
 */
public abstract class ArgsHandler extends JsHandler {

	@Override
	protected JSONObject result(ActionContext ctx, ActionCallback callback,
			String args) {
		JSONObject param;
		try {
			param = new JSONObject(args);
		} catch (Exception e) {
			// Subclasses never see text that fails to parse; the reply for it is {"code":2}.
			return codeObject(2);
		}
		return handleParams(ctx, callback, param);
	}

	protected abstract JSONObject handleParams(ActionContext ctx,
			ActionCallback callback, JSONObject param);
}
