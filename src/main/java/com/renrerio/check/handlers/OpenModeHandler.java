/*
 * Launches another app by package name (argument a) in one of three modes chosen by b, and after a
 * successful launch hands any valid page URLs from e to the context as event 4. Mode 0 launches
 * directly, or by version when d is present; mode 1 calls AppUtil.openApp with d; mode 2 opens
 * through a chooser titled by c. Each launch attempt returns code 0, with d.a 1 on success and 0
 * on failure. Bad input returns code 2 and a missing context returns code 3.
 */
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

					final String applicationName = JsonUtil.optString(params, "a", null);
					if (applicationName == null) {
						res = codeObject(2);
					} else {

						// An absent b falls back to mode 1, and any value other than 0, 1 or 2 is
						// rejected with code 2.
						final int method = JsonUtil.optInt(params, "b", 1);
						if (method != 0 && method != 1 && method != 2) {
							res = codeObject(2);
						} else {

							final String versionCodeKey = "d";
							// An absent d gives version value 0; mode 0 separately checks whether
							// d was given at all.
							final int versionCode = JsonUtil.optInt(params, versionCodeKey, 0);

							final PageUrls pageUrls = new PageUrls();
							// Reading e is best-effort: a throw here is ignored, and the launch
							// still proceeds with whatever URLs were set, possibly none.
							try {
								final JSONObject urls = JsonUtil.optJSONObject(params, "e", null);
								if (urls != null) {
									final String applicationPageUrl_M = JsonUtil.optString(urls, "a", null);

									final String applicationPageUrl_P = JsonUtil.optString(urls, "b", null);

									final String applicationPageUrl_S = JsonUtil.optString(urls, "c", null);

									final String applicationPageUrl_G = JsonUtil.optString(urls, "d", null);

									pageUrls.setPageUrlM(applicationPageUrl_M);
									pageUrls.setPageUrlP(applicationPageUrl_P);
									pageUrls.setPageUrlS(applicationPageUrl_S);
									pageUrls.setPageUrlG(applicationPageUrl_G);
								}
							} catch (final Throwable e) {
							}

							if (method == 0) {
								try {
									// JSONObject.isNull is true when d is missing or JSON null, so
									// the version-free launchApp is used and the method returns
									// here. Any throw inside this block, including one from
									// launchApp, is swallowed, and control falls through to
									// launchAppForVersion.
									if (params.isNull(versionCodeKey)) {
										if (AppUtil.launchApp(c, applicationName)) {
											try {
												// Event 4 is dispatched only after a successful
												// launch and only when the URLs pass isValid; a
												// dispatch failure does not change the result.
												if (pageUrls.isValid()) {
													context.dispatchEvent(4, pageUrls);
												}
											} catch (final Throwable ex) {
											}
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
										return res;
									}
								} catch (final Throwable e) {
								}
								if (AppUtil.launchAppForVersion(c, applicationName, versionCode)) {
									try {
										if (pageUrls.isValid()) {
											context.dispatchEvent(4, pageUrls);
										}
									} catch (final Throwable ex) {
									}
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
							} else if (method == 1) {
								if (AppUtil.openApp(c, applicationName, versionCode)) {
									try {
										if (pageUrls.isValid()) {
											context.dispatchEvent(4, pageUrls);
										}
									} catch (final Throwable ex) {
									}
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
							} else if (method == 2) {

								// When c is absent, a fixed default chooser title is used.
								String title = JsonUtil.optString(params, "c", "选择打开方式");

								if (AppUtil.openAppWithChooser(c, applicationName, versionCode, title)) {
									try {
										if (pageUrls.isValid()) {
											context.dispatchEvent(4, pageUrls);
										}
									} catch (final Throwable ex) {
									}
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
				}
			}
		} catch (final Throwable e) {
			res = null;
		}
		return res;
	}

}
