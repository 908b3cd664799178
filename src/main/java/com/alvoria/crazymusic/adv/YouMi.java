/*
 * Links the offer wall to the coin balance. register starts the SDK and subscribes this object to
 * point changes. Each positive point balance is spent in full and added as the same number of
 * coins. clear unsubscribes and drops the singleton, so the next getInstance builds a new one.
 */
package com.alvoria.crazymusic.adv;

import android.content.Context;

import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.crazymusic.sns.APPInfo;
import com.renrerio.AdManager;
import com.renrerio.offers.OffersManager;
import com.renrerio.offers.PointsChangeNotify;
import com.renrerio.offers.PointsManager;

/**
 * 有米积分墙：在积分墙赚到的积分换成金币
 */
public class YouMi implements PointsChangeNotify {
	private static YouMi mInstance;
	private Context mCtx;

	public synchronized static YouMi getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new YouMi();
		}
		// Each call replaces the stored context, so later SDK calls use the latest caller's
		// context.
		mInstance.mCtx = ctx;
		return mInstance;
	}

	public void setUserUnique(String uid) {
		OffersManager.getInstance(mCtx).setCustomUserId(uid);
	}

	public void register() {
		AdManager.getInstance(mCtx).init(APPInfo.YOUME_ID, APPInfo.YOUMI_KEY);
		OffersManager.getInstance(mCtx).onAppLaunch();
		PointsManager.getInstance(mCtx).registerNotify(this);
	}

	public void show() {
		OffersManager.getInstance(mCtx).showOffersWall();
	}

	@Override
	public void onPointBalanceChange(int balance) {
		// Coins are added only when the spend succeeds: a balance of 30 spends 30 points and adds
		// 30 coins. A zero or negative balance changes nothing.
		if (balance > 0 && PointsManager.getInstance(mCtx).spendPoints(balance)) {
			CGGlobalVars.getInstance().userConfig().operateCoin(balance);
		}
	}

	public void clear() {
		PointsManager.getInstance(mCtx).unRegisterNotify(this);
		OffersManager.getInstance(mCtx).onAppExit();
		mInstance = null;
	}
}
