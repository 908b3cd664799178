/*
 * Asks the callback to clear the current browser history and maps the ActionResult to a code: 0 on
 * Success, 4 on UnSupport, 3 otherwise or when the context is missing. It reads no parameters and
 * builds its result directly.
 */
package com.renrerio.view.handlers;

import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.ActionResult;
import com.renrerio.webcache.jsapi.JsonHandler;

import org.json.JSONObject;

public final class ClearHistoryAction extends JsonHandler {
	@Override
	protected JSONObject buildResult(final ActionContext context, final ActionCallback callback) {
		JSONObject ret = null;

		try {
			if (null == context) {
				ret = codeObject(3);
				return ret;
			}

			final ActionResult result = callback.js_SDK_Handler_ClearCurrentBrowserHistory();
			int jsRet = 3;
			switch (result) {
				case UnSupport:
					jsRet = 4;
					break;
				case Success:
					jsRet = 0;
					break;
				default:
					break;
			}
			ret = codeObject(jsRet);

		} catch (Throwable ex) {
		}

		return ret;
	}
}
