/*
 * Wraps one listener and a balance snapshot in a Runnable so PointsChangeDispatcher can deliver
 * the change later on the UI thread; a null listener and any listener exception are ignored.
 */
package com.renrerio.offers.points;

import com.renrerio.offers.PointsChangeNotify;

/**
 * Delivers a balance change to one listener.
 */
public class PointBalanceNotifyTask implements Runnable{
	
	private PointsChangeNotify listener;
	private int balance;
	
	public PointBalanceNotifyTask(PointsChangeNotify listener,int balance) {
		this.listener = listener;
		this.balance = balance;
	}
	
	@Override
	public void run() {
		try{
			if(listener != null)
				listener.onPointBalanceChange(balance);
		}catch(Throwable e){}
	}

}
