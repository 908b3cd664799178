/*
 * Gathers storage details from StorageUtils and returns them under d in a code 0 result. The
 * fields are card path a, card size b, internal size c, whether the card is mounted d, and whether
 * internal storage is writable e. A missing context gives code 3, and any thrown error makes the
 * method return null.
 */
package com.renrerio.device.handlers;

import android.content.Context;

import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.jsapi.JsonHandler;
import com.renrerio.util.system.StorageUtils;

import org.json.JSONObject;

/**
 * 获取设备存储信息。
 */
public final class DeviceInfo extends JsonHandler {

	@Override
	protected JSONObject buildResult(ActionContext ctx, ActionCallback callback) {
		JSONObject rootObject = null;
		try {
			// 验证环境
			if (ctx == null) {
				rootObject = codeObject(3);
				return rootObject;
			}

			Context context = ctx.getContext();
			if (context == null) {
				rootObject = codeObject(3);
				return rootObject;
			}
			String sdCardPath = StorageUtils.getSdcardPath();

			long sdCardSize = StorageUtils.getSdcardSize();
			long dataSize = StorageUtils.getInternalSize(context);

			boolean bSdCardMounted = StorageUtils.isSdcardMounted();
			boolean bInternalAvailable = StorageUtils.isInternalWritable(context);

			rootObject = codeObject(0);

			JSONObject dataObject = new JSONObject();
			if (sdCardPath != null) {
				dataObject.put("a", sdCardPath);
			}
			dataObject.put("b", sdCardSize);
			dataObject.put("c", dataSize);
			// These two flags go out as JSON true or false, whereas DeviceStatus sends its flags
			// as 1 or 0.
			dataObject.put("d", bSdCardMounted);
			dataObject.put("e", bInternalAvailable);

			rootObject.put("d", dataObject);
		} catch (Throwable e) {
			rootObject = null;
		}
		return rootObject;
	}

}
