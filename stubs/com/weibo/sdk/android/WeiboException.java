// Stand-in for the Weibo SDK: an error the Weibo service reports.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
