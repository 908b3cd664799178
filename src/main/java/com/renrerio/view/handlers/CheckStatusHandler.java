/*
 * Reports context.checkStatus as a code: 0 for Success, 4 for UnSupport, and 3 for any other
 * result or a null context.
 */
package com.renrerio.view.handlers;

import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.ActionResult;
import com.renrerio.webcache.jsapi.JsonHandler;

import org.json.JSONObject;

public final class CheckStatusHandler extends JsonHandler {
	@Override
	protected JSONObject buildResult(final ActionContext context, final ActionCallback cb) {
		int code = 3;
		// There is no try block here, so anything checkStatus throws reaches the caller.
		if (context != null) {
			final ActionResult actionResult = context.checkStatus();
			switch (actionResult) {
			case Success:
				code = 0;
				break;
			case UnSupport:
				code = 4;
				break;
			default:
				break;
			}
		}
		return codeObject(code);
	}

}
