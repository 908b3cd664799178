/*
 * Checks sharing from the start screen's invite button and from the game-over share button. Both
 * open a share panel inside a push stack. The WeChat buttons send requests to the WXApiStub held
 * as the app's api, and sent() reads them back. The Sina button signs in through CGTokenInfo when
 * no token exists and uploads the screenshot when one does. Every tap is expected to close the
 * panel.
 */
package com.alvoria.crazymusic;

import static com.alvoria.crazymusic.AccountTest.coin;
import static com.alvoria.crazymusic.AccountTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alvoria.crazymusic.activity.CGApplication;
import com.alvoria.crazymusic.activity.CGGameOverActivity;
import com.alvoria.crazymusic.activity.CGStartActivity;
import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.crazymusic.subject.CGSubjectManager;
import com.alvoria.crazymusic.sns.CGTokenInfo;
import com.alvoria.sdk.utils.PreferenceUtils;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXApiStub;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ShareTest extends AppTestBase {

	private static List<?> sent() {
		// The app's api object is a WXApiStub here, and its sentRequests() lists every request
		// sent so far.
		return ((WXApiStub) CGApplication.INSTANCE.api).sentRequests();
	}

	/** Taps a share dialog button; the dialog closes after it. */
	private static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// The cancel button being gone means the whole share panel was closed.
		assertNull(activity.findViewById(R.id.share_btn_cancel));
	}

	private static CGStartActivity invite() throws Exception {
		start();
		CGStartActivity activity = CGStartActivity.INSTANCE;
		activity.findViewById(R.id.btn_start_invite).performClick();
		// The panel's buttons sit two levels below start_push_stack.
		assertSame(activity.findViewById(R.id.start_push_stack),
				((android.view.View) activity.findViewById(R.id.share_btn_weixin).getParent()).getParent());
		return activity;
	}

	@Test
	public void inviteSendsOneWeChatRequestToFriendThenTimeline() throws Exception {
		CGStartActivity activity = invite();
		tap(activity, R.id.share_btn_weixin);
		// The first tap closed the panel, so it is opened again for the second button.
		activity.findViewById(R.id.btn_start_invite).performClick();
		tap(activity, R.id.share_btn_circle);
		assertEquals(2, sent().size());
		for (int scene = 0; scene < 2; scene++) {
			SendMessageToWX.Req req = (SendMessageToWX.Req) sent().get(scene);
			// Scene 0 is the friend chat from the first tap, and scene 1 is the timeline from the
			// second.
			assertEquals(scene, req.scene);
			assertEquals(activity.getString(R.string.share_invite_title), req.message.title);
			assertEquals(activity.getString(R.string.share_invite_detail), req.message.description);
			assertTrue(req.message.thumbData.length > 0);
			assertEquals(activity.getString(R.string.share_invite_url),
					((WXWebpageObject) req.message.mediaObject).webpageUrl);
		}
	}

	@Test
	public void inviteToSinaWithoutTokenSignsInAndCancelCloses() throws Exception {
		CGStartActivity activity = invite();
		tap(activity, R.id.share_btn_sina);
		// With no token, the Sina button starts sign-in, which ends once a token is saved.
		idleUntil(() -> CGTokenInfo.getInstance().getToken() != null);
		activity.findViewById(R.id.btn_start_invite).performClick();
		tap(activity, R.id.share_btn_cancel);
		// Neither the Sina sign-in nor cancel sends a WeChat request.
		assertEquals(0, sent().size());
	}

	@Test
	public void inviteOfflineOnlyShowsNetworkError() throws Exception {
		CGStartActivity activity = invite();
		// A null active network makes the app treat the device as offline.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(activity, R.id.share_btn_weixin);
		assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertEquals(0, sent().size());
	}

	@Test
	public void gameOverMarksCompletedAndResetsSubjectsAndCoins() throws Exception {
		// Index 9, answer count 9 and 555 coins are set first, so that each reset to 0, 0 and 100
		// is visible.
		PreferenceUtils.getEditor().putInt("cg_cur_subject_index", 9).putInt("cg_ans_count", 9).commit();
		CGGlobalVars.getInstance().userConfig().resetCoin(555);
		Robolectric.buildActivity(CGGameOverActivity.class).setup();
		assertTrue(PreferenceUtils.getPreferences().getBoolean("cg_game_completed", false));
		assertEquals(0, CGSubjectManager.getInstance().currentIndex());
		assertEquals(0, CGGlobalVars.getInstance().userConfig().ansCount());
		assertEquals(100, coin());
	}

	private static CGGameOverActivity share() {
		CGGameOverActivity over = Robolectric.buildActivity(CGGameOverActivity.class).setup().get();
		over.findViewById(R.id.gameover_btn_share).performClick();
		// The game-over panel lands in play_push_stack instead of the start screen's stack.
		assertSame(over.findViewById(R.id.play_push_stack),
				((android.view.View) over.findViewById(R.id.share_btn_sina).getParent()).getParent());
		return over;
	}

	@Test
	public void gameOverShareSendsTheScreenshotImageToWeChat() throws Exception {
		tap(share(), R.id.share_btn_circle);
		SendMessageToWX.Req req = (SendMessageToWX.Req) sent().get(0);
		// The circle button sends scene 1, with the screenshot as image data plus a thumbnail.
		assertEquals(1, req.scene);
		assertTrue(req.message.thumbData.length > 0);
		assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
	}

	@Test
	public void gameOverShareToSinaWithTokenUploadsTheScreenshot() throws Exception {
		// The second argument is a lifetime in seconds (a "1" expires after 1.1 s in SignInTest),
		// so 3600 keeps this token valid for the test.
		CGTokenInfo.getInstance().save("token", "3600");
		CGGameOverActivity over = share();
		tap(over, R.id.share_btn_sina);
		idleUntil(() -> over.getString(R.string.share_sina_complete).equals(ShadowToast.getTextOfLatestToast()));
		String log = ShadowLog.getLogsForTag("SinaUploadListener").get(0).msg;
		// The upload listener's log must report completion with a non-zero size, which shows image
		// bytes were sent.
		assertTrue(log, log.startsWith("upload complete") && !log.contains("\"size\":0"));
		// Sharing to Sina sends nothing through WeChat.
		assertEquals(0, sent().size());
	}
}
