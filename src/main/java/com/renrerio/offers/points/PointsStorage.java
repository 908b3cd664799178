/*
 * Keeps the points balance in shared preferences as a string encrypted by SaltedCipher. Each write
 * uses a fresh random key, stored Base64-encoded beside the value. A process-wide instance bound
 * to the application context serializes reads and writes on itself. addPoints and spendPoints read
 * the balance, write the new one, and ask PointsChangeDispatcher to notify listeners only after a
 * successful commit. A value that can't be found, decrypted or parsed counts as a balance of zero.
 */
package com.renrerio.offers.points;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrerio.util.crypto.Base64Codec;
import com.renrerio.util.crypto.SaltedCipher;

/**
 * Stores the points balance encrypted in shared preferences.
 */
public class PointsStorage {
	
	
	private static PointsStorage instance;
	private Context appContext;

	private static String prefsName = "";
	private static String pointsKey = "";
	private static String checksumKey = "";
	
	/**
	 * Throws on a null context; being package-private, code outside this package reaches it only
	 * through sharedInstance.
	 */
	PointsStorage(Context context) {
		if(context == null) throw new NullPointerException("Context must not be null");
		appContext = context.getApplicationContext();
	}
	
	public static synchronized PointsStorage sharedInstance(Context context){
		if(instance == null) instance = new PointsStorage(context);
		return instance;
	}
	
	//****************************************************

	private synchronized boolean writeBalance(Context context,int balance){
		boolean success = false;
		try{
			// Each write generates a new key. The key and the encrypted value go into one commit,
			// so a reader never pairs a value with another write's key.
			byte[] key = SaltedCipher.generateKey();
			String sum = new String(Base64Codec.encode(key));
			
			String data = SaltedCipher.encrypt(Integer.toString(balance), context.getPackageName().trim(), key);

			SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(pointsKey, data);
			editor.putString(checksumKey, sum);
			// commit writes synchronously and returns whether it succeeded; that result decides
			// whether listeners are notified.
			success = editor.commit();
			
		}catch(Throwable e){
			success = false;
		}
		return success;
	}
	
	private int readBalance(Context context){
		int ret = 0;
		try{
			SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
			if(prefs == null) return ret;
			
			String data = prefs.getString(pointsKey, null);
			// A missing value or key means nothing has been stored yet, which reads as a balance
			// of 0.
			if(data == null) return ret;
			
			String sum = prefs.getString(checksumKey, null);
			if(sum == null) return ret;
			
			byte[] key = Base64Codec.decode(sum.getBytes());
			data = SaltedCipher.decrypt(data, context.getPackageName().trim(), key);
			
			// Decrypted text that is not an integer makes parseInt throw, and the balance reads as
			// 0.
			ret = Integer.parseInt(data);
		}catch(Throwable e){
			ret = 0;
		}
		return ret;
	}
	
	public int currentBalance(){
		int balance = 0;
		// Uses the same monitor as the synchronized methods, so a read never interleaves with an
		// add or spend.
		synchronized (this) {
			try{
				balance = readBalance(appContext);
			}catch(Throwable e){}
		}
		return balance;
	}
	
	/**
	 * Subtracts points from the balance.
	 * @param points
	 * @return true if the balance was high enough and was saved
	 */
	public synchronized boolean spendPoints(int points){
		boolean success = false;
		try{
			// Zero or negative amounts are refused, and so is any spend that would take the
			// balance below zero: with a balance of 30, spending 50 returns false and leaves 30
			// stored.
			if(points <= 0) return success;
			
			int cur_balance = readBalance(appContext);
			if((cur_balance - points) < 0) return success;
			success = writeBalance(appContext, cur_balance - points);
			if(!success) return success;
		}catch(Throwable e){
			return  success;
		}
		
		try{
			// Runs only after the write succeeded; a failure to notify does not change the true
			// result.
			PointsChangeDispatcher.sharedInstance(appContext).notifyBalanceChanged();
		}catch(Throwable e){}
		return success;
	}

	public synchronized boolean addPoints(int points){
		boolean success = false;
		try{
			if(points <= 0) return success;
			
			int cur_balance = readBalance(appContext);
			// A stored negative value is treated as 0 before adding, so -5 plus 20 is saved as 20.
			if(cur_balance < 0) cur_balance = 0;
			success = writeBalance(appContext, cur_balance + points);
			if(!success) return success;
		}catch(Throwable e){
			return  success;
		}
		
		try{
			PointsChangeDispatcher.sharedInstance(appContext).notifyBalanceChanged();
		}catch(Throwable e){}
		return success;
	}
	
}
