// Stand-in for android-async-http (as the maker changed it): told the result on the main looper.
package com.loopj.android.http;

public class AsyncHttpResponseHandler {
	public void onSuccess(String content, AsyncHttpRequest request) {
	}

	public void onFailure(Throwable error, String content, AsyncHttpRequest request) {
	}
}
