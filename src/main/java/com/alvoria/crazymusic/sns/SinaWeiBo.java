/*
 * Runs authorization for the activity it was built with. On success it hands the access token and
 * expiry from the result bundle to CGTokenInfo.
 */
package com.alvoria.crazymusic.sns;

import android.app.Activity;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboException;

/**
 * 新浪微博授权，授权得到的token保存在CGTokenInfo
 */
public class SinaWeiBo {
	private static final String REDIRECT_URL = "http://baby.musicsite.example/music";
	private Activity mActivity;

	public SinaWeiBo(Activity activity) {
		mActivity = activity;
	}

	public void authorize() {
		Weibo.getInstance(APPInfo.W_APP_KEY, REDIRECT_URL).authorize(mActivity,
				new WeiboAuthListener() {
					public void onComplete(Bundle values) {
						// Both values are read as strings; a missing key passes null to save.
						CGTokenInfo.getInstance().save(values.getString("access_token"),
								values.getString("expires_in"));
					}

					// Cancelling leaves any saved token unchanged.
					public void onCancel() {
					}

					public void onWeiboException(WeiboException e) {
						// Errors are only printed, so the caller gets no notice.
						e.printStackTrace();
					}
				});
	}
}
