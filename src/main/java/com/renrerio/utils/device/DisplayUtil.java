/*
 * Reads the screen width and height in pixels and the density scale from the DisplayMetrics of the
 * context's resources. The metrics are fetched when the instance is made, and getInstance builds a
 * new instance on every call.
 */
package com.renrerio.utils.device;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size and density.
 */
public class DisplayUtil {

	private final DisplayMetrics metrics;

	private DisplayUtil(Context c) {
		metrics = c.getResources().getDisplayMetrics();
	}

	public static DisplayUtil getInstance(Context c) {
		return new DisplayUtil(c);
	}

	public int getHeightPixels() {
		return metrics.heightPixels;
	}

	public int getWidthPixels() {
		return metrics.widthPixels;
	}

	public float getDensity() {
		return metrics.density;
	}
}
