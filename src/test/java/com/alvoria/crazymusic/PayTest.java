/*
 * Drives the shop on the play screen through each payment path that the channel chooses. Common
 * channels load a gateway page from the test server into a WebView. linkBack follows that page's
 * link back into the app, which closes the WebView and stores a pay check; the pay check later
 * turns purchases recorded on the server into coins. The goapk, m360 and mm channels go through
 * SDK classes whose static paid flags decide success. Item ids map to coins on top of the 100
 * starting coins: 0 gives 1000, 1 gives 2500, 2 gives 7800 and 3 gives 22000.
 */
package com.alvoria.crazymusic;

import static com.alvoria.crazymusic.AccountTest.coin;
import static com.alvoria.crazymusic.AccountTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvoria.crazymusic.activity.CGApplication;
import com.alvoria.crazymusic.activity.CGPlayActivity;
import com.alvoria.crazymusic.activity.CGStartActivity;
import com.alvoria.crazymusic.common.DataIdType;
import com.alvoria.sdk.net.KXDataManager;
import com.alvoria.sdk.net.KXRequestManager;
import com.alvoria.sdk.utils.PreferenceUtils;
import com.anzhi.pay.AnzhiPay;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.renrerio.offers.OffersManager;

import mm.purchase.Purchase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTest extends AppTestBase {

	@After
	public void unpaid() {
		// The paid flags are static and outlive a test, so one left set would make a later unpaid
		// purchase succeed.
		AnzhiPay.setPaid(false);
		Matrix.setPaid(false);
		Purchase.setPaid(false);
	}

	/** The play screen's coin button opens the shop. */
	static CGPlayActivity shop() {
		CGPlayActivity play = Robolectric.buildActivity(CGPlayActivity.class).setup().get();
		play.findViewById(R.id.btn_coin).performClick();
		return play;
	}

	/**
	 * Child 0 of pay_list is not an item, so item id maps to child id + 1; id 5 is child 6, the
	 * last of 7.
	 */
	static void buy(CGPlayActivity play, int id) {
		((ViewGroup) play.findViewById(R.id.pay_list)).getChildAt(id + 1).performClick();
	}

	/** Follows the gateway page's link back to the game. */
	private static void linkBack(WebView web) throws Exception {
		// The "\\A" delimiter makes next() return the whole stream as one token, so the page is
		// read in full from its real URL.
		String page = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
		assertTrue(page, link.find());
		// A true result means the app's WebViewClient handled the link itself instead of loading
		// it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
	}

	@Test
	public void commonChannelBuysThroughTheGatewayPageAndPayCheck() throws Exception {
		String uid = start();
		CGPlayActivity play = shop();
		ViewGroup list = (ViewGroup) play.findViewById(R.id.pay_list);
		// Seven children means one leading child plus six purchase items.
		assertEquals(7, list.getChildCount());
		assertEquals("258元 99000金币", ((TextView) list.getChildAt(6)).getText().toString());

		buy(play, 2);
		WebView web = (WebView) play.findViewById(R.id.webView);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.url() + "/iap/gateway/?"));
		assertTrue(url, url.contains("sid=2") && url.contains("uid=" + uid) && url.contains("os=android"));
		linkBack(web);
		// Following the link removed the WebView from the layout.
		assertNull(play.findViewById(R.id.webView));
		// This first purchase was never recorded, so waiting for the stored pay check shows the
		// flow finished while the coins stay at 100.
		idleUntil(() -> PreferenceUtils.getPreferences().contains("CGDataPayCheck" + DataIdType.PayCheck.getValue()));
		assertEquals(100, coin());

		// Paid: the server holds the purchase
		buy(play, 2);
		// Recording the purchase before following the link lets the pay check find it: 100 + 7800
		// = 7900.
		server.recordPurchase(uid, 2);
		linkBack((WebView) play.findViewById(R.id.webView));
		idleUntil(() -> coin() == 7900);
	}

	@Test
	public void purchaseAfterAFailedActivationIsCreditedToTheCachedAccount() throws Exception {
		String uid = start();
		restart();
		// The server is down while the start screen activates, then comes back
		KXRequestManager.getInstance().initialize(deadServerUrl(), CGApplication.INSTANCE);
		Robolectric.buildActivity(CGStartActivity.class).setup();
		// A custom user id equal to the cached uid shows the offers registration used the cached
		// account even though the server was dead.
		idleUntil(() -> uid.equals(OffersManager.getInstance(CGApplication.INSTANCE).getCustomUserId()));
		// Pointing back at the live server lets the gateway page and the pay check reach it.
		KXRequestManager.getInstance().initialize(server.url(), CGApplication.INSTANCE);

		CGPlayActivity play = shop();
		buy(play, 0);
		server.recordPurchase(uid, 0);
		linkBack((WebView) play.findViewById(R.id.webView));
		// sid 0 pays 1000 coins, so 100 + 1000 = 1100.
		idleUntil(() -> coin() == 1100);
	}

	@Test
	public void commonChannelWithoutAnyAccountShowsBuyFail() throws Exception {
		// No start() ran, so there is no uid and the gateway cannot be opened.
		CGPlayActivity play = shop();
		buy(play, 0);
		assertEquals(play.getString(R.string.buy_fail), ShadowToast.getTextOfLatestToast());
		assertNull(play.findViewById(R.id.webView));
	}

	/** Unpaid shows buy_fail and gives nothing; paid gives the 2500 coins of the 12 price. */
	private CGPlayActivity buyUnpaidThenPaid(String channel, Runnable setPaid) throws Exception {
		// buy(play, 1) is the price-12 item, so once paid the coins go from 100 to 100 + 2500 =
		// 2600.
		setChannel(channel);
		CGPlayActivity play = shop();
		buy(play, 1);
		idleUntil(() -> play.getString(R.string.buy_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(100, coin());
		setPaid.run();
		buy(play, 1);
		idleUntil(() -> coin() == 2600);
		return play;
	}

	@Test
	public void goapkBuysThroughAnZhi() throws Exception {
		buyUnpaidThenPaid("goapk", () -> AnzhiPay.setPaid(true));
	}

	@Test
	public void m360BuysThroughTheMatrixPayScreen() throws Exception {
		CGPlayActivity play = buyUnpaidThenPaid("m360", () -> Matrix.setPaid(true));
		Intent pay = shadowOf(play).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), pay.getComponent().getClassName());
		// The amount "1200" is the price of 12 given in hundredths.
		assertEquals(2, pay.getIntExtra("function_code", 0));
		assertEquals("1200", pay.getStringExtra("amount"));
	}

	@Test
	public void mmBuysThroughPurchaseAndAwardsById() throws Exception {
		buyUnpaidThenPaid("mm", () -> Purchase.setPaid(true));
	}

	@Test
	public void payCheckAddsCoinsPerSidSkipsOutOfRangeAndClearsTheCache() throws Exception {
		String uid = start();
		server.recordPurchase(uid, 0);
		server.recordPurchase(uid, 6);
		server.recordPurchase(uid, -1);
		server.recordPurchase(uid, 3);
		CGApplication.INSTANCE.payCheck();
		// sids 6 and -1 fall outside the six items and add nothing, while 0 and 3 add 1000 and
		// 22000.
		idleUntil(() -> coin() == 100 + 1000 + 22000);
		assertEquals(0, KXDataManager.getInstance().getDataForCategory("CGDataPayCheck")
				.getKXJsonObjectForDataId(DataIdType.PayCheck.getValue()).count());
		// The pay check cache is left as an empty JSON array rather than removed.
		assertEquals("[]", PreferenceUtils.getPreferences().getString("CGDataPayCheck" + DataIdType.PayCheck.getValue(), null));
	}
}
