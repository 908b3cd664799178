// Stand-in for the ad service's SDK: told an online config value.
package com.renrerio.dev;

public interface OnlineConfigCallBack {
	void onGetOnlineConfigSuccessful(String key, String value);

	void onGetOnlineConfigFailed(String key);
}
