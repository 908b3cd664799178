/*
 * Manages a 360 account login. `userInfo` returns the cached token, name and uid while the token
 * is unexpired. Otherwise it launches the SDK login screen and returns null. The login callback
 * parses an authorization code and sends it to the app server, which returns the access token,
 * lifetime and refresh token. Those are saved, and a second request to the 360 user endpoint
 * fetches and saves the uid and name. All values live in preferences and are reloaded when the
 * singleton is constructed.
 */
package com.alvoria.crazymusic.sns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvoria.crazymusic.common.CGEnvironment;
import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.sdk.utils.KXJson;
import com.alvoria.sdk.utils.PreferenceUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.qihoopay.sdk.protocols.IDispatcherCallback;
import com.umeng.analytics.MobclickAgent;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.JSONValue;

public class QiHooToken {
	
    /**
     * 在当前应用对象的生命周期里，如果需要多次访问api，这里只需要创建一次就可以了。 
     */
	private AsyncHttpClient sendClient;
    /**
     * Set when a token request goes out and cleared by either response handler, so an
     * authorization code that arrives while it is set is dropped.
     */
    private Boolean hasRequest;
    
	private static QiHooToken mInstance = null;
	private Context mCtx;
	
	//access token 相关信息的存储键
	private static final String QU_TOKEN_KEY = "kxcg_qh_token";
	private static final String QU_UID_KEY = "kxcg_qh_uid";
	private static final String QU_UNAME_KEY = "kxcg_qh_uname";
	private static final String QU_R_TOKEN_KEY = "kxcg_qh_rtoken";
	private static final String QU_EXPIRE_TIME_KEY = "kxcg_qh_expire_in";
	/**
	 * Key for the time the lifetime was recorded; expiry is this time plus the lifetime in
	 * seconds.
	 */
	private static final String QH_EXPIRE_DATE = "kxcg_qh_expire_date";
	
	private String mToken;
	private String mRefresh_token;
	private String mExpireTime;
	private String mQhUid;
	private String mQhUName;
	private Long mExDate;
	private IDispatcherCallback mLoginCallback;
	
	private static final String REQUEST_TOKEN = "token";
	private static final String REQUEST_INFO = "info";
	
	//360 request url
	//code 换 access token 由游戏服务器做，app secret 只在服务器上
    public static String APP_SERVER_URL_GET_TOKEN = "/user/qhtoken/?code={code}&client_id={appkey}";
    public static String APP_SERVER_URL_REFRESH_TOKEN = "https://openapi.360.cn/oauth2/access_token?grant_type=refresh_token&refresh_token={refresh_token}&client_id={appkey}&client_secret={appsecret}&scope=basic";
    public static String APP_SERVER_URL_GET_USERINFO = "https://openapi.360.cn/user/me.json?access_token={token}&fields=id,name";
    /**
     * Passed to `setTimeout`, which takes milliseconds, so requests time out after 60 seconds.
     */
    private static int TIME_OUT = 60000;
    
    public synchronized static QiHooToken getInstance(Context ctx) {
        if(mInstance == null) {
        	mInstance = new QiHooToken(ctx);
        } else {
        	// A null context is ignored here, whereas the constructor stores whatever it is given.
        	mInstance.setContext(ctx);
        }

        return mInstance;
    }
    
    private void setContext(Context ctx) {
    	if (ctx != null) {
    		mCtx = ctx;
    	}
    }
    
    private QiHooToken(Context ctx){
    	// Defaults are empty strings and 0; `needRefresh` treats an empty lifetime as expired.
    	mToken = PreferenceUtils.getPreferences().getString(QU_TOKEN_KEY, "");
    	mRefresh_token = PreferenceUtils.getPreferences().getString(QU_R_TOKEN_KEY, "");
    	mExpireTime = PreferenceUtils.getPreferences().getString(QU_EXPIRE_TIME_KEY, "");
    	mQhUid = PreferenceUtils.getPreferences().getString(QU_UID_KEY, "");
    	mQhUName = PreferenceUtils.getPreferences().getString(QU_UNAME_KEY, "");
    	mExDate = PreferenceUtils.getPreferences().getLong(QH_EXPIRE_DATE, 0);
    	mCtx = ctx;
    	hasRequest = false;
    }
    
    public void setToken(final String token) {
    	mToken = token;
    	PreferenceUtils.getEditor().putString(QU_TOKEN_KEY, mToken).commit();
    }
    
