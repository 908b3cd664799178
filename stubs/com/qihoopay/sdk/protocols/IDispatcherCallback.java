// Stand-in for the 360 SDK: told the JSON answer of a 360 screen.
package com.qihoopay.sdk.protocols;

public interface IDispatcherCallback {
	void onFinished(String data);
}
