// Stand-in for Umeng exchange ads: opens a plain dialog in place of the ad view.
package com.umeng.newxp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.umeng.newxp.controller.ExchangeDataService;

public class ExchangeViewManager {
	private Context mContext;
	private ExchangeDataService mService;

	public ExchangeViewManager(Context ctx, ExchangeDataService service) {
		mContext = ctx;
		mService = service;
	}

	public void addView(int type, View parent, Drawable[] drawables) {
		new AlertDialog.Builder(mContext).setTitle("精彩推荐")
				.setMessage(mService.slotId).setNegativeButton("关闭", null).show();
	}
}
