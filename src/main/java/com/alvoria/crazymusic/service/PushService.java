/*
 * Keeps a service alive whose only work is initializing the push SDK's MessageManager in
 * `onCreate`, printing any exception that raises.
 */
package com.alvoria.crazymusic.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.igexin.slavesdk.MessageManager;

public class PushService extends Service{
	private IBinder mBinder; 
	
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		// Created on each start, so `onBind` returns null until `onStart` has run once.
		mBinder = new LocalBinder();
	}
	
	public class LocalBinder extends Binder{
		PushService getService(){
			return PushService.this;
		}
	}
	
	@Override
    public void onCreate() {
		super.onCreate();
		try{
			MessageManager.getInstance().initialize(this.getApplicationContext());
		}catch (Exception ex){ex.printStackTrace();}

    }
}
