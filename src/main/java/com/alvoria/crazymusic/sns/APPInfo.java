/*
 * Holds app identifiers and keys for the social sharing, promotion and payment integrations as
 * compile-time string constants, read through the class name.
 */
package com.alvoria.crazymusic.sns;

public final class APPInfo {
	/**
	 * 微信开放平台和微博开放平台所需要的相关信息 包括APP Key 和 APP Secret
	 */
	// 新浪应用相关信息
	//正式版的app key and app secret
	public static final String W_APP_KEY = "YOUR_WEIBO_APP_KEY";
	/**
	 * Kept alongside `W_APP_KEY`; both identify the app to the Weibo platform.
	 */
	public static final String W_APP_SECRET = "YOUR_WEIBO_APP_SECRET";
	
	// 微信开放平台和应用相关信息
	public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	
	// 优米推广应用相关信息
	public static final String YOUME_ID= "YOUR_YOUMI_ID";
	public static final String YOUMI_KEY = "YOUR_YOUMI_KEY";
	
	//安智
	public static final String ANZHI_KEY = "YOUR_ANZHI_KEY";
	public static final String ANZHI_SECRET = "YOUR_ANZHI_SECRET";
	
	//360
	public static final String QH_APPID = "YOUR_QIHOO_APP_ID";
	/**
	 * Used alongside `QH_APPID` and `QH_PK` by the 360 integration.
	 */
	public static final String QH_APPKEY = "YOUR_QIHOO_APP_KEY";
	public static final String QH_PK = "YOUR_QIHOO_PRIVATE_KEY";
}
