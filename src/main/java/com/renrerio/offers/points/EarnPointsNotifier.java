/*
 * Tells the user about earned points as a toast, a status-bar notification, or both, depending on
 * two switches read from PointsManager. showEarnPoints looks up the app's label and icon only if
 * one of them is enabled, then hands the order's message to showToast or showNotification. The
 * toast is posted to the UI thread as a ToastTask, while the notification is posted directly. Each
 * step swallows exceptions, so a failure shows nothing and no exception reaches the caller.
 */
package com.renrerio.offers.points;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.renrerio.offers.EarnPointsOrderInfo;
import com.renrerio.offers.PointsManager;
import com.renrerio.offers.PointsReceiver;
import com.renrerio.util.system.AppLabelInfo;
import com.renrerio.util.system.PackageInfoUtil;
import com.renrerio.util.system.ScreenMetrics;
import com.renrerio.util.thread.UiThreadExecutor;

import java.util.Random;

public class EarnPointsNotifier {

	public static void showEarnPoints(Context context,EarnPointsOrderInfo orderInfo){
		if(orderInfo == null) return;
		
		// Both branches share info, so the package lookup runs at most once per call.
		AppLabelInfo info = null;
		try{
			boolean toast_notify = PointsManager.getInstance(context).isEnableEarnPointsToastTips();
			if(toast_notify){
				if(info == null) info = PackageInfoUtil.getAppLabelInfo(context, context.getPackageName());
				
				showToast(context, orderInfo , info);				
			}
			
			boolean notify_notify = PointsManager.getInstance(context).isEnableEarnPointsNotification();
			if(notify_notify){
				if(info == null) info = PackageInfoUtil.getAppLabelInfo(context, context.getPackageName());
				
				showNotification(context, orderInfo , info);				
			}
		}catch(Throwable e){}
		
	}
	
	private static void showNotification(Context context,EarnPointsOrderInfo orderInfo,AppLabelInfo appInfo){
		try{
			String notifyMsg = orderInfo.getMessage();
			
			String orderid = orderInfo.getOrderID();
			
			// The id comes from the order id's hash, so a repeat notice for the same order
			// replaces the earlier one instead of stacking. Orders without an id get a random id
			// and usually add a new entry.
			int notify_id = 0;
			if(orderid != null){
				notify_id = orderid.hashCode();
			}else{
				Random rd = new Random(System.currentTimeMillis());
				notify_id = rd.nextInt();
			}
			
			NotificationManager manager =  (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

	        Notification notification = new Notification();
	        
	        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
	        notification.flags = Notification.FLAG_AUTO_CANCEL;
	        notification.icon = appInfo.getIconResId();             
	        
	        Intent intent = new Intent( PointsReceiver.getActionName_ViewPoints(context) );
            // Using notify_id as the request code together with FLAG_UPDATE_CURRENT keeps one
            // PendingIntent per order. Tapping the notification sends a broadcast for the
            // view-points action.
            PendingIntent pending = PendingIntent.getBroadcast(context,
            		notify_id , intent, PendingIntent.FLAG_UPDATE_CURRENT);               
            notification.setLatestEventInfo(context, appInfo.getLabel()+"", notifyMsg, pending);  
	        
            manager.notify(notify_id, notification); 
            
		}catch(Throwable e){}
		
	}
	
	private static void showToast(Context context,EarnPointsOrderInfo orderInfo,AppLabelInfo appInfo){
		try{
			String notifyMsg = orderInfo.getMessage();
			// With no message there is nothing to show, so no toast is queued.
			if(notifyMsg == null) return;
			
			int maxwidth = 0;
			try{
				// The text is limited to 80% of the screen width, e.g. 576 px on a 720 px screen;
				// if the width can't be read, maxwidth stays 0.
				maxwidth = (int)(ScreenMetrics.getInstance(context).getScreenWidth() * 0.8);
			}catch(Throwable e){}
			
			// The toast is built in a task posted to the UI thread, so showEarnPoints does not
			// need to run there.
			ToastTask toastTask = new ToastTask(context, notifyMsg,3500,maxwidth);
			UiThreadExecutor.getInstance().post(toastTask);
			
		}catch(Throwable e){}
		
	}
}
