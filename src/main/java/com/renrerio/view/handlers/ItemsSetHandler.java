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

				final String num;
				num = JsonUtil.optString(params, "a", (String)null);

				final String txt;
				txt = JsonUtil.optString(params, "b", (String)null);

				final String imgJson;
				imgJson = JsonUtil.optString(params, "c", (String)null);

				final String bgColor;
				bgColor = JsonUtil.optString(params, "d", (String)null);

				((WebBridge) this.bridge).setItems(num, txt, imgJson, bgColor);

				res = codeObject(0);
			} else {
				res = codeObject(4);
			}
		} catch (final Throwable e) {
		}

		return res;
	}

}
