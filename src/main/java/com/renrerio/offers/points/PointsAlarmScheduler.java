package com.renrerio.offers.points;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.renrerio.offers.OffersReceiver;

/**
 * Schedules the repeating alarm that wakes OffersReceiver.
 */
public class PointsAlarmScheduler {
	
	private static PendingIntent createAlarmIntent(Context context){
		PendingIntent intent = null;
		try{
			context = context.getApplicationContext();
			intent = PendingIntent.getBroadcast(context, 115029712, 
					new Intent(context,OffersReceiver.class), 
					PendingIntent.FLAG_UPDATE_CURRENT);			
		}catch(Throwable e){}
		return intent;
	}
	
	/**
	 * Starts the alarm, first run after one minute.
	 * @param context
	 */
	public static void startAlarm(Context context){
		try{
			SyncTimestampStore.saveLastSync(context);
			
			AlarmManager am = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
			PendingIntent intent = createAlarmIntent(context);
			if(intent != null){
				// repeats every minute
				am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + 60000l, 60000l, intent);
			}
		}catch(Throwable e){}
	}
	
	/**
	 * Starts the alarm after a delay.
	 * @param context
	 * @param delayTime delay in milliseconds, ignored when 0 or less
	 */
	public static void startAlarmDelayed(Context context,long delayTime){
		try{
			if(delayTime <= 0) return ;
			
			AlarmManager am = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
			PendingIntent intent = createAlarmIntent(context);
			if(intent != null){
				// repeats every minute
				am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + delayTime, 60000l, intent);
			}
		}catch(Throwable e){}
	}
	
	/**
	 * Stops the alarm.
	 */
	public static void stopAlarm(Context context){
		try{
			SyncTimestampStore.clearLastSync(context);
			
			AlarmManager am = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
			PendingIntent intent = createAlarmIntent(context);
			if(intent != null){
				am.cancel(intent);
			}
		}catch(Throwable e){}
	}
	
	/**
	 * Stops the alarm when the last sync is stale.
	 * @param context
	 */
	public static void cancelIfStale(Context context){
		try{
			if(SyncTimestampStore.isSyncStale(context)){
				PointsAlarmScheduler.stopAlarm(context);
			}
		}catch(Throwable e){}
	} 

}
