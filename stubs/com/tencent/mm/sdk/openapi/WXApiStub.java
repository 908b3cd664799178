// Stand-in for the WeChat app: keeps the registered app id and the requests sent to it.
package com.tencent.mm.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

public class WXApiStub implements IWXAPI {
	private String mAppId;
	private final List<BaseReq> mSent = new ArrayList<BaseReq>();

	/**
	 * This always returns true here, while the WeChat SDK returns false when WeChat is not
	 * installed.
	 */
	public boolean registerApp(String appId) {
		mAppId = appId;
		return true;
	}

	public boolean sendReq(BaseReq req) {
		mSent.add(req);
		return true;
	}

	public String registeredAppId() {
		return mAppId;
	}

	public List<BaseReq> sentRequests() {
		return mSent;
	}
}
