/*
 * Checks how the start screen creates or reuses a game-server account and ties its uid to the
 * offers manager that turns points into coins. start and coin are shared helpers that the pay and
 * share tests also import. start waits for the account reply before it returns the uid. A fresh
 * account gets 100 coins, and later starts post the stored coins to the same uid. A failed request
 * or the mm channel changes which registration happens.
 */
package com.alvoria.crazymusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.alvoria.crazymusic.activity.CGApplication;
import com.alvoria.crazymusic.activity.CGStartActivity;
import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.sdk.net.KXRequestManager;
import com.renrerio.offers.OffersManager;
import com.renrerio.offers.PointsManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountTest extends AppTestBase {

	/**
	 * The uid is only returned once the account reply has set it, because launchStart idles until
	 * it is non-null.
	 */
	static String start() throws Exception {
		launchStart();
		return CGGlobalVars.getInstance().uid();
	}

	static int coin() {
		return CGGlobalVars.getInstance().userConfig().coin;
	}

	@Test
	public void startPostsTheAccountAndRegistersItsUidWithYouMi() throws Exception {
		String uid = start();
		assertEquals(Integer.valueOf(100), server.coins(uid));
		assertEquals(uid, OffersManager.getInstance(CGApplication.INSTANCE).getCustomUserId());
		PointsManager.getInstance(CGApplication.INSTANCE).awardPoints(30);
		// 100 starting coins plus 30 awarded points gives 130.
		idleUntil(() -> coin() == 130);

		// Next start posts the known uid with the coins: the same account, updated
		CGGlobalVars.getInstance().userConfig().resetCoin(321);
		Robolectric.buildActivity(CGStartActivity.class).setup();
		// The cached user's coin turning to "321" shows the second account reply has been
		// processed, so the server record can be checked next.
		idleUntil(() -> "321".equals(CGGlobalVars.getInstance().initUserWithCache().getStringForKey("coin")));
		assertEquals(uid, CGGlobalVars.getInstance().uid());
		assertEquals(Integer.valueOf(321), server.coins(uid));
	}

	@Test
	public void failedAccountRequestStillRegistersWithYouMi() throws Exception {
		KXRequestManager.getInstance().initialize(deadServerUrl(), CGApplication.INSTANCE);
		Robolectric.buildActivity(CGStartActivity.class).setup();
		PointsManager points = PointsManager.getInstance(CGApplication.INSTANCE);
		points.awardPoints(5);
		// Points become coins once YouMi is registered
		idleUntil(() -> {
			// Each round calls awardPoints(0) before checking; 100 local coins plus the 5 points
			// gives 105.
			points.awardPoints(0);
			return coin() == 105;
		});
		// The dead server left no uid and no cached user, yet the points still became coins.
		assertNull(CGGlobalVars.getInstance().uid());
		assertNull(CGGlobalVars.getInstance().initUserWithCache());
	}

	@Test
	public void channelMmRegistersBillingInsteadOfYouMi() throws Exception {
		setChannel("mm");
		start();
		PointsManager.getInstance(CGApplication.INSTANCE).awardPoints(30);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// No custom user id and the unchanged 100 coins show the offers registration was skipped.
		assertNull(OffersManager.getInstance(CGApplication.INSTANCE).getCustomUserId());
		assertEquals(100, coin());
	}

	@Test
	public void restartKeepsTheCachedAccount() throws Exception {
		String uid = start();
		// restart keeps the preferences, so the uid comes back from the cached account.
		restart();
		assertEquals(uid, CGGlobalVars.getInstance().uid());

		// The next start's account request updates that account: no new one is made
		CGGlobalVars.getInstance().userConfig().resetCoin(615);
		Robolectric.buildActivity(CGStartActivity.class).setup();
		idleUntil(() -> "615".equals(CGGlobalVars.getInstance().initUserWithCache().getStringForKey("coin")));
		assertEquals(uid, CGGlobalVars.getInstance().uid());
		assertEquals(Integer.valueOf(615), server.coins(uid));
	}
}
