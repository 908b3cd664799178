// Stand-in for the ad service's offers wall: a plain dialog.
package com.renrerio.offers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

public class OffersManager {
	private static OffersManager sInstance;
	private Context mContext;
	private String mUserId;
	private Dialog mWall;

	// Keeps the latest context: the wall opens over it.
	public static OffersManager getInstance(Context ctx) {
		if (sInstance == null) {
			sInstance = new OffersManager();
		}
		sInstance.mContext = ctx;
		return sInstance;
	}

	public void setCustomUserId(String userId) {
		mUserId = userId;
	}

	public String getCustomUserId() {
		return mUserId;
	}

	public void onAppLaunch() {
		Log.d("OffersManager", "onAppLaunch " + mUserId);
	}

	public void showOffersWall() {
		mWall = new AlertDialog.Builder(mContext).setTitle("免费赚金币")
				.setNegativeButton("关闭", null).show();
	}

	public void onAppExit() {
		if (mWall != null) {
			mWall.dismiss();
			mWall = null;
		}
	}
}
