/*
 * Request observer whose callbacks all do nothing; subclasses such as Initializer override only
 * the ones they need.
 */
package com.alvoria.crazymusic.common;

import com.alvoria.sdk.net.KXDataTask;
import com.alvoria.sdk.net.KXRequestObserver;

public class DataRequester implements KXRequestObserver{
	
	@Override
	public void requestDataModifyForTask(KXDataTask task) {
	}

	@Override
	public void requestSuccessForTask(KXDataTask task) {
	}

	@Override
	public void requestFailedForTask(KXDataTask task, Throwable error) {
	}

	@Override
	public void taskAddedToRequestManager(KXDataTask task) {
	}

}
