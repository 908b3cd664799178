/*
 * Caches a Weibo OAuth2 access token in preferences. `save` stores the token, its lifetime in
 * seconds and the save time. The constructor rebuilds the expiry from the saved values. `getToken`
 * returns the token only before expiry and while its session is valid, and null otherwise.
 */
package com.alvoria.crazymusic.sns;

import com.alvoria.sdk.utils.PreferenceUtils;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.sql.Timestamp;
import java.util.Calendar;

public class CGTokenInfo {
	private static CGTokenInfo mInstance = null;
	
	private static final String S_TOKEN_KEY = "cgmusic_s_token";
	private static final String S_EXPIRE_KEY = "cgmusic_s_expire";
	private String mToken;
	/**
	 * Holds the save time in milliseconds; the expiry itself is never stored, only recomputed from
	 * this and the lifetime.
	 */
	private final String S_EXPIRE_DATE = "cgmusic_s_expiredate";
	private long mExpireDate;
	
	private Oauth2AccessToken mAccessToken;
	
    public synchronized static CGTokenInfo getInstance() {
        if(mInstance == null) {
        	mInstance = new CGTokenInfo();
        }

        return mInstance;
    }
    
    private CGTokenInfo(){
    	mToken = PreferenceUtils.getPreferences().getString(S_TOKEN_KEY, "");
    	
		String expire_in = PreferenceUtils.getPreferences().getString(S_EXPIRE_KEY, "");
		// An empty lifetime means nothing was saved; `mExpireDate` stays 0, so `getToken` returns
		// null.
		if (expire_in.equals("")){
			mExpireDate = 0;
		}
		else{
			Long date = PreferenceUtils.getPreferences().getLong(S_EXPIRE_DATE, 0);
			// For example, saved at 1,000,000 ms with "3600" gives 1,000,000 + 3,600,000 =
			// 4,600,000; a non-numeric lifetime makes `parseLong` throw NumberFormatException.
			mExpireDate = date + Long.parseLong(expire_in)*1000;
			mAccessToken = new Oauth2AccessToken(mToken,expire_in);
		}
    }
    
    public void save(String token, String expire){
    	mToken = token;
    	
    	Calendar cal = Calendar.getInstance();
    	Long date = cal.getTimeInMillis();
    	mExpireDate = date + Long.parseLong(expire) * 1000;
    	
		PreferenceUtils.getPreferences().edit().putString(S_TOKEN_KEY, mToken).commit();
		PreferenceUtils.getPreferences().edit().putString(S_EXPIRE_KEY, expire).commit();
		PreferenceUtils.getEditor().putLong(S_EXPIRE_DATE, date).commit();
		
		mAccessToken = new Oauth2AccessToken(mToken,expire);
    }
    
    public Oauth2AccessToken getToken(){
   		Oauth2AccessToken token = null;
    	if (mExpireDate != 0){
    		Timestamp expire_in = new Timestamp(mExpireDate);
    		Calendar cal = Calendar.getInstance();
    		Timestamp time = new Timestamp(cal.getTimeInMillis());
    		// A current time equal to the expiry still counts as unexpired.
    		if (!time.after(expire_in)){
    			if (mAccessToken != null
    					&&mAccessToken.isSessionValid()){
    				token = mAccessToken;
    			}
    		}
    	}
    	return token;
    }
}
