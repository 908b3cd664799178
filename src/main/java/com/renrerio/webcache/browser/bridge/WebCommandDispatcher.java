/*
 * Routes javascript: command strings to WebViews by name. register maps a name to a view and
 * replaces any earlier one. dispatch looks the view up on the calling thread and posts loadUrl to
 * the main thread, where a WebView must be used. A command for an unknown name is dropped.
 */
package com.renrerio.webcache.browser.bridge;

import android.webkit.WebView;

import com.renrerio.util.thread.UiThreadExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按页面名把 javascript: 命令交给已登记的 WebView（在UI线程里加载）。
 */
public class WebCommandDispatcher {

	private static final WebCommandDispatcher instance = new WebCommandDispatcher();

	private final Map<String, WebView> views = new ConcurrentHashMap<String, WebView>();

	public static WebCommandDispatcher getInstance() {
		return instance;
	}

	public void register(String name, WebView view) {
		// Holds a strong reference, so the view stays reachable until another view replaces it
		// under the same name.
		views.put(name, view);
	}

	public void dispatch(String name, final String command) {
		final WebView view = views.get(name);
		if (view != null) {
			UiThreadExecutor.getInstance().post(new Runnable() {
				@Override
				public void run() {
					view.loadUrl(command);
				}
			});
		}
	}
}