    public void setRefreshToken(final String rtoken) {
    	mRefresh_token = rtoken;
    	PreferenceUtils.getEditor().putString(QU_R_TOKEN_KEY, mRefresh_token).commit();
    }
    
    public void setExpireIn(final String expire) {
    	mExpireTime = expire;
    	Calendar cal = Calendar.getInstance();  
    	// The current time becomes the base of the expiry, so this must run when a token arrives.
    	mExDate = cal.getTimeInMillis();
    	PreferenceUtils.getEditor().putLong(QH_EXPIRE_DATE, mExDate).commit();
    	PreferenceUtils.getEditor().putString(QU_EXPIRE_TIME_KEY, mExpireTime).commit();
    }
    
    public void setUid(final String uid) {
    	mQhUid = uid;
    	PreferenceUtils.getEditor().putString(QU_UID_KEY, mQhUid).commit();
    }
    
    public void setName(final String name) {
    	mQhUName = name;
    	PreferenceUtils.getEditor().putString(QU_UNAME_KEY, mQhUName).commit();
    }
    
    /**
     * 返回用户信息
     * @return map 有三个field， token，uid，name，三个都用string表示
     */
    public HashMap<String, String> userInfo() {
    	// Stays null whenever a login is started, so the caller must ask again after the login and
    	// the follow-up requests finish.
    	HashMap<String, String> map = null;
    	if (needRefresh()) {
    		if (mExpireTime.equals("")) {
    			Login();
    		} else {
    			Login();
    		}
    	} else {
    		map = new HashMap<String, String>();
    		map.put("token", mToken);
    		map.put("name", mQhUName);
    		map.put("uid", mQhUid);
    	}
    	
    	return map;
    }
    
    private Boolean needRefresh() {
    	Boolean b;
    	// An empty lifetime means no token has been stored, so a login is needed.
    	if (mExpireTime.equals("")) {
    		b = true;
    	} else {
    		Calendar cal = Calendar.getInstance();  
        	// For example, base 1,000,000 ms with "7200" gives 8,200,000; any time after that
        	// needs a refresh, and a non-numeric lifetime throws NumberFormatException.
        	long time = mExDate + Long.parseLong(mExpireTime) * 1000;
        	Timestamp now = new Timestamp(cal.getTimeInMillis());
        	Timestamp expire_in = new Timestamp(time);
			if (now.after(expire_in)) {
				b = true;
			} else {
				b = false;
			}
    	}
    	return b;
    }
    
