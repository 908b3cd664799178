/*
 * Checks the offers handlers and the points pipeline. The factory maps action type 102 to three
 * handlers. A points change made on a worker thread must reach registered listeners on the UI
 * thread and also the page registered under "wall".
 */
package com.renrerio.offers.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.renrerio.HostTestCase;
import com.renrerio.offers.PointsChangeNotify;
import com.renrerio.offers.action.ActionHandlerFactory;
import com.renrerio.offers.action.handler.AdAvailabilityHandler;
import com.renrerio.offers.action.handler.CacheUpdateHandler;
import com.renrerio.offers.action.handler.ResultStatusHandler;
import com.renrerio.util.thread.UiThreadExecutor;
import com.renrerio.webcache.SiteInfo;
import com.renrerio.webcache.jsapi.JsHandler;

import org.junit.Test;

public class OffersAndPointsTest extends HostTestCase {

	@Test
	public void factoryGivesTheThreeOffersHandlers() throws Exception {
		ActionHandlerFactory f = new ActionHandlerFactory();
		assertTrue(f.createHandler(102, 0) instanceof CacheUpdateHandler);
		assertTrue(f.createHandler(102, 1) instanceof ResultStatusHandler);
		assertTrue(f.createHandler(102, 3) instanceof AdAvailabilityHandler);
		// Id 2, and any other action type, give no handler.
		assertNull(f.createHandler(102, 2));
		assertNull(f.createHandler(101, 0));
		assertEquals(0, code(f.createHandler(102, 0), "{}"));
	}

	@Test
	public void resultStatusFollowsHostsLastAnswer() throws Exception {
		JsHandler h = new ResultStatusHandler();
		assertEquals(4, code(h, "{}"));
		host.reportSites(new SiteInfo());
		// Once the host has a reported SiteInfo, the answer moves from 4 to 3.
		assertEquals(3, code(h, "{}"));
	}

	@Test
	public void adAvailabilityNeedsStatusProvider() throws Exception {
		JsHandler h = new AdAvailabilityHandler();
		assertEquals(4, code(h, "{}"));
		// The host serves as the status provider once it is set.
		h.hostListener = host;
		assertEquals(0, code(h, "{}"));
	}

	@Test
	public void balanceChangeReachesListenersAndPages() throws Exception {
		final PointsStorage storage = PointsStorage.sharedInstance(activity);
		final Integer[] told = new Integer[1];
		final boolean[] onUi = new boolean[1];
		PointsChangeDispatcher.sharedInstance(activity).addListener(new PointsChangeNotify() {
			public void onPointBalanceChange(int balance) {
				told[0] = balance;
				onUi[0] = UiThreadExecutor.isUiThread();
			}
		});
		// Registers JS function f for pages named "wall", the name HostTestCase gives its callback
		// and page.
		WebPointsCallback.sharedInstance().addCallback("wall", "f");

		final boolean[] added = new boolean[1];
		// Adding off the main thread shows that delivery is moved to the UI thread.
		Thread worker = new Thread(() -> added[0] = storage.addPoints(5));
		worker.start();
		worker.join();
		assertTrue(added[0]);
		idleUntil(() -> told[0] != null && shadowOf(page).getLastLoadedUrl() != null);
		assertTrue(onUi[0]);
		// The listener gets the balance after the add, not the amount added.
		assertEquals(storage.currentBalance(), (int) told[0]);
		assertEquals("javascript:f(" + told[0] + ");", shadowOf(page).getLastLoadedUrl());

		// Spending zero, or more than the balance, is refused.
		assertFalse(storage.spendPoints(0));
		assertFalse(storage.spendPoints(storage.currentBalance() + 1));
	}

	@Test
	public void syncGoesStaleWhenCleared() {
		// A fresh mark reads as current, and clearing it makes the sync stale at once.
		SyncTimestampStore.markSyncNow(activity);
		assertFalse(SyncTimestampStore.isSyncStale(activity));
		SyncTimestampStore.clearLastSync(activity);
		assertTrue(SyncTimestampStore.isSyncStale(activity));
	}
}
