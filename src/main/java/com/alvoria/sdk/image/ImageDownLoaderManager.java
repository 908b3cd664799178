/*
 * Lazily created singleton that only stores the context passed to setContext.
 */
package com.alvoria.sdk.image;

import android.content.Context;

public class ImageDownLoaderManager {
	private static ImageDownLoaderManager INSTANCE;
	private Context mContext;

	public synchronized static ImageDownLoaderManager getInstance() {
		if (INSTANCE == null)
			INSTANCE = new ImageDownLoaderManager();
		return INSTANCE;
	}

	public void setContext(Context ctx) {
		mContext = ctx;
	}
}
