// Stand-in for AnZhi billing: answers unpaid unless a test calls setPaid(true).
package com.anzhi.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AnzhiPay {
	private static boolean sPaid;

	public AnzhiPay(Context ctx, String key, String secret) {
		Log.d("AnzhiPay", "key " + key);
	}

	public void pay(final float price, String desc, final PayCallback cb) {
		final boolean paid = sPaid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				cb.onPayResult(paid, price);
			}
		});
	}

	// Test-only.
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}
}
