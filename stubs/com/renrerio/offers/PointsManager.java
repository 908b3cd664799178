// Stand-in for the ad service's points: the balance it keeps, points earned come from awardPoints.
package com.renrerio.offers;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PointsManager {
	private static PointsManager sInstance;
	private int mBalance;
	private final List<PointsChangeNotify> mNotifies = new ArrayList<PointsChangeNotify>();

	public static PointsManager getInstance(Context ctx) {
		if (sInstance == null) {
			sInstance = new PointsManager();
		}
		return sInstance;
	}

	public int queryPoints() {
		return mBalance;
	}

	public boolean spendPoints(int points) {
		if (points <= 0 || points > mBalance) {
			return false;
		}
		mBalance -= points;
		return true;
	}

	public void registerNotify(PointsChangeNotify notify) {
		mNotifies.add(notify);
	}

	public void unRegisterNotify(PointsChangeNotify notify) {
		mNotifies.remove(notify);
	}

	// The ad service reporting points earned on the wall.
	public void awardPoints(int points) {
		mBalance += points;
		final int balance = mBalance;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (PointsChangeNotify n : new ArrayList<PointsChangeNotify>(mNotifies)) {
					n.onPointBalanceChange(balance);
				}
			}
		});
	}
}
