/*
 * Lazily created singleton that only stores the context passed to setContext.
 */
package com.alvoria.sdk.image;

import android.content.Context;

public class ImageDownloader {
	private static ImageDownloader INSTANCE;
	private Context mContext;

	public synchronized static ImageDownloader getInstance() {
		if (INSTANCE == null)
			INSTANCE = new ImageDownloader();
		return INSTANCE;
	}

	public void setContext(Context ctx) {
		mContext = ctx;
	}
}
