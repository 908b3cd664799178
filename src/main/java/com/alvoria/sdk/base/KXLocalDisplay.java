package com.alvoria.sdk.base;

import android.util.DisplayMetrics;

/**
 * The screen size and density, kept at start.
 */
public class KXLocalDisplay {
	public static int width;
	public static int height;
	public static float density;

	/**
	 * Call this at start, before the fields are read; until then they are all 0.
	 */
	public static void init(DisplayMetrics dm) {
		width = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;
	}
}
