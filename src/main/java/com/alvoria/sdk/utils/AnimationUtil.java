/*
 * Starts an activity and chooses its transition from a small integer code.
 */
package com.alvoria.sdk.utils;

import android.app.Activity;
import android.content.Intent;

public class AnimationUtil {
	/**
	 * Starts the activity; animType 0: no animation, 1: slide, others: fade.
	 */
	public static void startActivity(Activity activity, Intent intent, int animType) {
		activity.startActivity(intent);
		// overridePendingTransition has to follow startActivity directly to affect this
		// transition; 0, 0 turns the animation off.
		if (animType == 0) {
			activity.overridePendingTransition(0, 0);
		} else if (animType == 1) {
			activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		} else {
			// Every code other than 0 and 1, such as 2 or -1, uses the fade.
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
