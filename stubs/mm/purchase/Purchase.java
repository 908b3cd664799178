// Stand-in for China Mobile MM billing: answers unpaid unless a test calls setPaid(true).
package mm.purchase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Purchase {
	private static Purchase sInstance;
	private static boolean sPaid;

	public static Purchase getInstance() {
		if (sInstance == null) {
			sInstance = new Purchase();
		}
		return sInstance;
	}

	public void init(Context ctx, final OnPurchaseListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onInitFinish(0);
			}
		});
	}

	public void order(Context ctx, final String payCode, int num, final OnPurchaseListener listener) {
		final int code = sPaid ? 0 : 1;
		post(new Runnable() {
			public void run() {
				listener.onBillingFinish(code, payCode);
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	// Test-only.
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}
}
