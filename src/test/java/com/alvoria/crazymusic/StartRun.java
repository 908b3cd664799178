package com.alvoria.crazymusic;

import android.widget.TextView;

import com.alvoria.crazymusic.activity.CGStartActivity;
import com.alvoria.crazymusic.common.CGEnvironment;
import com.alvoria.crazymusic.common.CGGlobalVars;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's run command (no test): starts the game-server stand-in, launches the start screen
 * and prints what it shows once the account reply is in.
 */
public class StartRun extends AppTestBase {
	/**
	 * Not a real check: it asserts nothing and only prints, so it passes whenever the screen
	 * starts without throwing.
	 */
	@Test
	public void run() throws Exception {
		CGStartActivity activity = Robolectric.buildActivity(CGStartActivity.class).setup().get();
		// Waits for the account reply, since uid and coins are only printed once uid is non-null.
		idleUntil(() -> CGGlobalVars.getInstance().uid() != null);
		System.out.println("game server: " + CGEnvironment.API_PREFIX);
		System.out.println("account uid: " + CGGlobalVars.getInstance().uid()
				+ ", coins: " + CGGlobalVars.getInstance().userConfig().coin);
		int[] ids = { R.id.cur_question_tip_text, R.id.btn_start_start, R.id.btn_start_invite,
				R.id.btn_start_sound, R.id.btn_start_adv, R.id.free_get_coin };
		for (int id : ids) {
			// Every listed id must be a TextView (buttons included) or the cast throws.
			TextView view = (TextView) activity.findViewById(id);
			System.out.println(activity.getResources().getResourceEntryName(id) + ": " + view.getText());
		}
	}
}
