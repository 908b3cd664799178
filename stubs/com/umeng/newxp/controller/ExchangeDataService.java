// Stand-in for Umeng exchange ads: the ad slot.
package com.umeng.newxp.controller;

public class ExchangeDataService {
	public String slotId;
	public int autofill;

	public ExchangeDataService(String slotId) {
		this.slotId = slotId;
	}
}
