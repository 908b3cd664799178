/*
 * Base for the JS handler tests. Before each test it builds a fresh Robolectric activity, a host
 * ActionContext named "wall" over it, and a WebView page reached through an ActionCallback of the
 * same name. Subclasses call run, code or codeWithoutContext, which parse the handler's string
 * answer as JSON.
 */
package com.renrerio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.jsapi.JsHandler;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A page host stand-in over a Robolectric activity, with its page "wall". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class HostTestCase {
	protected Activity activity;
	protected ActionContext host;
	protected WebView page;
	protected ActionCallback callback;

	@Before
	public void openPage() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		host = new ActionContext(activity, 3, "wall");
		page = new WebView(activity);
		callback = new ActionCallback("wall", page);
	}

	/** The handler's answer, run as the host runs it. */
	protected JSONObject run(JsHandler h, ActionContext ctx, String args) throws Exception {
		// Every run shares the one callback, so answers delivered later land on page.
		String answer = h.handle(ctx, callback, args);
		return answer == null ? null : new JSONObject(answer);
	}

	protected JSONObject run(JsHandler h, String args) throws Exception {
		return run(h, host, args);
	}

	protected int code(JsHandler h, String args) throws Exception {
		return run(h, args).getInt("code");
	}

	/** The code from a host with no page (no context). */
	protected int codeWithoutContext(JsHandler h, String args) throws Exception {
		return run(h, new ActionContext(null, 0, null), args).getInt("code");
	}

	protected static void idleUntil(Callable<Boolean> done) throws Exception {
		// Runs at most 500 rounds of a 10 ms sleep plus a main looper idle, about five seconds. It
		// returns quietly if the condition never holds, so callers assert afterwards.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
