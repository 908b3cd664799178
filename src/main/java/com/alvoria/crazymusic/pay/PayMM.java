/*
 * Places purchase orders through the SDK. Each order gets a listener holding the ordered id, and a
 * zero result code awards coins through PayManager by that id.
 */
package com.alvoria.crazymusic.pay;

import android.content.Context;
import android.widget.Toast;

import com.alvoria.crazymusic.R;

import mm.purchase.OnPurchaseListener;
import mm.purchase.Purchase;

/**
 * 移动MM渠道支付，成功后按购买项发放金币
 */
public class PayMM {
	private static PayMM mInstance;
	private Context mCtx;

	public synchronized static PayMM getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new PayMM();
		}
		mInstance.mCtx = ctx;
		return mInstance;
	}

	public void init() {
		// The init listener holds id -1 rather than a purchase item.
		Purchase.getInstance().init(mCtx, new Listener(-1));
	}

	public void pay(int id, int num) {
		// The id also serves as the pay code string, so id 2 orders "2" with quantity num.
		Purchase.getInstance().order(mCtx, String.valueOf(id), num, new Listener(id));
	}

	public void destroy() {
		mInstance = null;
	}

	private class Listener implements OnPurchaseListener {
		private int mId;

		Listener(int id) {
			mId = id;
		}

		public void onInitFinish(int code) {
		}

		public void onBillingFinish(int code, String payCode) {
			// Only code 0 counts as paid; every other code shows the buy-failed toast.
			if (code == 0) {
				PayManager.getInstance(mCtx).awardById(mId);
			} else {
				Toast.makeText(mCtx, R.string.buy_fail, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
