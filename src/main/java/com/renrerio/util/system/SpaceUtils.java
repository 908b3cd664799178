package com.renrerio.util.system;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Free space of the system and space used by the cache.
 */
public class SpaceUtils {

	/** Free bytes of the data partition. */
	public static long getSystemSpace() {
		// Usable space is what this app may write, which can be less than free space.
		return Environment.getDataDirectory().getUsableSpace();
	}

	/** Bytes used by the app's cache dir. */
	public static long getCacheSpace(Context c) {
		return size(c.getCacheDir());
	}

	/**
	 * Recurses into directories. A plain file, or a directory that can't be listed, counts its own
	 * length.
	 */
	private static long size(File f) {
		File[] files = f.listFiles();
		if (files == null) {
			return f.length();
		}
		long total = 0;
		for (File child : files) {
			total += size(child);
		}
		return total;
	}
}
