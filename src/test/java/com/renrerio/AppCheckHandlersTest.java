/*
 * Exercises the app-check JS handlers against a fake installed package: com.example.game at
 * version code 5, with a launcher activity registered in Robolectric's package manager. Each
 * handler is run through HostTestCase and judged by its answer's code and by the flag under d.a.
 * The codes asserted here are 0 when handled, 2 for bad arguments and 3 with no context.
 */
package com.renrerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.renrerio.check.handlers.AppAvailableHandler;
import com.renrerio.check.handlers.AppInfoHandler;
import com.renrerio.check.handlers.AppInstalledHandler;
import com.renrerio.check.handlers.AppVersionHandler;
import com.renrerio.check.handlers.FileExistsHandler;
import com.renrerio.check.handlers.OpenModeHandler;
import com.renrerio.core.webcache.PageUrls;
import com.renrerio.webcache.jsapi.JsHandler;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

public class AppCheckHandlersTest extends HostTestCase {

	private static final ComponentName GAME = new ComponentName("com.example.game", "com.example.game.Main");

	/**
	 * Runs before every test, so package lookups, launch intent resolution and version checks all
	 * see the same game.
	 */
	@Before
	public void installGame() {
		PackageInfo info = new PackageInfo();
		info.packageName = GAME.getPackageName();
		info.versionCode = 5;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		pm.installPackage(info);
		pm.addActivityIfNotPresent(GAME);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(GAME, filter);
	}

	/** The "a" flag of the answer's data. */
	private int flag(JsHandler h, String args) throws Exception {
		JSONObject r = run(h, args);
		// Fails the test outright if the handler did not succeed, so callers need compare only the
		// flag.
		assertEquals(0, r.getInt("code"));
		return r.getJSONObject("d").getInt("a");
	}

	private Intent started() {
		// Each call removes the next started intent, so each launch is checked once and a null
		// means nothing new was started.
		return shadowOf(activity.getApplication()).getNextStartedActivity();
	}

	@Test
	public void installedAndVersionChecks() throws Exception {
		assertEquals(1, flag(new AppAvailableHandler(), "{a:'com.example.game'}"));
		assertEquals(0, flag(new AppAvailableHandler(), "{a:'com.example.none'}"));
		assertEquals(1, flag(new AppInstalledHandler(), "{a:'com.example.game',b:5}"));
		// Version 6 against the installed 5 yields 0.
		assertEquals(0, flag(new AppVersionHandler(), "{a:'com.example.game',b:6}"));
		// A missing package name is an argument error.
		assertEquals(2, code(new AppVersionHandler(), "{b:6}"));
		assertEquals(3, codeWithoutContext(new AppInstalledHandler(), "{a:'com.example.game'}"));
	}

	@Test
	public void downloadedFileExists() throws Exception {
		assertEquals(0, flag(new FileExistsHandler(), "{a:'com.example.game',b:'game.bin'}"));
		// FileExistsHandler is expected to look in the app's external Downloads directory, where
		// the file is created only after the first check saw nothing.
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		dir.mkdirs();
		assertTrue(new File(dir, "game.bin").createNewFile());
		assertEquals(1, flag(new FileExistsHandler(), "{a:'com.example.game',b:'game.bin'}"));
	}

	@Test
	public void ownAppInfo() throws Exception {
		JSONObject app = run(new AppInfoHandler(), null).getJSONObject("d").getJSONObject("a");
		assertEquals(activity.getPackageName(), app.getString("pn"));
		assertEquals("1.0", app.getString("vn"));
		assertEquals(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString(),
				app.getString("an"));
	}

	@Test
	public void openModesLaunchInstalledApp() throws Exception {
		// Mode 0 launches the app and also hands the host a PageUrls object.
		assertEquals(1, flag(new OpenModeHandler(), "{a:'com.example.game',b:0,e:{b:'http://127.0.0.1/p'}}"));
		assertEquals(GAME, started().getComponent());
		assertTrue(host.received.get(0) instanceof PageUrls);

		assertEquals(1, flag(new OpenModeHandler(), "{a:'com.example.game',b:1,d:5}"));
		assertEquals(GAME, started().getComponent());

		// Mode 2 wraps the launch intent in a chooser.
		assertEquals(1, flag(new OpenModeHandler(), "{a:'com.example.game',b:2,c:'Open'}"));
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(GAME, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getComponent());

		// An uninstalled package answers 0 without starting anything.
		assertEquals(0, flag(new OpenModeHandler(), "{a:'com.example.none',b:0}"));
		assertNull(started());
		// An unknown mode number is an argument error.
		assertEquals(2, code(new OpenModeHandler(), "{a:'com.example.game',b:5}"));
	}
}
