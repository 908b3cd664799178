/*
 * Covers the channel read from the manifest, the online switch for the offers wall, and the
 * free-coins button. onlineSwitch first sets the static flag to a known value and feeds a config
 * value to AdManager. It then runs the fetch and idles the main looper, so the callback lands
 * before the flag is read back.
 */
package com.alvoria.crazymusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.alvoria.crazymusic.activity.CGApplication;
import com.alvoria.crazymusic.activity.CGStartActivity;
import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.crazymusic.common.Channel;
import com.renrerio.AdManager;
import com.renrerio.offers.PointsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The channel, the online switch of the offers wall and the free coins it pays. */
public class ChannelAdTest extends AppTestBase {

	@Test
	public void channelComesFromTheManifestWithItsIndex() throws Exception {
		Channel channel = Channel.getInstance();
		assertEquals("kxgame", channel.channel());
		// kxgame is the default channel in the test manifest and sits at index 14, while an
		// unknown name gives -1.
		assertEquals(14, channel.getIndex(channel.channel()));
		assertEquals(-1, channel.getIndex("unknown"));
		assertTrue(channel.isCommonChannel());
	}

	@Test
	public void channelM360IsNoCommonChannel() throws Exception {
		setChannel("m360");
		// m360 sits at index 1 and is not a common channel.
		assertEquals(1, Channel.getInstance().getIndex(Channel.getInstance().channel()));
		assertFalse(Channel.getInstance().isCommonChannel());
	}

	private static boolean onlineSwitch(String value, boolean before) {
		CGApplication.showYouMiAD = before;
		AdManager.setOnlineConfig(CGApplication.showYouMiADKey, value);
		CGApplication.getOnlineYouMiConfig();
		// Without this idle, the config callback posted to the main looper would not yet have run.
		shadowOf(Looper.getMainLooper()).idle();
		return CGApplication.showYouMiAD;
	}

	@Test
	public void onlineAdSwitchFollowsTheAdServicesValue() {
		// "2" turns the flag on and "0" turns it off, whatever its value was before.
		assertTrue(onlineSwitch("2", false));
		assertFalse(onlineSwitch("0", true));
	}

	@Test
	public void onlineAdSwitchFailureLeavesIt() {
		// A null value leaves the flag as it was, whether that was true or false.
		assertTrue(onlineSwitch(null, true));
		assertFalse(onlineSwitch(null, false));
	}

	@Test
	public void freeCoinsOpenTheOffersWallAndTurnPointsIntoCoins() throws Exception {
		CGStartActivity activity = launchStart();
		TextView free = (TextView) activity.findViewById(R.id.free_get_coin);
		assertEquals("免费金币<<", free.getText().toString());
		free.performClick();
		AlertDialog wall = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(wall.isShowing());
		assertEquals("免费赚金币", shadowOf(wall).getTitle().toString());
		CGGlobalVars.UserConfig config = CGGlobalVars.getInstance().userConfig();
		int coin = config.coin;
		PointsManager.getInstance(activity).awardPoints(30);
		// The 30 points become coins one for one.
		idleUntil(() -> config.coin == coin + 30);
		// Points drop to zero after conversion, so they cannot be counted twice.
		assertEquals(0, PointsManager.getInstance(activity).queryPoints());
	}
}
