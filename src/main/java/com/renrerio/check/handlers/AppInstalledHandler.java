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

					final String applicationNameOrType;
					final String applicationNameOrTypeKey = "a";
					applicationNameOrType = JsonUtil.optString(params, applicationNameOrTypeKey, (String)null);
					if (applicationNameOrType == null) {
						res = codeObject(2);
					} else {

						final int heightVersionCode;
						final String heightVersionCodeKey = "b";
						heightVersionCode = JsonUtil.optInt(params, heightVersionCodeKey, 0);

						if (AppUtil.isAppInstalled(c, applicationNameOrType, heightVersionCode)) {
							res = codeObject(0);
							final JSONObject data = new JSONObject();
							final String installedKey = "a";
							data.put(installedKey, 1);
							res.put("d", data);
						} else {
							res = codeObject(0);
							final JSONObject data = new JSONObject();
							final String installedKey = "a";
							data.put(installedKey, 0);
							res.put("d", data);
						}
					}
				}
			}
		} catch (final Throwable e) {
			res = null;
		}
		return res;
	}

}
