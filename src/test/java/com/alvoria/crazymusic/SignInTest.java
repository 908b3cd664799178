/*
 * Exercises QiHooToken sign-in on the m360 channel and the CGTokenInfo token. Before each test,
 * QiHooToken's refresh and user-info URL templates are pointed at the test server and the start
 * screen is launched, which starts the ContainerActivity sign-in. signIn then waits for the stored
 * user name to change, which is the last step of the reply. Token expiry is tested with one-second
 * lifetimes and 1.1 s sleeps.
 */
package com.alvoria.crazymusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.alvoria.crazymusic.activity.CGStartActivity;
import com.alvoria.crazymusic.sns.CGTokenInfo;
import com.alvoria.crazymusic.sns.QiHooToken;
import com.alvoria.sdk.utils.PreferenceUtils;
import com.qihoopay.insdk.activity.ContainerActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;

/** 360 sign-in (QiHooToken) against the OAuth paths of the server stand-in, and the Sina token. */
public class SignInTest extends AppTestBase {
	private CGStartActivity activity;

	@Before
	public void startOn360() throws Exception {
		// The brace fields are filled in by QiHooToken before it makes a request.
		QiHooToken.APP_SERVER_URL_REFRESH_TOKEN = server.url() + "/oauth2/access_token?grant_type="
				+ "refresh_token&refresh_token={refresh_token}&client_id={appkey}&client_secret={appsecret}&scope=basic";
		QiHooToken.APP_SERVER_URL_GET_USERINFO = server.url() + "/user/me.json?access_token={token}&fields=id,name";
		setChannel("m360");
		activity = launchStart();
	}

	// Logs in through Matrix; the token and user info arrive with the last reply (the name).
	private HashMap<String, String> signIn(QiHooToken qh) throws Exception {
		// The current name is saved so the wait below can tell when a new one has been stored.
		String name = PreferenceUtils.getPreferences().getString("kxcg_qh_uname", "");
		assertNull(qh.userInfo());
		assertEquals(ContainerActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		idleUntil(() -> !PreferenceUtils.getPreferences().getString("kxcg_qh_uname", "").equals(name));
		return qh.userInfo();
	}

	@Test
	public void qiHooSignInTradesTheCodeForATokenAndUserInfoAndKeepsThem() throws Exception {
		int trades = server.requestCount("/user/qhtoken/");
		HashMap<String, String> info = signIn(QiHooToken.getInstance(activity));
		// The code goes to the game server, which trades it for the token; the app calls no 360 token path.
		assertEquals(trades + 1, server.requestCount("/user/qhtoken/"));
		assertEquals(0, server.requestCount("/oauth2/access_token"));
		// The name is built from the uid, so both fields came from the same reply.
		assertEquals("360user" + info.get("uid"), info.get("name"));
		assertEquals(32, info.get("token").length());
		QiHooToken.getInstance(activity).clear();
		// After clear(), a fresh getInstance still gives the same info, and no second sign-in
		// screen opens.
		assertEquals(info, QiHooToken.getInstance(activity).userInfo());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void qiHooExpiredTokenSignsInAgain() throws Exception {
		QiHooToken qh = QiHooToken.getInstance(activity);
		qh.setToken("old");
		qh.setName("old");
		// An expiry of one second plus the 1.1 s sleep makes the stored token stale before signIn
		// runs.
		qh.setExpireIn("1");
		Thread.sleep(1100);
		assertNotEquals("old", signIn(qh).get("token"));
	}

	@Test
	public void sinaAuthorizeSavesTheTokenTheSignInGives() throws Exception {
		assertNull(CGTokenInfo.getInstance().getToken());
		activity.mSina.authorize();
		idleUntil(() -> CGTokenInfo.getInstance().getToken() != null);
		// The token held in memory must match the one written to preferences.
		assertEquals(PreferenceUtils.getPreferences().getString("cgmusic_s_token", ""),
				CGTokenInfo.getInstance().getToken().getToken());
	}

	@Test
	public void sinaTokenExpires() throws Exception {
		// A "1" gives a one-second lifetime, so the token is gone after the 1.1 s sleep.
		CGTokenInfo.getInstance().save("token", "1");
		assertEquals("token", CGTokenInfo.getInstance().getToken().getToken());
		Thread.sleep(1100);
		assertNull(CGTokenInfo.getInstance().getToken());
	}
}
