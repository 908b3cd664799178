/*
 * Shows a popup over the current Activity for a script request. Template a is required, and
 * optional HTML and script URLs in b are registered under that template in ResourceStore and
 * ScriptStore. The other fields of b, c, d and e go into a PopupParams passed to
 * context.showActivityPopup. The ActionResult becomes code 0 for Success, 4 for UnSupport and 3
 * otherwise; a missing context or Activity also gives 3, and a missing template gives 2.
 */
package com.renrerio.view.handlers;

import android.app.Activity;

import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.ActionResult;
import com.renrerio.webcache.PopupParams;
import com.renrerio.core.webcache.ResourceStore;
import com.renrerio.core.webcache.ScriptStore;
import com.renrerio.webcache.jsapi.ArgsHandler;
import com.renrerio.utils.device.DisplayUtil;
import com.renrerio.util.json.JsonUtil;

import org.json.JSONObject;

public final class ActivityPopupHandler extends ArgsHandler {
	@Override
	protected JSONObject handleParams(final ActionContext context, final ActionCallback cb, final JSONObject params) {
		JSONObject res = null;

		try {
			if (context == null) {
				res = codeObject(3);
			} else {

				final Activity activity = context.getActivity();
				if (activity == null) {
					res = codeObject(3);
				} else {

					// Screen size and density feed the default bottom and left positions computed
					// below.
					final int heightPixels = DisplayUtil.getInstance(activity).getHeightPixels();

					final int widthPixels = DisplayUtil.getInstance(activity).getWidthPixels();

					final float density = DisplayUtil.getInstance(activity).getDensity();

					final String template = JsonUtil.optString(params, "a", null);

					if (template == null) {
						res = codeObject(2);
					} else {

						final JSONObject data = JsonUtil.optJSONObject(params, "b", null);

						final String htmlUrl = JsonUtil.optString(data, "a", null);

						final String scriptUrl = JsonUtil.optString(data, "b", null);

						final String contentType = JsonUtil.optString(data, "c", null);


						final String innerCallback = JsonUtil.optString(data, "d", null);


						final String parentApp = JsonUtil.optString(params, "e", null);

						// URL registration is best-effort, and a failure here does not stop the
						// popup.
						try {
							if (htmlUrl != null) {
								ResourceStore.getInstance().put(template, htmlUrl);
							}
							if (scriptUrl != null) {
								ScriptStore.getInstance().put(template, scriptUrl);
							}
						} catch (final Throwable e) {
						}

						final int types = JsonUtil.optInt(params, "c", 0);

						final JSONObject positions = JsonUtil.optJSONObject(params, "d", null);

						// -9999 marks top or right as not given; only a positive value is
						// subtracted in the defaults.
						final int top = JsonUtil.optInt(positions, "a", -9999);

						final int right = JsonUtil.optInt(positions, "b", -9999);

						// Default bottom leaves 20 density units below a given top, or else 40
						// units from the screen height. For example, height 1920, density 3 and
						// top 100 give 1920-100-60 = 1760, and no top gives 1800. An explicit c in
						// positions replaces this default.
						int bottom;
						if(top > 0) {
							bottom = (int) (heightPixels - top - 20 * density);
						} else {
							bottom = (int) (heightPixels - 40 * density);
						}
						bottom = JsonUtil.optInt(positions, "c", bottom);

						// Left follows the same rule with width and right: width 1080, density 3
						// and right 50 give 1080-50-60 = 970.
						int left;
						if(right > 0) {

							left = (int) (widthPixels - right - 20 * density);
						} else {
							left = (int) (widthPixels - 40 * density);
						}
						left = JsonUtil.optInt(positions, "d", left);

						final int direction = JsonUtil.optInt(positions, "e", 0);

						final int useCamera = JsonUtil.optInt(positions, "f", 1);

						//offset
						final double transX = JsonUtil.optDouble(positions, "g", 0D);

						final double transY = JsonUtil.optDouble(positions, "h", 0D);

						final PopupParams popupParams = new PopupParams(context.getPopupHost(), context.getPopupOwner());

						popupParams.setContentType(contentType);

						popupParams.setInnerCallback(innerCallback);

						popupParams.setTemplate(template);

						popupParams.setTypes(types);

						popupParams.setTop(top);
						popupParams.setRight(right);
						popupParams.setBottom(bottom);
						popupParams.setLeft(left);

						popupParams.setTransX(transX);
						popupParams.setTransY(transY);

						popupParams.setDirection(direction);

						popupParams.setParentApp(parentApp);

						// Camera use is turned on only when f is sent as 0; the default 1 leaves
						// it off.
						popupParams.setUseCamera(useCamera == 0);


						final ActionResult actionResult = context.showActivityPopup(popupParams);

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
				}
			}
		} catch (final Throwable e) {
		}

		// A throw anywhere leaves res null, since it is assigned only at the end of each branch.
		return res;
	}

}
