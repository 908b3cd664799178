/*
 * Pays through the channel SDK with the app key and secret. A paid result goes to the registered
 * handler with the amount the SDK returns; any other result shows the buy-failed toast.
 * setPaySuccHandler must be called before a paid result arrives.
 */
package com.alvoria.crazymusic.pay;

import android.content.Context;
import android.widget.Toast;

import com.alvoria.crazymusic.R;
import com.alvoria.crazymusic.sns.APPInfo;
import com.anzhi.pay.AnzhiPay;
import com.anzhi.pay.PayCallback;

/**
 * 安智渠道支付
 */
public class PayAnZhi {
	private static PayAnZhi mInstance;
	private Context mCtx;
	private PaySuccHandler mSuccHandler;

	public synchronized static PayAnZhi getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new PayAnZhi();
		}
		mInstance.mCtx = ctx;
		return mInstance;
	}

	public void setPaySuccHandler(PaySuccHandler handler) {
		mSuccHandler = handler;
	}

	public void pay(float price, int num) {
		// A new SDK object is built for every payment.
		AnzhiPay anzhi = new AnzhiPay(mCtx, APPInfo.ANZHI_KEY, APPInfo.ANZHI_SECRET);
		anzhi.pay(price, num + "金币", new PayCallback() {
			public void onPayResult(boolean paid, float price) {
				if (paid) {
					// The callback's float price is cast to int, so 6.0 becomes 6 and any fraction
					// is dropped.
					mSuccHandler.onSucc((int) price);
				} else {
					Toast.makeText(mCtx, R.string.buy_fail, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void destroy() {
		// The next getInstance returns a new object with no handler.
		mInstance = null;
	}
}
