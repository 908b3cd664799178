/*
 * Runs a background loop that re-engages idle players. Every pass reads the stored "last_login"
 * time; the first pass only records the current time. Once that time is more than three days old,
 * the loop posts a notification, grants 200 coins and stores the current time again. `onCreate`
 * also initializes the push SDK's MessageManager. `onDestroy` stops the loop through a volatile
 * flag.
 */
package com.alvoria.crazymusic.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.igexin.slavesdk.MessageManager;
import com.alvoria.crazymusic.R;
import com.alvoria.crazymusic.activity.CGStartActivity;
import com.alvoria.crazymusic.common.CGConsts;
import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.sdk.utils.PreferenceUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OfflineService extends Service{
	/**
	 * Created only while null, so repeated `onStart` calls reuse the one running loop.
	 */
	private MessageThread thread;
	private IBinder mBinder; 
	
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		// The binder exists only after `onStart`, so `onBind` before any start returns null.
		mBinder = new LocalBinder();
		if (thread ==null){
			thread = new MessageThread();
			thread.isRunning = true;
			thread.start();
		}
	}
	
	private class LocalBinder extends Binder{
		OfflineService getService(){
			return OfflineService.this;
		}
	}
	
	class MessageThread extends Thread{
		/**
		 * Volatile so the write from `onDestroy` on the main thread is seen by the loop thread.
		 */
		public volatile boolean isRunning = true;
		/**
		 * `Thread.sleep` takes milliseconds, so the stored time is checked every 1800 ms.
		 */
		private int sleep_interval = 1800;
		
		@Override
		public void run(){
			while (isRunning){
				try{
					Thread.sleep(sleep_interval);
					checkNotification();
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	};
	
    /**
     * timestamp to string
     * @param ts
     * @return string
     */
    private String timestamp2Str(final Timestamp ts) {
    	// This pattern matches what `Timestamp.valueOf` parses, so a stored string reads back in
    	// `str2Timestamp`.
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	String str = df.format(ts);
    	return str;
    }
    
    /**
     * str to timestamp
     * @param str
     * @return timestamp
     */
    private Timestamp str2Timestamp(final String str) {
        Timestamp ts =Timestamp.valueOf(str);
        return ts;
    }
	
	private void checkNotification(){
        Calendar cal = Calendar.getInstance();  
        String last_time = PreferenceUtils.getPreferences().getString("last_login", "0");
        // "0" is the default for a missing key and means no time has been recorded yet.
        if (last_time.equals("0")){
            Timestamp time = new Timestamp(cal.getTimeInMillis());
            PreferenceUtils.getEditor().putString("last_login", timestamp2Str(time)).commit();
        }
        else {
        	Timestamp now = new Timestamp(cal.getTimeInMillis());
        	Timestamp last = str2Timestamp(last_time);
        	
			// `cal` is moved three days back. With now at day 10 12:00, the cutoff is day 7 12:00;
			// a stored day 7 11:00 is before it, so the notification fires.
			cal.add(Calendar.DAY_OF_YEAR, -3);
			Timestamp time = new Timestamp(cal.getTimeInMillis());
			if (time.after(last)){
				sendNotification();
				// Stores `now`, not the shifted calendar, so the next notification waits another
				// three days.
				PreferenceUtils.getEditor().putString("last_login", timestamp2Str(now)).commit();
			}
		}
	}

    private void sendNotification(){
		Context context = getBaseContext();
		// With a null context no notification is shown, but the 200 coins are still granted below.
		if (context!=null){
			NotificationManager nm = (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);        
			Notification notification = new Notification();
	        
			Intent intent = new Intent();
			intent.setClass(context, CGStartActivity.class);
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
			notification.icon = R.drawable.ic_launcher;
			
			String appname = context.getResources().getString(R.string.app_name);
			
			String noticeContent = "\u5bfc\u5e08\u558a\u4f60\u7ee7\u7eed\u731c\u6b4c\u5566\uff0c\u5916\u900120\u4e2a\u91d1\u5e01\u5e2e\u4f60\u8fc7\u5173\uff0c\u8fd8\u4e0d\u5feb\u53bb\u8bd5\u8bd5\uff01";
			String tickerText = appname +":"+noticeContent;
			notification.tickerText = tickerText;
			// Auto-cancel removes the notification once it is tapped; the tap opens
			// CGStartActivity through `pIntent`.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			
			notification.setLatestEventInfo(context, appname, noticeContent, pIntent);

			notification.sound = Uri.parse("android.resource://com.alvoria.crazyidiom/2131034299");
			
			int id = CGConsts.ID_DAILY_PUSH_NOTIFICATION;
			nm.notify(id, notification);
		}
		
		// Runs on every call, so each reminder grants 200 coins.
		CGGlobalVars.getInstance().userConfig().operateCoin(200);

    }
    
	@Override
    public void onCreate() {
		super.onCreate();
		try{
			MessageManager.getInstance().initialize(this.getApplicationContext());
		}catch (Exception ex){ex.printStackTrace();}

    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (thread != null) {
			// The loop stops after its current sleep; clearing the reference lets a later
			// `onStart` create a fresh thread.
			thread.isRunning = false;
			thread = null;
		}
	}
}