    private void Login() {
    	// Replaced on each login; the SDK result flows through `parseAuthorizationCode` into
    	// `onGotAuthorizationCode`.
    	mLoginCallback = new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				String authorizationCode = parseAuthorizationCode(data);
		        onGotAuthorizationCode(authorizationCode);
			}
		};
    	Intent intent = getLoginIntent(false, false);
    	Matrix.invokeActivity(mCtx, intent, mLoginCallback);
    }
    
    /**
     * 解析获取Authorization Code
     * @param data
     * @return AuthorizationCode
     */
    private String parseAuthorizationCode(String data) {
        String authorizationCode = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                // `optInt` returns 0 when "error_code" is absent, so a response without it is
                // treated as success.
                int errCode = json.optInt("error_code");
                if (errCode == 0) {
                    JSONObject jsonContent = json.optJSONObject("content");
                    authorizationCode = jsonContent.optString("code");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return authorizationCode;
    }
    
    /**
     * 获取启动登录界面的Intent
     * @param isLandScape
     * @param isBgTransparent
     * @return Intent
     */
    private Intent getLoginIntent(boolean isLandScape, boolean isBgTransparent) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putBoolean("login_bg_transparent", isBgTransparent);
        // Asks the login screen to return an authorization code rather than a token.
        bundle.putString("response_type", "code");
        bundle.putInt("function_code", 1);
        Intent intent = new Intent(mCtx, ContainerActivity.class);
        intent.putExtras(bundle);
        
        return intent;
    }
    
    /**
     * 拿到authorization code后请求服务端获取Access_token
     * @param authorizationCode
     */
    public void onGotAuthorizationCode(final String authorizationCode) {
        // A null or empty code, as when the JSON could not be parsed or reported an error, ends
        // here with no request.
        if (TextUtils.isEmpty(authorizationCode)) {
            return;
        }
        String appkey = Matrix.getAppKey(mCtx);
        // For example, code "abc" and appkey "k" give `API_PREFIX` +
        // "/user/qhtoken/?code=abc&client_id=k".
        String uri = CGEnvironment.API_PREFIX + APP_SERVER_URL_GET_TOKEN.replace("{code}", authorizationCode)
                .replace("{appkey}", appkey);

//      单例的 client，只在第一次请求时创建并设置超时。
        if (sendClient == null) {
        	sendClient = new AsyncHttpClient();
        	sendClient.setTimeout(TIME_OUT);
        }
        //防止多个请求操作
        if (!hasRequest){
        	hasRequest = true;

        	RequestParams params = new RequestParams(new HashMap<String, String>());
        	AsyncHttpRequest request = makeGetRequest(sendClient, uri, params, createSendHandler());
        	// The tag tells `onSendSuccess` which of the two request kinds a response belongs to.
        	request.userInfo.put("type", REQUEST_TOKEN);
        }
    }
	
    /**
     * 创建把请求结果转给 onSendSuccess / onSendFailure 的 AsyncHttpResponseHandler
     * @return
     */
	private AsyncHttpResponseHandler createSendHandler() {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
			@Override
             public void onSuccess(String content, AsyncHttpRequest request) {
                 onSendSuccess(content, request);
             }

             @Override
             public void onFailure(Throwable error, String content, AsyncHttpRequest request) {
                 onSendFailure(error, content, request);
             }
     	};
     	
     	return handler;
	}
	
	/**
	 * 发送成功后，会在这里处理已经得到的信息，可以成功使用这里面的access token去拿用户信息，当然
	 * 也可以在其他地方去拿
	 * @param content
	 * @param request
	 */
	public void onSendSuccess(String content, AsyncHttpRequest request){
		Object jsonObject = JSONValue.parse(content);
    	KXJson json = KXJson.createJson(jsonObject);
    	
        //调用了获取access token的接口
    	if (request.userInfo.get("type").equals(REQUEST_TOKEN)){
	    	String token = json.getStringForKey("access_token");
	    	String expire_in = json.getStringForKey("expires_in");
	    	String refresh_token = json.getStringForKey("refresh_token");
	    	
	    	setToken(token);
	    	// Called here so the expiry counts from the moment the token response arrived.
	    	setExpireIn(expire_in);
	    	setRefreshToken(refresh_token);
	    	
    		String uri = APP_SERVER_URL_GET_USERINFO.replace("{token}", token);

        	RequestParams params = new RequestParams(new HashMap<String, String>());
        	AsyncHttpRequest r = makeGetRequest(sendClient, uri, params, createSendHandler());
        	r.userInfo.put("type", REQUEST_INFO);
    		MobclickAgent.onEvent(mCtx, "event_bind_360_complete", CGGlobalVars.getInstance().UDID());
    	} else if (request.userInfo.get("type").equals(REQUEST_INFO)) {
	    	String uid = json.getStringForKey("id");
	    	String name = json.getStringForKey("name");
	    	setUid(uid);
	    	setName(name);
    	}
    	if (sendClient != null) {
    		// The finished request is removed from the client's list of tracked requests.
    		sendClient.httpRequests.remove(request);
    	}
        // Cleared after either response type, which allows the next authorization code through.
        hasRequest = false;
	}
	
	/**
	 * 失败后，在这里进行相关处理
	 * @param error
	 * @param content
	 * @param request
	 */
	private void onSendFailure(Throwable error, String content, AsyncHttpRequest request) {
        if (sendClient != null) {
            sendClient.httpRequests.remove(request);
        }
        hasRequest = false;
    }
	
    private AsyncHttpRequest makeGetRequest(AsyncHttpClient client, String url, RequestParams params,
            AsyncHttpResponseHandler handler) {
        // The context is handed to the client along with the URL, parameters and response handler.
        AsyncHttpRequest request = client.get(mCtx, url, params, handler);

        return request;
    }

    private AsyncHttpRequest makePostRequest(AsyncHttpClient client, String url, RequestParams params,
            AsyncHttpResponseHandler handler) {
        AsyncHttpRequest request = client.post(mCtx, url, params, handler);

        return request;
    }
	
	public void clear(){
		// The next `getInstance` builds a fresh instance that reloads everything from preferences.
		mInstance = null;
	}
}
