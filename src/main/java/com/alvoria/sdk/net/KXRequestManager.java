/*
 * Each task runs in four steps. First, observers of its category get taskAddedToRequestManager on
 * the caller's thread. Next, the category's data object builds the request and the public
 * arguments are added. Then a new thread sends it and parses the JSON. Finally, the result is
 * posted to the main thread, where processJson, optional caching and the success or failure
 * callbacks run. initialize must be called first, because it sets the API prefix and the context
 * used for the public arguments.
 */
package com.alvoria.sdk.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alvoria.sdk.utils.KXJson;
import com.alvoria.sdk.utils.PreferenceUtils;

import org.json.simple.JSONValue;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs each task's request on a worker thread against the API prefix and tells the observers of
 * the task's category on the main thread.
 */
public class KXRequestManager {

	public enum NetworkStatus {
		NotReachable, ReachableViaWiFi, ReachableViaWWAN
	}

	private static KXRequestManager INSTANCE;
	private String mApiPrefix;
	private Context mContext;
	/**
	 * Bound to the main looper, so finish runs on the UI thread whatever thread called addTask.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Observers are kept per category, and one observer may be listed under several categories.
	 */
	private HashMap<String, ArrayList<KXRequestObserver>> mObservers = new HashMap<String, ArrayList<KXRequestObserver>>();

	public synchronized static KXRequestManager getInstance() {
		if (INSTANCE == null)
			INSTANCE = new KXRequestManager();
		return INSTANCE;
	}

	public void initialize(String apiPrefix, Context ctx) {
		mApiPrefix = apiPrefix;
		mContext = ctx.getApplicationContext();
		// This also prepares PreferenceUtils for the data caches.
		PreferenceUtils.init(mContext);
	}

	public void registerRequestObserver(KXRequestObserver observer, String category) {
		ArrayList<KXRequestObserver> list = mObservers.get(category);
		if (list == null) {
			list = new ArrayList<KXRequestObserver>();
			mObservers.put(category, list);
		}
		// Registering the same observer twice under one category keeps a single entry.
		if (!list.contains(observer))
			list.add(observer);
	}

	public void unregisterRequestObserver(KXRequestObserver observer, String category) {
		ArrayList<KXRequestObserver> list = mObservers.get(category);
		if (list != null)
			list.remove(observer);
	}

	/**
	 * Removes the observer from every category.
	 */
	public void unregisterRequestObserver(KXRequestObserver observer) {
		for (ArrayList<KXRequestObserver> list : mObservers.values())
			list.remove(observer);
	}

	// a copy, as observers unregister in their callbacks
	private ArrayList<KXRequestObserver> observers(String category) {
		ArrayList<KXRequestObserver> list = mObservers.get(category);
		return list == null ? new ArrayList<KXRequestObserver>() : new ArrayList<KXRequestObserver>(list);
	}

	public void addTask(final KXDataTask task) {
		for (KXRequestObserver observer : observers(task.dataCategory))
			observer.taskAddedToRequestManager(task);
		final KXBaseData data = KXDataManager.getInstance().getDataForCategory(task.dataCategory);
		final KXDataRequest request = data.getDataRequestForTask(task);
		// Runs on the caller's thread and overwrites any request parameter named os, osver or
		// appver.
		appendPublicArgs(request.requestParams);
		// Each task gets its own thread, with no queue or limit.
		new Thread() {
			public void run() {
				Object result = null;
				Throwable error = null;
				try {
					result = send(request);
				} catch (Throwable e) {
					error = e;
				}
				final Object json = result;
				final Throwable failure = error;
				mHandler.post(new Runnable() {
					public void run() {
						finish(data, task, json, failure);
					}
				});
			}
		}.start();
	}

	private void finish(KXBaseData data, KXDataTask task, Object json, Throwable error) {
		if (error == null) {
			try {
				// A false return, or any RuntimeException while processing or caching, turns a
				// good response into a failure.
				if (!data.processJson(KXJson.createJson(json), task))
					throw new IllegalStateException("processJson failed");
				if (data.isAutoCache())
					data.saveCacheForDataId(task.dataId);
			} catch (RuntimeException e) {
				error = e;
			}
		}
		// A fresh copy is taken here, so observers registered after addTask also hear the outcome.
		for (KXRequestObserver observer : observers(task.dataCategory)) {
			if (error == null)
				observer.requestSuccessForTask(task);
			else
				observer.requestFailedForTask(task, error);
		}
	}

	private Object send(KXDataRequest request) throws IOException {
		StringBuilder query = new StringBuilder();
		// Parameters come from a HashMap, so their order in the query is not fixed.
		for (Map.Entry<String, String> entry : request.requestParams.entrySet()) {
			if (query.length() > 0)
				query.append('&');
			query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		String url = mApiPrefix + request.url;
		boolean post = request.httpMethod == HttpMethod.Post;
		if (!post && query.length() > 0)
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Timeouts are 30 s to connect and 60 s to read, both in milliseconds.
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(60000);
		try {
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			// Any status outside 200 to 299 fails the task.
			if (status < 200 || status >= 300)
				throw new IOException("HTTP status " + status);
			InputStreamReader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
			Object json = JSONValue.parse(reader);
			reader.close();
			// JSONValue.parse returns null when the body cannot be parsed, and that becomes a
			// failure here.
			if (json == null)
				throw new IOException("Body is not JSON");
			return json;
		} finally {
			// Runs on success and failure alike.
			conn.disconnect();
		}
	}

	public void appendPublicArgs(HashMap<String, String> params) {
		params.put("os", "android");
		params.put("osver", Build.VERSION.RELEASE);
		try {
			// appver is the versionName of this app's own package, read through mContext, so
			// initialize must have run.
			params.put("appver", mContext.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public NetworkStatus getNetworkReachableType() {
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one that is not connected, counts as unreachable.
		if (info == null || !info.isConnected())
			return NetworkStatus.NotReachable;
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return NetworkStatus.ReachableViaWiFi;
		// Every connected type other than Wi-Fi, such as mobile, reports WWAN.
		return NetworkStatus.ReachableViaWWAN;
	}
}
