/*
 * Reports this app's own identity to the calling script. On code 0, d.a holds the package name,
 * version code, version name and, when found, the app name; d.b holds the aid and channel values
 * from AppInfo. A null context or Android Context yields code 3 instead.
 */
package com.renrerio.check.handlers;

import android.content.Context;

import com.renrerio.webcache.AppInfo;
import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.jsapi.JsonHandler;
import com.renrerio.utils.device.PackageData;
import com.renrerio.utils.device.PackageUtil;

import org.json.JSONObject;

public class AppInfoHandler extends JsonHandler {


	@Override
	protected JSONObject buildResult(final ActionContext context, final ActionCallback cb) {
		JSONObject res = null;
		try {
			if (context == null) {
				res = codeObject(3);
			} else {
				final Context c = context.getContext();
				if (c == null) {
					res = codeObject(3);
				} else {

                    res = codeObject(0);
                    final JSONObject data = new JSONObject();
                    {
							final JSONObject appData = new JSONObject();
							appData.put("pn", c.getPackageName());
							appData.put("vc", AppInfo.getVersionCode(c));
                            appData.put("vn", AppInfo.getVersionName(c));
                            // The app-name lookup has its own try, so a failure there drops only
                            // the an field and the other fields are still returned.
                            try {
								final PackageData packageData = PackageUtil.getPackageData(c, c.getPackageName());
								if (packageData != null) {
									appData.put("an", packageData.getAppName());
								}
							} catch (final Throwable e) {
							}
							data.put("a", appData);
						}
                    {
							final JSONObject deviceData = new JSONObject();
							deviceData.put("aid", AppInfo.getAid(c));
							deviceData.put("chn", AppInfo.getChannel(c));
							data.put("b", deviceData);
						}
					res.put("d", data);



				}
			}
		} catch (final Throwable e) {
			// A throw anywhere else discards the partly built object, and the handler returns
			// null.
			res = null;
		}
		return res;
	}
}
