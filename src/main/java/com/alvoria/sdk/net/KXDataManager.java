/*
 * Creates each category's data object by reflection on its first lookup and returns the same
 * object afterwards.
 */
package com.alvoria.sdk.net;

import java.util.HashMap;

/**
 * Makes and keeps one data object per category: the class packageName + "." + category.
 */
public class KXDataManager {
	private static KXDataManager INSTANCE;
	private String mPackageName;
	private HashMap<String, KXBaseData> mDatas = new HashMap<String, KXBaseData>();

	public synchronized static KXDataManager getInstance() {
		if (INSTANCE == null)
			INSTANCE = new KXDataManager();
		return INSTANCE;
	}

	public void initialize(String packageName) {
		mPackageName = packageName;
	}

	public synchronized KXBaseData getDataForCategory(String category) {
		KXBaseData data = mDatas.get(category);
		if (data == null) {
			try {
				// Package com.example.data with category CGDataAccount loads
				// com.example.data.CGDataAccount. Without initialize the name starts with "null.",
				// the lookup fails, and the error is rethrown unchecked.
				data = (KXBaseData) Class.forName(mPackageName + "." + category)
						.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			mDatas.put(category, data);
		}
		return data;
	}
}
