/*
 * Passes four string arguments a to d to the inherited bridge's setItems. It returns code 0 when
 * the bridge is a WebBridge and code 4 when the bridge is null or of another type.
 */
package com.renrerio.view.handlers;

import com.renrerio.core.ui.web.WebBridge;
import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.jsapi.ArgsHandler;
import com.renrerio.util.json.JsonUtil;

import org.json.JSONObject;

public class ItemsSetHandler extends ArgsHandler
{

	@Override
	protected JSONObject handleParams(final ActionContext context, final ActionCallback cb, final JSONObject params) {
		JSONObject res = null;
		try {
			if (this.bridge == null) {
				res = codeObject(4);
			} else if (this.bridge instanceof WebBridge) {

				final String num = JsonUtil.optString(params, "a", null);

				final String txt = JsonUtil.optString(params, "b", null);

				final String imgJson = JsonUtil.optString(params, "c", null);

				final String bgColor = JsonUtil.optString(params, "d", null);

				// Each absent argument reaches setItems as null, and none of them is required.
				this.bridge.setItems(num, txt, imgJson, bgColor);

				res = codeObject(0);
			} else {
				res = codeObject(4);
			}
		} catch (final Throwable e) {
		}

		// A throw leaves res null.
		return res;
	}

}
