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
							final String pnKey = "pn";
							final String vcKey = "vc";
							final String vnKey = "vn";
							appData.put(pnKey, c.getPackageName());
							appData.put(vcKey, AppInfo.getVersionCode(c));
                            appData.put(vnKey, AppInfo.getVersionName(c));
                            try {
								final PackageData packageData;
								packageData = PackageUtil.getPackageData(c, c.getPackageName());
								if (packageData != null) {
									final String anKey = "an";
									appData.put(anKey, packageData.getAppName());
								}
							} catch (final Throwable e) {
							}
							final String aKey = "a";
							data.put(aKey, appData);
						}
                    {
							final JSONObject deviceData = new JSONObject();
							final String aidKey = "aid";
							final String chnKey = "chn";
							deviceData.put(aidKey, AppInfo.getAid(c));
							deviceData.put(chnKey, AppInfo.getChannel(c));
							final String bKey = "b";
							data.put(bKey, deviceData);
						}
					final String dKey = "d";
					res.put(dKey, data);



				}
			}
		} catch (final Throwable e) {
			res = null;
		}
		return res;
	}
}
