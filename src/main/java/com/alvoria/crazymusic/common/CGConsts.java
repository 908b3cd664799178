/*
 * App-wide constants; here only the id of the daily push notification.
 */
package com.alvoria.crazymusic.common;

public class CGConsts {
	/**
	 * 每日推送通知的id
	 */
	public static final int ID_DAILY_PUSH_NOTIFICATION = 1001;
}
