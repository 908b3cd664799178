/*
 * Provides one shared instance that posts tasks to the main looper's queue. isUiThread compares
 * the current thread's looper with the main looper, and a thread without a looper gives false.
 */
package com.renrerio.util.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the UI thread.
 */
public class UiThreadExecutor {

	private static final UiThreadExecutor instance = new UiThreadExecutor();

	public static UiThreadExecutor getInstance() {
		return instance;
	}

	public static boolean isUiThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public boolean post(Runnable task) {
		// Every Handler made here binds to the same main looper. post returns false when the task
		// could not be queued.
		return new Handler(Looper.getMainLooper()).post(task);
	}
}
