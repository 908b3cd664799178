// Stand-in for AnZhi billing: told whether a payment went through.
package com.anzhi.pay;

public interface PayCallback {
	void onPayResult(boolean paid, float price);
}
