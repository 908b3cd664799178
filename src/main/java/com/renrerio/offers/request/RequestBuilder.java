/*
 * Assembles an encrypted request string for the offers server. buildRequestUrl returns null at
 * once when there is no network. Otherwise it writes a plain prefix of the app key, fixed fields
 * and channel id, then URL-encodes device and app values into a byte buffer separated by '&'. It
 * encrypts that buffer with a key derived from the app secret and a random four-character string
 * and appends the result. Each value is written in its own try, so a failing value leaves an empty
 * field while the separators keep later fields in place.
 */
package com.renrerio.offers.request;

import android.content.Context;

import com.renrerio.core.codec.DeviceInfo;
import com.renrerio.core.codec.RequestCipher;
import com.renrerio.core.codec.UrlParamEncoder;
import com.renrerio.core.env.RuntimeInfo;
import com.renrerio.offers.OffersManager;
import com.renrerio.util.AppInfoUtil;
import com.renrerio.util.crypto.KeyEncoder;
import com.renrerio.util.crypto.StringCipher;
import com.renrerio.util.log.SdkLog;

import java.io.ByteArrayOutputStream;

public class RequestBuilder {

	/**
	 * Returns null if decryption throws.
	 */
	private static String loadAppKey(){
		String key = null;
		try{
			key = StringCipher.decrypt("", "");
		}catch(Throwable e){}
		return key;
	}
	
	/**
	 * Builds the request string with the device and app parameters.
	 * @return null if it could not be built
	 */
	public static String buildRequestUrl(Context context,String def){
		String url = null;
		try{
			if(!RuntimeInfo.isNetworkAvailable(context)){
				SdkLog.warn("");
				return null;
			}
			
			StringBuilder builder = new StringBuilder(512);
			// The timestamp is in whole seconds, e.g. 5999 ms becomes 5.
			final long timestamp = System.currentTimeMillis() / 1000l;
			// A fresh random string per request goes into the key seed below, so each request uses
			// a different seed.
			final String secret = RequestCipher.randomString(4);
			DeviceInfo deviceinfo = new DeviceInfo(context);
			
			builder.append(loadAppKey()).append("");
			builder.append("00000");
			builder.append(3);
			builder.append(RuntimeInfo.getChannelId(context));
			
			// parameters joined by '&', encrypted below
			ByteArrayOutputStream out = new ByteArrayOutputStream(512);
			UrlParamEncoder.writeEncoded( "" , out);
			out.write('&');
			
			try{
				UrlParamEncoder.writeEncoded( Long.toString(timestamp) , out);
			}catch(Throwable e){}
			out.write('&');
			try{
				UrlParamEncoder.writeEncoded( deviceinfo.getIdMd5() , out);
			}catch(Throwable e){}
			out.write('&');
			try{
				UrlParamEncoder.writeEncoded( deviceinfo.getIdSha1() , out);
			}catch(Throwable e){}
			out.write('&');
			try{
				UrlParamEncoder.writeEncoded( deviceinfo.getMacHash() , out);
			}catch(Throwable e){}
			out.write('&');
			try{
				UrlParamEncoder.writeEncoded( deviceinfo.getDeviceName() , out);
			}catch(Throwable e){}
			out.write('&');
			try{
				UrlParamEncoder.writeEncoded( AppInfoUtil.getVersionName(context) , out);
			}catch(Throwable e){}
			out.write('&');
			try{
				UrlParamEncoder.writeEncoded( AppInfoUtil.getAppId(context) , out);
			}catch(Throwable e){}
			out.write('&');
			try{
				UrlParamEncoder.writeEncoded( OffersManager.getInstance(context).getCustomUserId() , out);
			}catch(Throwable e){}
			out.write('&');
			// The optional extra value goes last and is skipped when null or blank; no '&' follows
			// it.
			if(def != null) {
				try{
					def = def.trim();
					if(def.length() > 0) {
						UrlParamEncoder.writeEncoded( def , out);
					}
				}catch(Throwable e){}
			}
			
			// The key seed joins the app secret with the per-request random string and is passed
			// through KeyEncoder before encryption.
			String seed = "" + RuntimeInfo.getAppSecret(context) + secret;
			String vcode = KeyEncoder.encode(seed);
			
			try{
				// If encryption throws, the result holds only the plain prefix.
				builder.append( RequestCipher.encrypt(out.toByteArray(), vcode , 809273));
			}catch(Throwable e){}
			
			url = builder.toString();
		}catch(Throwable e){
			// Any other failure makes the method return null.
			url = null;
		}
		return url;
	}
	
	
}
