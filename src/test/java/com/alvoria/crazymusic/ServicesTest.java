/*
 * Runs the two services on their own. OfflineService's background thread stores a login time under
 * last_login and then compares it with the current time. A time two days old is left alone. A time
 * four days old is replaced and fires a notification that opens the start screen and adds 200
 * coins. The test steers this by rewriting last_login, then stops the thread through its isRunning
 * field. PushService is checked for starting the push client and returning a binder.
 */
package com.alvoria.crazymusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alvoria.crazymusic.activity.CGStartActivity;
import com.alvoria.crazymusic.common.CGConsts;
import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.crazymusic.service.OfflineService;
import com.alvoria.crazymusic.service.PushService;
import com.alvoria.sdk.utils.PreferenceUtils;
import com.igexin.slavesdk.MessageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The services the host starts: OfflineService's daily notice and PushService. */
public class ServicesTest extends AppTestBase {

	private static String daysAgo(int days) {
		// The fixed-width yyyy-MM-dd HH:mm:ss text sorts in time order, which the compareTo check
		// below relies on; for 2 days the code goes back 172,800,000 ms.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	@Test
	public void offlineServiceStoresTheLoginThenNotifiesAndAddsCoinsAfterThreeDays() throws Exception {
		OfflineService service = Robolectric.buildService(OfflineService.class).create().startCommand(0, 1).get();
		SharedPreferences prefs = PreferenceUtils.getPreferences();
		ShadowNotificationManager nm = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
		CGGlobalVars.UserConfig config = CGGlobalVars.getInstance().userConfig();
		int coin = config.coin;
		// The worker thread is held in a private field, so it is read by reflection and can be
		// stopped in finally.
		Field f = OfflineService.class.getDeclaredField("thread");
		f.setAccessible(true);
		Thread thread = (Thread) f.get(service);
		try {
			// A value other than "0" shows the service has stored its first login time.
			idleUntil(() -> !prefs.getString("last_login", "0").equals("0"));
			String recent = daysAgo(2);
			prefs.edit().putString("last_login", recent).commit();
			// The 2.5 s wait lets the thread run; an unchanged value and no notification then show
			// that a 2-day gap does not fire.
			Thread.sleep(2500);
			assertEquals(recent, prefs.getString("last_login", ""));
			assertNull(nm.getNotification(CGConsts.ID_DAILY_PUSH_NOTIFICATION));
			String old = daysAgo(4);
			prefs.edit().putString("last_login", old).commit();
			idleUntil(() -> !prefs.getString("last_login", "").equals(old));
			// The replaced time is later than one day ago, so the thread wrote a current time.
			assertTrue(prefs.getString("last_login", "").compareTo(daysAgo(1)) > 0);
			Intent open = shadowOf(nm.getNotification(CGConsts.ID_DAILY_PUSH_NOTIFICATION).contentIntent).getSavedIntent();
			assertEquals(CGStartActivity.class.getName(), open.getComponent().getClassName());
			// The same step that posts the notification adds the 200 coins.
			assertEquals(coin + 200, config.coin);
		} finally {
			Field running = thread.getClass().getField("isRunning");
			running.setAccessible(true);
			// Clearing isRunning and joining ends the thread, so it cannot keep writing into later
			// tests.
			running.setBoolean(thread, false);
			thread.join();
		}
	}

	@Test
	public void pushServiceStartsThePushServiceAndBinds() throws Exception {
		PushService service = Robolectric.buildService(PushService.class).create().startCommand(0, 1).get();
		assertTrue(MessageManager.getInstance().isInitialized());
		assertNotNull(service.onBind(new Intent()));
	}
}
