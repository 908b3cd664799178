/*
 * Reports install and device state, gathered from PhoneUtils, DeviceUtils and AppInstallUtil and
 * placed in d of a code 0 result. It covers whether the phone is ready, the device id, and whether
 * the app is installed on the SD card, is a system app, or is an updated system app. A null
 * Android Context gives code 3, and a thrown error makes the method return null.
 */
package com.renrerio.system.handlers;

import android.content.Context;

import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.jsapi.JsonHandler;
import com.renrerio.util.device.DeviceUtils;
import com.renrerio.util.device.PhoneUtils;
import com.renrerio.util.app.AppInstallUtil;

import org.json.JSONObject;

/**
 * 检查设备安装状态。
 */
public final class DeviceStatus extends JsonHandler {

	@Override
	protected JSONObject buildResult(ActionContext ctx, ActionCallback callback) {
		JSONObject rootObject = null;
		try {
			// 验证环境
			Context context = ctx.getContext();
			if (context == null) {
				rootObject = codeObject(3);
				return rootObject;
			}

			// 检查当前环境
			boolean isPhoneReady = PhoneUtils.isPhoneReady(context);

			String deviceId = DeviceUtils.getDeviceId(context);

			boolean isSDInstalled = AppInstallUtil.isInstalledOnSdcard(context);

			boolean isSystemApp = AppInstallUtil.isSystemApp(context);

			boolean isUpdatedSystemApp = AppInstallUtil
					.isUpdated(context);

			// 布尔值以 1/0 返回
			JSONObject dataObject = new JSONObject();
			dataObject.put("a", isPhoneReady ? 1 : 0);
			// If the device id is null, JSONObject.put leaves no b key, so callers can find b
			// missing.
			dataObject.put("b", deviceId);
			dataObject.put("c", isSDInstalled ? 1 : 0);
			dataObject.put("d", isSystemApp ? 1 : 0);
			dataObject.put("e", isUpdatedSystemApp ? 1 : 0);

			rootObject = codeObject(0);
			rootObject.put("d", dataObject);
		} catch (Throwable e) {
			rootObject = null;
		}
		return rootObject;
	}

}
