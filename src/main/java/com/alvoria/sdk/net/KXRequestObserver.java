/*
 * Callbacks from KXRequestManager for each task. taskAddedToRequestManager arrives on the thread
 * that called addTask. Then one of requestSuccessForTask or requestFailedForTask arrives on the
 * main thread after processing.
 */
package com.alvoria.sdk.net;

public interface KXRequestObserver {
	public void requestSuccessForTask(KXDataTask task);

	public void requestFailedForTask(KXDataTask task, Throwable error);

	public void requestDataModifyForTask(KXDataTask task);

	public void taskAddedToRequestManager(KXDataTask task);
}
