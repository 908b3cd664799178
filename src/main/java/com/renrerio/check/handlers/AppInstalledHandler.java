/*
 * Answers whether the package named by argument a is installed by passing a and the optional
 * version value b (default 0) to AppUtil.isAppInstalled. It returns code 0 with d.a set to 1 or 0.
 */
package com.renrerio.check.handlers;

import android.content.Context;

import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.jsapi.ArgsHandler;
import com.renrerio.utils.device.AppUtil;
import com.renrerio.util.json.JsonUtil;

import org.json.JSONObject;

public final class AppInstalledHandler extends ArgsHandler {
	@Override
	protected JSONObject handleParams(final ActionContext context, final ActionCallback cb, final JSONObject params) {
		JSONObject res = null;
		try {
			if (context == null) {
				res = codeObject(3);
			} else {
				final Context c = context.getContext();
				if (c == null) {
					res = codeObject(3);
				} else {

					final String applicationNameOrType = JsonUtil.optString(params, "a", null);
					// A missing a yields code 2, while a null context or Android Context above
					// yields code 3.
					if (applicationNameOrType == null) {
						res = codeObject(2);
					} else {

						// An absent b gives 0, so the check then runs against version value 0.
						final int heightVersionCode = JsonUtil.optInt(params, "b", 0);

						if (AppUtil.isAppInstalled(c, applicationNameOrType, heightVersionCode)) {
							res = codeObject(0);
							final JSONObject data = new JSONObject();
							data.put("a", 1);
							res.put("d", data);
						} else {
							res = codeObject(0);
							final JSONObject data = new JSONObject();
							data.put("a", 0);
							res.put("d", data);
						}
					}
				}
			}
		} catch (final Throwable e) {
			// Any throw, including from JSONObject.put, returns null rather than a coded result.
			res = null;
		}
		return res;
	}

}
