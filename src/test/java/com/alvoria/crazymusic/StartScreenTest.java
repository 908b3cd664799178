/*
 * Walks the start screen and its links to the play and game-over screens. launchStart waits for
 * the account reply. After that the tests read texts, visibility and coins, or click buttons and
 * follow the intents they start. The channel tests call setChannel before launch, because buttons
 * are shown or hidden while the screen is created.
 */
package com.alvoria.crazymusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvoria.crazymusic.activity.CGApplication;
import com.alvoria.crazymusic.activity.CGGameOverActivity;
import com.alvoria.crazymusic.activity.CGPlayActivity;
import com.alvoria.crazymusic.activity.CGStartActivity;
import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.crazymusic.fragment.PayFragment;
import com.alvoria.crazymusic.service.PushService;
import com.alvoria.sdk.utils.PreferenceUtils;
import com.renrerio.smart.SmartBannerManager;
import com.tencent.mm.sdk.openapi.WXApiStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;

public class StartScreenTest extends AppTestBase {

	/**
	 * Reads a TextView's text as a String so it can be compared.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startRunsTheApplicationAndShowsTheCurrentQuestion() throws Exception {
		// A stored index of 4 shows as question 5, so the tip is one-based over a zero-based
		// index.
		PreferenceUtils.getEditor().putInt("cg_cur_subject_index", 4).commit();
		CGStartActivity activity = launchStart();
		WXApiStub wx = (WXApiStub) CGApplication.INSTANCE.api;
		// The WeChat API was registered with the app id during application startup.
		assertEquals("WX_APP_ID_PLACEHOLDER", wx.registeredAppId());
		assertTrue(SmartBannerManager.isInitialized());
		assertNotNull(CGApplication.INSTANCE.getHttpClient());
		assertEquals("当前第5题", text(activity, R.id.cur_question_tip_text));
		// PushService is the only service started, because a second getNextStartedService returns
		// null.
		Intent service = shadowOf(CGApplication.INSTANCE).getNextStartedService();
		assertEquals(PushService.class.getName(), service.getComponent().getClassName());
		assertNull(shadowOf(CGApplication.INSTANCE).getNextStartedService());
	}

	@Test
	public void soundButtonFlipsAndKeepsTheSetting() throws Exception {
		CGStartActivity activity = launchStart();
		View sound = activity.findViewById(R.id.btn_start_sound);
		assertEquals("声音：开", text(activity, R.id.btn_start_sound));
		// The tones are counted before the click, since the launch or earlier steps may already
		// have recorded some.
		int played = ShadowToneGenerator.getPlayedTones().size();
		// Turning sound off plays one tone.
		sound.performClick();
		assertEquals(played + 1, ShadowToneGenerator.getPlayedTones().size());
		assertEquals("声音：关", text(activity, R.id.btn_start_sound));
		assertFalse(CGGlobalVars.getInstance().soundOn());
		// A new start screen reads the setting back as off, so it is stored and not only held by
		// the first screen.
		CGStartActivity again = Robolectric.buildActivity(CGStartActivity.class).setup().get();
		assertEquals("声音：关", text(again, R.id.btn_start_sound));
		// Clicking the first screen's button turns sound back on with no tone, because sound was
		// off at the click.
		sound.performClick();
		assertEquals(played + 1, ShadowToneGenerator.getPlayedTones().size());
		assertTrue(CGGlobalVars.getInstance().soundOn());
		assertEquals("声音：开", text(activity, R.id.btn_start_sound));
	}

	@Test
	public void adButtonAwardsTwentyCoinsOnce() throws Exception {
		CGStartActivity activity = launchStart();
		assertEquals("精品推荐 +20", text(activity, R.id.btn_start_adv));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adv_coin).getVisibility());
		int coin = CGGlobalVars.getInstance().userConfig().coin;
		activity.findViewById(R.id.btn_start_adv).performClick();
		// The first click adds 20 coins and sets adv_award_gived, which stops a second payout.
		assertEquals(coin + 20, CGGlobalVars.getInstance().userConfig().coin);
		assertTrue(PreferenceUtils.getPreferences().getBoolean("adv_award_gived", false));
		assertEquals("精品推荐", text(activity, R.id.btn_start_adv));
		assertEquals(View.GONE, activity.findViewById(R.id.adv_coin).getVisibility());
		Dialog exchange = ShadowDialog.getLatestDialog();
		assertTrue(exchange.isShowing());
		exchange.dismiss();
		// The second click pays nothing more but still opens the dialog.
		activity.findViewById(R.id.btn_start_adv).performClick();
		assertEquals(coin + 20, CGGlobalVars.getInstance().userConfig().coin);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void channelGoapkHidesTheAdButton() throws Exception {
		setChannel("goapk");
		CGStartActivity goapk = launchStart();
		// goapk keeps the buttons' space with INVISIBLE, while mm removes them with GONE.
		assertEquals(View.INVISIBLE, goapk.findViewById(R.id.btn_start_adv).getVisibility());
		assertEquals(View.INVISIBLE, goapk.findViewById(R.id.adv_coin).getVisibility());
	}

	@Test
	public void channelMmRemovesTheAdAndFreeCoinButtons() throws Exception {
		setChannel("mm");
		CGStartActivity mm = launchStart();
		assertEquals(View.GONE, mm.findViewById(R.id.btn_start_adv).getVisibility());
		assertEquals(View.GONE, mm.findViewById(R.id.free_get_coin).getVisibility());
	}

	@Test
	public void playAndRestartOpenThePlayScreen() throws Exception {
		CGStartActivity activity = launchStart();
		activity.findViewById(R.id.btn_start_start).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(CGPlayActivity.class.getName(), play.getComponent().getClassName());
		// Building the play screen from the started intent passes its extras along.
		CGPlayActivity playActivity = Robolectric.buildActivity(CGPlayActivity.class, play).setup().get();
		// With no stored index, the play screen shows question 1.
		assertEquals("当前第1题", text(playActivity, R.id.center_text));
		assertEquals(String.valueOf(CGGlobalVars.getInstance().userConfig().coin),
				text(playActivity, R.id.btn_coin));
		playActivity.findViewById(R.id.btn_coin).performClick();
		assertNotNull(PayFragment.INSTANCE);
		// The shop fragment's view is added directly into play_push_stack.
		assertSame(playActivity.findViewById(R.id.play_push_stack), PayFragment.INSTANCE.getView().getParent());

		CGGameOverActivity over = Robolectric.buildActivity(CGGameOverActivity.class).setup().get();
		// Restart from game over opens the play screen again.
		over.findViewById(R.id.gameover_btn_restart).performClick();
		Intent restart = shadowOf(over).getNextStartedActivity();
		assertEquals(CGPlayActivity.class.getName(), restart.getComponent().getClassName());
	}
}
