// Stand-in for the ad browser's page callback: one WebView page, registered by name for page commands.
package com.renrerio.webcache;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.renrerio.webcache.browser.bridge.WebCommandDispatcher;

public class ActionCallback {

	private final WebView view;

	public ActionCallback(String name, WebView view) {
		this.view = view;
		if (view != null) {
			WebCommandDispatcher.getInstance().register(name, view);
		}
	}

	public ActionResult js_SDK_Handler_ClearCurrentBrowserHistory() {
		if (view == null) {
			return ActionResult.UnSupport;
		}
		view.clearHistory();
		return ActionResult.Success;
	}

	public boolean js_SDK_Handler_RunOnUIThread(Runnable task) {
		return new Handler(Looper.getMainLooper()).post(task);
	}
}
