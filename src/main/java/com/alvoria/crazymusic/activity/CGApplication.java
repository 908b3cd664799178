/*
 * Application-wide setup and shared services. onCreate records the singleton and registers with
 * WXAPIFactory's API. It then starts the online analytics config, the initializer, the global
 * vars, the subject manager, a pooled HTTP client and the banner manager. The initializer's second
 * phase runs later through start(), which the start screen calls. payCheck queues a purchase-check
 * task, and the observer callbacks credit coins for each returned purchase and then unregister
 * this object. getHttpClient hands out one shared client, rebuilds it lazily after
 * shutdownHttpClient, and sets the system proxy as its route on mobile networks.
 */
package com.alvoria.crazymusic.activity;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.alvoria.crazymusic.R;
import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.crazymusic.common.DataIdType;
import com.alvoria.crazymusic.common.Initializer;
import com.alvoria.crazymusic.datamodel.CGBaseData;
import com.alvoria.crazymusic.subject.CGSubjectManager;
import com.alvoria.sdk.net.KXDataManager;
import com.alvoria.sdk.net.KXDataTask;
import com.alvoria.sdk.net.KXRequestManager;
import com.alvoria.sdk.net.KXRequestObserver;
import com.alvoria.sdk.utils.KXJson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.renrerio.AdManager;
import com.renrerio.dev.OnlineConfigCallBack;
import com.renrerio.smart.SmartBannerManager;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class CGApplication extends Application implements KXRequestObserver {

	/**
	 * Set first in onCreate; static helpers such as getOnlineYouMiConfig reach the application
	 * through it, so they must not run before onCreate.
	 */
	public static CGApplication INSTANCE;
    public IWXAPI api;

	// Properties for httpClient, start
	private static final int MAX_TOTAL_CONNECTION = 5;
	/**
	 * 30 seconds to establish a connection.
	 */
	private static final int CONNECTION_TIMEOUT = 30000;
	/**
	 * 60 seconds of waiting for data on an open socket.
	 */
	private static final int SO_TIMEOUT = 60000;
	/**
	 * Shared pooled client; null after shutdownHttpClient until getHttpClient rebuilds it.
	 */
	private HttpClient httpClient;
	// Properties for httpClient, end
    
    public static String showYouMiADKey = "showYouMiAD";//key为互联网参数表的key
    /**
     * Stays false until a successful online fetch returns a non-zero value; a failed fetch leaves
     * the current value unchanged.
     */
    public static Boolean showYouMiAD = false;//默认为false
    
    public static void getOnlineYouMiConfig() {//获取在线有米积分墙开关设置
        AdManager.getInstance(INSTANCE).asyncGetOnlineConfig(showYouMiADKey, new OnlineConfigCallBack() {
			public void onGetOnlineConfigSuccessful(String key, String value) {
				// The value must be an integer string: "0" gives false, "1" or "5" give true, and
				// a non-numeric value makes parseInt throw a NumberFormatException inside the
				// callback.
				if(Integer.parseInt(value)!=0)
					showYouMiAD = true;
				else
					showYouMiAD = false;
			}
			public void onGetOnlineConfigFailed(String key) {
			}
		});
    }

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else so the steps below can already use INSTANCE.
		INSTANCE = this;
        this.regToWx();

		MobclickAgent.updateOnlineConfig(this);
		
		Initializer.getInstance().init(this);

		// 初始化全局变量
		CGGlobalVars.getInstance();

		// 初始化题库管理器
		CGSubjectManager.getInstance();

		httpClient = createHttpClient();

        SmartBannerManager.init(this);
	}
	
	public void start(){
		// Second phase of the initializer; the start screen calls this from its onCreate, after
		// this application's onCreate has run init.
		Initializer.getInstance().start();
	}

    private void regToWx(){
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

	
	/**
	 * Registers this object before queuing the task so the result callback is not missed; both
	 * result callbacks unregister it again, so each check needs a fresh call.
	 */
	public void payCheck(){
		KXRequestManager.getInstance().registerRequestObserver(this,
				"CGDataPayCheck");
		KXDataTask task = KXDataTask.createTask("CGDataPayCheck", 0,
				DataIdType.PayCheck.getValue());
		task.args.put("uid", CGGlobalVars.getInstance().uid());
		KXRequestManager.getInstance().addTask(task);
	}

	@Override
	public void requestSuccessForTask(KXDataTask task) {
		String category = task.dataCategory;

		// Only results for the pay-check category and id are handled; other tasks are ignored.
		if (category.equals("CGDataPayCheck")) {
			if (task.dataId == DataIdType.PayCheck.getValue()) {
				CGBaseData data = (CGBaseData) KXDataManager.getInstance()
						.getDataForCategory(task.dataCategory);
				KXJson json = data.getKXJsonObjectForDataId(DataIdType.PayCheck
						.getValue());
				// Stays false unless some entry has a valid sid; then the failure event is logged,
				// including when the response is empty.
				Boolean buySucc = false;
				if (json.count() > 0) {
					// Each entry's sid indexes this resource array to get the coins to credit:
					// with a four-entry array, sid 2 credits gots[2], while sid 4 or -1 is
					// skipped.
					int[] gots = this.getResources().getIntArray(
							R.array.pay_got_array);
					for (int i = 0; i < json.count(); i++) {
						KXJson subJson = json.getJsonForIndex(i);
						if (subJson == null || subJson.count() <= 0) {
							continue;
						}
						int sid = subJson.getIntForKey("sid");
						if (sid >= 0 && sid < gots.length) {
							buySucc = true;
							int got = gots[sid];
							CGGlobalVars.getInstance().userConfig()
									.operateCoin(got);
							MobclickAgent.onEvent(this,
									"event_guess_by_coin_completed", String.format("%d", got));
						}
					}
				}
				if(!buySucc){
					MobclickAgent.onEvent(this,
						"event_guess_by_coin_failed");
				}
				
				// Clearing and then saving the cache for this id stores the emptied state, so
				// entries credited here are not read again from the stored cache on a later check.
				data.clearCacheForDataId(DataIdType.PayCheck.getValue());
				data.saveCacheForDataId(DataIdType.PayCheck.getValue());
				KXRequestManager.getInstance()
						.unregisterRequestObserver(this, category);
			}
		}

	}

	@Override
	public void requestFailedForTask(KXDataTask task, Throwable error) {
		String category = task.dataCategory;
		if (category.equals("CGDataPayCheck")) {
			if (task.dataId == DataIdType.PayCheck.getValue()) {
				// Nothing is credited on failure; only the observer is removed.
				KXRequestManager.getInstance()
						.unregisterRequestObserver(this, category);
			}
		}
	}
	@Override
	public void requestDataModifyForTask(KXDataTask task) {
	}

	@Override
	public void taskAddedToRequestManager(KXDataTask task) {
	}
	
	public void onTerminate() {
		shutdownHttpClient();
		// 销毁全局变量
		CGGlobalVars.getInstance().release();
		super.onTerminate();
	}

	private HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();

		// At most 5 pooled connections across all routes; further requests wait for a free one.
		ConnManagerParams.setMaxTotalConnections(params, MAX_TOTAL_CONNECTION);

		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
		// With expect-continue, a request body is sent only after the server answers the Expect
		// header.
		HttpProtocolParams.setUseExpectContinue(params, true);

		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		// A thread-safe manager lets one client serve requests from several threads at once.
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params,
				schReg); 
		return new DefaultHttpClient(conMgr, params);
	}

	/**
	 * Rebuilds the client if shutdownHttpClient cleared it, so callers always get a usable client.
	 */
	public HttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = createHttpClient();
		}
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNet = manager.getActiveNetworkInfo();
		// On a mobile connection the system default proxy is set as the route proxy, and a null
		// host or port -1 clears it. On other network types the parameter keeps whatever value it
		// last had.
		if (activeNet != null && activeNet.getType() == ConnectivityManager.TYPE_MOBILE) {
			String proxyHost = Proxy.getDefaultHost();
			int proxyPort = Proxy.getDefaultPort();
			if (proxyHost != null && proxyPort != -1) {
				HttpHost httpHost = new HttpHost(proxyHost, proxyPort);
				httpClient.getParams().setParameter("http.route.default-proxy",
						httpHost);
			} else {
				httpClient.getParams().setParameter("http.route.default-proxy",
						null);
			}
		}
		
		return httpClient;
	}

	public void shutdownHttpClient() {
		// Shutting down the connection manager closes pooled connections; any exception is only
		// printed, and the field is nulled either way so the next getHttpClient builds a new
		// client.
		if (httpClient != null && httpClient.getConnectionManager() != null) {
			try {
				httpClient.getConnectionManager().shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		httpClient = null;
	}
}
