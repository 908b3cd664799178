/*
 * Keeps the current question index in preferences rather than in a field, so each read returns the
 * last committed value and the value outlives the process.
 */
package com.alvoria.crazymusic.subject;

import com.alvoria.sdk.utils.PreferenceUtils;

/**
 * 题库管理器：记录当前答到第几题
 */
public class CGSubjectManager {
	private static final String CUR_INDEX_KEY = "cg_cur_subject_index";
	private static CGSubjectManager mInstance;

	public synchronized static CGSubjectManager getInstance() {
		if (mInstance == null) {
			mInstance = new CGSubjectManager();
		}
		return mInstance;
	}

	public int currentIndex() {
		// Zero-based and 0 when never stored; CGPlayActivity adds one for display.
		return PreferenceUtils.getPreferences().getInt(CUR_INDEX_KEY, 0);
	}

	public void reset() {
		PreferenceUtils.getEditor().putInt(CUR_INDEX_KEY, 0).commit();
	}
}
