// Stand-in for the WeChat SDK: makes the WeChat stand-in.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context ctx, String appId, boolean checkSignature) {
		return new WXApiStub();
	}
}
