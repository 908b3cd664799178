package com.renrerio.util.system;

import android.content.Context;
import android.os.Environment;

/**
 * The SD card and the internal storage.
 */
public class StorageUtils {

	/**
	 * Returns the path even when nothing is mounted, so check isSdcardMounted first.
	 */
	public static String getSdcardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** Free bytes on the SD card. */
	public static long getSdcardSize() {
		// 0 when the directory doesn't exist.
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	/** Free bytes of the app's internal storage. */
	public static long getInternalSize(Context c) {
		return c.getFilesDir().getUsableSpace();
	}

	public static boolean isSdcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isInternalWritable(Context c) {
		// Checks only the directory's write permission, not free space.
		return c.getFilesDir().canWrite();
	}
}
