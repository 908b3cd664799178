/*
 * For handlers whose reply does not depend on the page's argument text: result ignores args and
 * calls buildResult with the context and callback.
 */
package com.renrerio.webcache.jsapi;

import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;

import org.json.JSONObject;

/**
 * 不读参数的处理器。
 */
public abstract class JsonHandler extends JsHandler {

	@Override
	protected JSONObject result(ActionContext ctx, ActionCallback callback,
			String args) {
		// args is ignored even when it is malformed or null.
		return buildResult(ctx, callback);
	}

	protected abstract JSONObject buildResult(ActionContext ctx,
			ActionCallback callback);
}
