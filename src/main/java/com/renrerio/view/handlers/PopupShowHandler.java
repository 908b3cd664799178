package com.renrerio.view.handlers;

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

public final class PopupShowHandler extends ArgsHandler {
	@Override
	protected JSONObject handleParams(final ActionContext context, final ActionCallback cb, final JSONObject params) {
		JSONObject res = null;

		try {
			if (context == null) {
				res = codeObject(3);
			} else {

                final int heightPixels = DisplayUtil.getInstance(context.getContext()).getHeightPixels();

                final int widthPixels = DisplayUtil.getInstance(context.getContext()).getWidthPixels();

                final float density = DisplayUtil.getInstance(context.getContext()).getDensity();

				final String template;
				final String templateKey = "a";
				template = JsonUtil.optString(params, templateKey, (String)null);

				if (template == null) {
					res = codeObject(2);
				} else {

                    final JSONObject data;
                    data = JsonUtil.optJSONObject(params, "b", (JSONObject)(null));

                    final String htmlUrl;
                    final String htmlUrlKey = "a";
                    htmlUrl = JsonUtil.optString(data, htmlUrlKey, (String)null);

                    final String scriptUrl;
                    final String scriptUrlKey = "b";
                    scriptUrl = JsonUtil.optString(data, scriptUrlKey, (String)null);

                    final String contentType;
                    final String contentTypeKey = "c";
                    contentType = JsonUtil.optString(data, contentTypeKey, (String)null);


                    final String innerCallback;
                    final String innerCallbackKey = "d";
                    innerCallback = JsonUtil.optString(data, innerCallbackKey, (String)null);


					final String parentApp;
					final String parentAppKey = "e";
					parentApp = JsonUtil.optString(params, parentAppKey, (String)null);

					try {
						if (htmlUrl != null) {
							ResourceStore.getInstance().put(template, htmlUrl);
						}
						if (scriptUrl != null) {
							ScriptStore.getInstance().put(template, scriptUrl);
						}
					} catch (final Throwable e) {
					}

                    final int types;
                    final String typesKey = "c";
                    types = JsonUtil.optInt(params, typesKey, 0);

                    final JSONObject positions;
                    final String positionsKey = "d";
                    positions = JsonUtil.optJSONObject(params, positionsKey, (JSONObject)null);

                    final int top;
                    final String topKey = "a";
                    top = JsonUtil.optInt(positions, topKey, -9999);

                    final int right;
                    final String rightKey = "b";
                    right = JsonUtil.optInt(positions, rightKey, -9999);

                    int bottom;
                    if(top > 0) {
                        bottom = (int) (heightPixels - top - 20 * density);
                    } else {
                        bottom = (int) (heightPixels - 40 * density);
                    }
                    final String bottomKey = "c";
                    bottom = JsonUtil.optInt(positions, bottomKey, bottom);

                    int left;
                    if(right > 0) {

                        left = (int) (widthPixels - right - 20 * density);
                    } else {
                        left = (int) (widthPixels - 40 * density);
                    }
                    final String leftKey = "d";
                    left = JsonUtil.optInt(positions, leftKey, left);

                    final int direction;
                    final String directionKey = "e";
                    direction = JsonUtil.optInt(positions, directionKey, 0);

                    final int useCamera;
                    final String useCameraKey = "f";
                    useCamera = JsonUtil.optInt(positions, useCameraKey, 1);

                    //offset
                    final double transX;
                    final String transXKey = "g";
                    transX = JsonUtil.optDouble(positions, transXKey, 0D);

                    final double transY;
                    final String transYKey = "h";
                    transY = JsonUtil.optDouble(positions, transYKey, 0D);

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

					popupParams.setUseCamera(useCamera == 0);


					final ActionResult actionResult = context.showPopup(popupParams);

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
		} catch (final Throwable e) {
		}

		return res;
	}

}
