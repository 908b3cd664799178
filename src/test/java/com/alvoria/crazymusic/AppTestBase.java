package com.alvoria.crazymusic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvoria.crazymusic.activity.CGApplication;
import com.alvoria.crazymusic.activity.CGStartActivity;
import com.alvoria.crazymusic.common.CGEnvironment;
import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.stub.GameServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

/**
 * Runs the app against the game-server stand-in; the app's singletons start afresh in each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Each class's static field of its own type is cleared after every test. A class that keeps
	 * its instance in any other field keeps it.
	 */
	private static final String[] SINGLETONS = { "com.alvoria.crazymusic.common.Initializer",
			"com.alvoria.crazymusic.common.Channel",
			"com.alvoria.crazymusic.subject.CGSubjectManager", "com.alvoria.crazymusic.pay.PayManager",
			"com.alvoria.crazymusic.pay.PayAnZhi", "com.alvoria.crazymusic.pay.Pay360",
			"com.alvoria.crazymusic.pay.PayMM", "com.alvoria.crazymusic.adv.YouMi",
			"com.alvoria.crazymusic.sns.QiHooToken", "com.alvoria.crazymusic.sns.CGTokenInfo",
			"com.alvoria.crazymusic.fragment.PayFragment", "com.alvoria.sdk.net.KXDataManager",
			"com.alvoria.sdk.net.KXRequestManager", "com.renrerio.offers.PointsManager",
			"com.renrerio.offers.OffersManager", "com.renrerio.AdManager",
			"com.igexin.slavesdk.MessageManager" };

	protected static GameServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port. API_PREFIX is set once per class, before any
		// test's app starts.
		server = GameServer.start(0);
		CGEnvironment.API_PREFIX = server.url();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Robolectric's onTerminate, after @After, still uses the last test's CGGlobalVars, and this test's onCreate got them: they are made anew. */
	@Before
	public void makeGlobalVars() throws Exception {
		resetGlobalVars();
		CGGlobalVars.getInstance();
	}

	public static void resetGlobalVars() throws Exception {
		// CGGlobalVars is cleared through its mInstance field, apart from SINGLETONS, so @Before
		// can make it anew.
		Field f = CGGlobalVars.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@After
	public void resetSingletons() throws Exception {
		for (String name : SINGLETONS) {
			Class<?> cls = Class.forName(name);
			for (Field f : cls.getDeclaredFields()) {
				int m = f.getModifiers();
				// Only static, non-final fields of the class's own type are cleared; final fields
				// cannot be set, and other statics stay.
				if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() == cls) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** A new process: the singletons gone, the preferences kept, and the application's onCreate again. */
	public void restart() throws Exception {
		// The singletons must be gone before onCreate runs again, or it would reuse the old ones.
		resetSingletons();
		resetGlobalVars();
		CGApplication.INSTANCE.onCreate();
	}

	/** Sets the channel that the manifest's UMENG_CHANNEL gives. */
	public static void setChannel(String channel) throws Exception {
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// Changes the installed package's metadata in place, so it must come before the app reads
		// the channel.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
	}

	/** A loopback address where no server answers. */
	public static String deadServerUrl() throws IOException {
		// Binding and then closing a port gives one that was just free, so connections to it are
		// refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		return "http://127.0.0.1:" + closed.getLocalPort();
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		// 400 rounds with a 25 ms sleep give the 10 s limit; the looper is idled before each
		// check.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out waiting");
	}

	/** Launches the start screen and waits for the account reply. */
	public static CGStartActivity launchStart() throws Exception {
		CGStartActivity activity = Robolectric.buildActivity(CGStartActivity.class).setup().get();
		// Only the account reply sets the uid, so this waits out that network round trip.
		idleUntil(() -> CGGlobalVars.getInstance().uid() != null);
		return activity;
	}
}
