package com.renrerio.check.handlers;

import android.content.Context;

import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.core.webcache.PageUrls;
import com.renrerio.webcache.jsapi.ArgsHandler;
import com.renrerio.utils.device.AppUtil;
import com.renrerio.util.json.JsonUtil;

import org.json.JSONObject;

public final class OpenModeHandler extends ArgsHandler {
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

					final String applicationName;
					final String applicationNameKey = "a";
					applicationName = JsonUtil.optString(params, applicationNameKey, (String)null);
					if (applicationName == null) {
						res = codeObject(2);
					} else {

						final int method;
						final String methodKey = "b";
						method = JsonUtil.optInt(params, methodKey, 1);
						if (method != 0 && method != 1 && method != 2) {
							res = codeObject(2);
						} else {

							final int versionCode;
							final String versionCodeKey = "d";
							versionCode = JsonUtil.optInt(params, versionCodeKey, 0);

							final PageUrls object = new PageUrls();
							try {
								final JSONObject object1;
								final String applicationPageUrlKey = "e";
								object1 = JsonUtil.optJSONObject(params, applicationPageUrlKey, (JSONObject)(null));
								if (object1 != null) {
									final String applicationPageUrl_M;
									final String applicationPageUrlKeyM = "a";
									applicationPageUrl_M = JsonUtil.optString(object1, applicationPageUrlKeyM, (String)null);

									final String applicationPageUrl_P;
									final String applicationPageUrlKeyP = "b";
									applicationPageUrl_P = JsonUtil.optString(object1, applicationPageUrlKeyP, (String)null);

									final String applicationPageUrl_S;
									final String applicationPageUrlKeyS = "c";
									applicationPageUrl_S = JsonUtil.optString(object1, applicationPageUrlKeyS, (String)null);

									final String applicationPageUrl_G;
									final String applicationPageUrlKeyG = "d";
									applicationPageUrl_G = JsonUtil.optString(object1, applicationPageUrlKeyG, (String)null);

									object.setPageUrlM(applicationPageUrl_M);
									object.setPageUrlP(applicationPageUrl_P);
									object.setPageUrlS(applicationPageUrl_S);
									object.setPageUrlG(applicationPageUrl_G);
								}
							} catch (final Throwable e) {
							}

							if (method == 0) {
								try {
									if (params.isNull(versionCodeKey)) {
										if (AppUtil.launchApp(c, applicationName)) {
											try {
												if (object.isValid()) {
													context.dispatchEvent(4, object);
												}
											} catch (final Throwable ex) {
											}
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
										return res;
									}
								} catch (final Throwable e) {
								}
								if (AppUtil.launchAppForVersion(c, applicationName, versionCode)) {
									try {
										if (object.isValid()) {
											context.dispatchEvent(4, object);
										}
									} catch (final Throwable ex) {
									}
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
							} else if (method == 1) {
								if (AppUtil.openApp(c, applicationName, versionCode)) {
									try {
										if (object.isValid()) {
											context.dispatchEvent(4, object);
										}
									} catch (final Throwable ex) {
									}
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
							} else if (method == 2) {

								String appName = null;
								final String appNameKey = "c";
								appName = JsonUtil.optString(params, appNameKey, "选择打开方式");

								if (AppUtil.openAppWithChooser(c, applicationName, versionCode, appName)) {
									try {
										if (object.isValid()) {
											context.dispatchEvent(4, object);
										}
									} catch (final Throwable ex) {
									}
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
				}
			}
		} catch (final Throwable e) {
			res = null;
		}
		return res;
	}

}
