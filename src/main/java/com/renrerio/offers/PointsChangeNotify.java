package com.renrerio.offers;

/**
 * Told of the points balance whenever it changes.
 */
public interface PointsChangeNotify {
	/**
	 * Receives the balance as it stands after the change.
	 */
	void onPointBalanceChange(int balance);
}
