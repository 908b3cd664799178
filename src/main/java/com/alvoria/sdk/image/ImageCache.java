/*
 * Lazy singleton that stores a context, plus a static helper that compresses a bitmap into a file
 * at an absolute path.
 */
package com.alvoria.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCache {
	private static ImageCache INSTANCE;
	private Context mContext;

	public synchronized static ImageCache getInstance() {
		if (INSTANCE == null)
			INSTANCE = new ImageCache();
		return INSTANCE;
	}

	public void setContext(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Writes the bitmap to path (JPEG when format is null), making the parent folders.
	 */
	public static void saveBitmapToFileWithAbsolutePath(Context ctx, Bitmap bitmap,
			Bitmap.CompressFormat format, String path) {
		if (format == null)
			format = Bitmap.CompressFormat.JPEG;
		File file = new File(path);
		// The path must have a parent directory; with a bare file name getParentFile returns null.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 90 applies to JPEG and WEBP; PNG is lossless and ignores it.
			bitmap.compress(format, 90, out);
			out.close();
		} catch (IOException e) {
			// I/O failures are printed and swallowed, so the caller gets no sign that the write
			// failed.
			e.printStackTrace();
		}
	}
}
