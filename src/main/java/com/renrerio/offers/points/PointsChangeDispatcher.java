/*
 * Sends a balance change to two audiences: the JavaScript callbacks held by WebPointsCallback and
 * the PointsChangeNotify listeners kept by the inherited ListenerRegistry. A process-wide instance
 * from sharedInstance holds the application context, which notifyBalanceChanged uses to read the
 * balance from PointsStorage. PointsStorage calls it after each successful add or spend.
 */
package com.renrerio.offers.points;

import android.content.Context;

import com.renrerio.offers.PointsChangeNotify;
import com.renrerio.util.listener.ListenerRegistry;
import com.renrerio.util.thread.UiThreadExecutor;

import java.util.List;

/**
 * Notifies the web callbacks and the registered listeners of balance changes.
 */
public class PointsChangeDispatcher extends ListenerRegistry{
	
	private static PointsChangeDispatcher instance;
	private Context appContext;
	
	/**
	 * Keeping the application context rather than the given one stops the singleton from holding
	 * an Activity.
	 */
	public PointsChangeDispatcher(Context context) {
		appContext = context.getApplicationContext();
		if(appContext == null) throw new NullPointerException("Context is null");
	}
	
	public static synchronized PointsChangeDispatcher sharedInstance(Context context){
		// Only the first caller's context is used; later contexts are ignored.
		if(instance == null) instance = new PointsChangeDispatcher(context);
		if(instance == null) throw new NullPointerException("Context is null");
		return instance;
	}
	
	////////////////////////////////////////////////////

	/**
	 * Sends the current balance to all listeners, on the UI thread.
	 */
	void notifyBalanceChanged(){
		try{
			// Web callbacks are notified first, in their own try, so a failure there still lets
			// the native listeners run.
			int balance = PointsStorage.sharedInstance(appContext).currentBalance();
			WebPointsCallback.sharedInstance().onPointBalanceChange(balance);
		}catch(Throwable e){}
		
		try{
			List list = getListeners();
			if(list == null || list.size() <= 0) return ;
			
			// The balance is read again here because the first read is scoped to the try above.
			int balance = PointsStorage.sharedInstance(appContext).currentBalance();
			
			for(int i=0;i<list.size();i++){
				try{
					PointsChangeNotify l = (PointsChangeNotify) list.get(i);
					if(l == null) continue;
					
					// Listeners run directly when already on the UI thread. Otherwise each gets a
					// PointBalanceNotifyTask carrying the balance read above, so every listener
					// sees the same value.
					if(UiThreadExecutor.isUiThread()) {
						l.onPointBalanceChange(balance);
						
					}else{
						UiThreadExecutor.getInstance().post( new PointBalanceNotifyTask(l, balance));
					}
					
				}catch(Throwable e){}
			}
			
		}catch(Throwable e){}
		
	}	

}
