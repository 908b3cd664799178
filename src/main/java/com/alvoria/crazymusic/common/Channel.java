/*
 * Reports which distribution channel this build carries and maps a channel name to its position in
 * a fixed list. getInstance hands out one shared instance. channel() reads the name once from the
 * UMENG_CHANNEL key in the application's manifest meta-data, using CGApplication.INSTANCE as the
 * context, and caches it.
 */
package com.alvoria.crazymusic.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alvoria.crazymusic.activity.CGApplication;

import java.util.ArrayList;
import java.util.Arrays;

public class Channel {
    private static Channel mInstance;
	private String mChannel;
	/**
	 * 所有渠道
	 */
	private String[] mChannels = { "goapk","m360", "Google Play", "nduo", "gfan","appchina", "small", "163", "ant", "baidu", "kaixin", "weibo", "kxad",
			"paste", "kxgame", "kxwap","m91","hiapk","qq","wandou","change","kx1","kx2","kx3","Music Adv","mm", "weixin"};
	
	/**
	 * 渠道索引
	 */
	private ArrayList<String> mChannelList = new ArrayList<String>();
	
	private Channel() {
		// getIndex returns positions in mChannels, so reordering or inserting entries shifts
		// indices; for example, "Google Play" is 2.
		mChannelList.addAll(Arrays.asList(mChannels));
	}
	/**
	 * 单例模式
	 * @return instance
	 */
	synchronized public static Channel getInstance(){
		if(null == mInstance){
			mInstance = new Channel();
		}
		return mInstance;
	}
	
	
	/**
	 * 获取应用当前所在渠道 
	 * 
	 * @return 渠道名称
	 */
	public String channel() {
		// The lookup runs again on each call while mChannel is empty, for example when the key was
		// absent or the lookup threw.
		if(TextUtils.isEmpty(mChannel)){
			Context ctx = CGApplication.INSTANCE;
			PackageManager pm = ctx.getPackageManager();
			try {
				ApplicationInfo appInfo;
				appInfo = pm.getApplicationInfo(ctx.getPackageName(),
						PackageManager.GET_META_DATA);
				mChannel = appInfo.metaData.getString("UMENG_CHANNEL");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Never returns null; a failed lookup yields "".
		return mChannel == null ? "" : mChannel;
	}
	
	/**
	 * 获取渠道索引
	 * 
	 * @param channel 渠道名称
	 * @return 渠道索引
	 */
	public int getIndex(String channel){
		int index = -1;
		if(null != mChannelList && mChannelList.size() > 0 ){
			// An unknown or null name gives -1.
			index = mChannelList.contains(channel) ? mChannelList.indexOf(channel) : -1;
		}
		return index;
	}
	
	public Boolean isCommonChannel(){
		String channel = channel();
		// Only goapk, m360 and mm count as not common; any other value, including "", is common.
		if(channel.equals("goapk") || channel.equals("m360") || channel.equals("mm")){
			return false;
		}
		return true;
	}
}
