// Stand-in for the ad browser that hosts a page (ActionContext of the JS handlers), over a real Activity.
// It has no popup UI and no ad server of its own: it keeps what it is handed in `received` and answers from it.
package com.renrerio.webcache;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.webkit.URLUtil;

import com.renrerio.core.webcache.PageUrls;
import com.renrerio.core.webcache.ResourceStore;
import com.renrerio.offers.status.AdStatusProvider;

import java.util.ArrayList;
import java.util.List;

public class ActionContext implements AdStatusProvider {

	private final Activity activity;
	private final int sourceId;
	private final String sourceName;
	private final Handler handler;
	private final List<ActionResult> results = new ArrayList<ActionResult>();

	/** What the handlers handed to the host, in order */
	public final List<Object> received = new ArrayList<Object>();

	public ActionContext(Activity activity, int sourceId, String sourceName) {
		this.activity = activity;
		this.sourceId = sourceId;
		this.sourceName = sourceName;
		handler = activity == null ? null : new Handler(activity.getMainLooper());
	}

	public Context getContext() {
		return activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public Handler getHandler() {
		return handler;
	}

	public int getSourceId() {
		return sourceId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public int getPopupHost() {
		return sourceId;
	}

	public int getPopupOwner() {
		return activity.getTaskId();
	}

	/** A value the page was opened with (an extra of the activity's intent). */
	public String getString(String key, String def) {
		String value = activity.getIntent().getStringExtra(key);
		return value == null ? def : value;
	}

	/** The request the host would send for the app: its query text. */
	public String request(AppInfo info) {
		return new Uri.Builder().appendQueryParameter("a", info.getAppId())
				.appendQueryParameter("b", info.getAppKey())
				.appendQueryParameter("c", info.getAppSecret())
				.appendQueryParameter("d", info.getToken()).build()
				.getEncodedQuery();
	}

	public void dispatchEvent(int event, PageUrls urls) {
		received.add(urls);
	}

	/** A popup shows only a template whose page the host knows. */
	public ActionResult showPopup(PopupParams params) {
		return answer(params, ResourceStore.getInstance().get(params.getTemplate()) == null
				? ActionResult.UnSupport : ActionResult.Success);
	}

	public ActionResult showActivityPopup(PopupParams params) {
		return activity.isFinishing() ? answer(params, ActionResult.Exception)
				: showPopup(params);
	}

	public ActionResult reportSites(SiteInfo info) {
		return answer(info, info.getSites().isEmpty() ? ActionResult.Exception
				: ActionResult.Success);
	}

	public ActionResult addBookmark(Site site) {
		return answer(site, URLUtil.isNetworkUrl(site.getUrl()) ? ActionResult.Success
				: ActionResult.Exception);
	}

	/** The network the page needs. */
	public ActionResult checkStatus() {
		NetworkInfo info = ((ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() ? ActionResult.Success
				: ActionResult.Exception;
	}

	/** The page's own state. */
	public ActionResult getStatus() {
		return activity.isFinishing() ? ActionResult.Exception : ActionResult.Success;
	}

	/** The host's answer n actions back (0: the last one). */
	public ActionResult getResult(int n) {
		int i = results.size() - 1 - n;
		return i < 0 ? ActionResult.UnSupport : results.get(i);
	}

	public boolean canShowAdNow() {
		return activity != null && !activity.isFinishing();
	}

	private ActionResult answer(Object given, ActionResult result) {
		received.add(given);
		results.add(result);
		return result;
	}
}
