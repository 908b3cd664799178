/*
 * Records in the OFFERSCONFIG1 preferences when the last sync happened, in milliseconds since the
 * epoch. saveLastSync and markSyncNow store the current time, clearLastSync stores 0, and
 * isSyncStale compares the stored value with now. PointsAlarmScheduler uses these when it starts,
 * stops or cancels its repeating alarm.
 */
package com.renrerio.offers.points;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Keeps the time of the last sync in shared preferences.
 */
public class SyncTimestampStore {
	
	private static long getStoredLong(Context context,String key){
		long value = 0;
		try{
			SharedPreferences p = context.getSharedPreferences("OFFERSCONFIG1", Context.MODE_PRIVATE);
			// A missing entry or any failure reads as 0.
			value = p.getLong(key, 0);
		}catch(Throwable e){value = 0;}
		return value;
	}
	
	static void saveLastSync(Context context){
		try{
			SharedPreferences prefs = context.getSharedPreferences("OFFERSCONFIG1", Context.MODE_PRIVATE);
			Editor e = prefs.edit();
			e.putLong( "", System.currentTimeMillis());
			e.commit();
		}catch(Throwable e){}
	}
	
	static void clearLastSync(Context context){
		try{
			SharedPreferences prefs = context.getSharedPreferences("OFFERSCONFIG1", Context.MODE_PRIVATE);
			Editor e = prefs.edit();
			// Writing 0 instead of removing the entry makes the next isSyncStale call report
			// stale, since now minus 0 exceeds the limit.
			e.putLong( "", 0);
			e.commit();
		}catch(Throwable e){}
	}
	
	/**
	 * Stores the current time as the last sync time.
	 * @param context
	 */
	public static void markSyncNow(Context context){
		try{
			SharedPreferences prefs = context.getSharedPreferences("OFFERSCONFIG1", Context.MODE_PRIVATE);
			Editor e = prefs.edit();
			e.putLong( "", System.currentTimeMillis());
			e.commit();
		}catch(Throwable e){}
	}
	
	// stale after 15 minutes
	static boolean isSyncStale(Context context){
		try{
			long lastSync = getStoredLong(context , "");
			// The limit is 900000 ms, i.e. 15 minutes: a sync stored 16 minutes ago is stale and
			// one stored 10 minutes ago is not. An exception here answers not stale.
			if((System.currentTimeMillis() - lastSync) > (1000 * 60 * 15)){				
				return true;
			} else return false;
		}catch(Throwable e){return false;}
	}

}
