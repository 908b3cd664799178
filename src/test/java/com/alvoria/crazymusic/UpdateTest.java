/*
 * Checks the start-time update flow against a loopback file server on a free port. A preset update
 * response makes the start activity show an update dialog, and accepting it downloads the APK
 * under a waiting dialog. Success launches the package installer, while a failed fetch shows a
 * toast instead. Clearing the response after each test keeps later launches free of an update.
 */
package com.alvoria.crazymusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alvoria.crazymusic.activity.CGStartActivity;
import com.alvoria.sdk.ui.WaittingAlertView;
import com.sun.net.httpserver.HttpServer;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;

/** The update check at start: dialog, APK download from a loopback server, install. */
public class UpdateTest extends AppTestBase {
	/**
	 * Body served for /app.apk; the saved file's length is compared with it.
	 */
	private static final byte[] APK = new byte[100000];
	private static HttpServer files;

	@BeforeClass
	public static void startFiles() throws Exception {
		files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only /app.apk has a context, so any other path, such as /missing.apk, gets the server's
		// built-in 404.
		files.createContext("/app.apk", ex -> {
			ex.sendResponseHeaders(200, APK.length);
			ex.getResponseBody().write(APK);
			ex.close();
		});
		files.start();
	}

	@AfterClass
	public static void stopFiles() {
		files.stop(0);
	}

	@After
	public void noUpdate() {
		UmengUpdateAgent.setUpdateResponse(null);
	}

	private static CGStartActivity upgrade(String path) throws Exception {
		// The port is read from the running server because it was bound to port 0.
		UmengUpdateAgent.setUpdateResponse(new UpdateResponse("新版本：更多歌曲",
				"http://127.0.0.1:" + files.getAddress().getPort() + path));
		CGStartActivity activity = launchStart();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本：更多歌曲", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper before the caller inspects dialogs.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void updateDialogDownloadsTheApkWithProgressAndStartsTheInstall() throws Exception {
		CGStartActivity activity = upgrade("/app.apk");
		Dialog wait = (WaittingAlertView) ShadowDialog.getLatestDialog();
		// Polls until the waiting dialog has closed and the install activity has been started.
		idleUntil(() -> !wait.isShowing() && shadowOf(activity).peekNextStartedActivity() != null);
		ArrayList<View> progress = new ArrayList<View>();
		wait.getWindow().getDecorView().findViewsWithText(progress, "已下载100%", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, progress.size());
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Equal length shows the whole body reached the file the install intent points to.
		assertEquals(APK.length, new File(install.getData().getPath()).length());
	}

	@Test
	public void updateDownloadErrorShowsItsToast() throws Exception {
		CGStartActivity activity = upgrade("/missing.apk");
		// The toast is expected to carry the HTTP status of the failed fetch.
		idleUntil(() -> "HTTP status 404, error code:404".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowDialog.getLatestDialog() instanceof WaittingAlertView);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void noUpdateShowsNoDialog() throws Exception {
		// Set again here so the test does not depend on an earlier test's @After having run.
		UmengUpdateAgent.setUpdateResponse(null);
		launchStart();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
