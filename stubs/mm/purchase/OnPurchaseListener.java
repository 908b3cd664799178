// Stand-in for China Mobile MM billing: told init and billing results (0 = ok).
package mm.purchase;

public interface OnPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, String payCode);
}
