/*
 * Converts context.getStatus into a code for the script: 0 for Success, 4 for UnSupport, and 3 for
 * any other result or a null context.
 */
package com.renrerio.view.handlers;

import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.ActionResult;
import com.renrerio.webcache.jsapi.JsonHandler;

import org.json.JSONObject;

public final class StatusCodeHandler extends JsonHandler {
	@Override
	protected JSONObject buildResult(final ActionContext context, final ActionCallback cb) {
		JSONObject res = null;
		try {
			if (context == null) {
				res = codeObject(3);
			} else {
				final ActionResult actionResult = context.getStatus();
				int code = 0;
				switch (actionResult) {
				case Success:
					code = 0;
					break;
				case UnSupport:
					code = 4;
					break;
				default:
					code = 3;
					break;
				}
				res = codeObject(code);
			}
		} catch (final Throwable e) {
		}
		// Any throw, such as one from getStatus, makes the handler return null rather than a code.
		return res;
	}

}
