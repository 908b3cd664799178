/*
 * Process-wide state behind a lazy singleton: the current user JSON, the coin and progress config,
 * and a tone player gated by the sound setting. The constructor reads the data manager, so
 * KXDataManager.initialize must have run before the first getInstance, or the category class
 * lookup fails.
 */
package com.alvoria.crazymusic.common;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.provider.Settings;

import com.alvoria.crazymusic.activity.CGApplication;
import com.alvoria.sdk.net.KXDataManager;
import com.alvoria.sdk.utils.KXJson;
import com.alvoria.sdk.utils.PreferenceUtils;

/**
 * 全局变量：当前用户、金币配置和声音开关
 */
public class CGGlobalVars {
	private static final String SOUND_ON_KEY = "cg_sound_on";
	/**
	 * playSound indexes this table modulo its length, so any non-negative sound number maps to one
	 * of these four tones.
	 */
	private static final int[] SOUND_TONES = { ToneGenerator.TONE_PROP_BEEP,
			ToneGenerator.TONE_PROP_ACK, ToneGenerator.TONE_PROP_NACK,
			ToneGenerator.TONE_PROP_BEEP2 };

	private static CGGlobalVars mInstance;
	private KXJson mUser;
	private UserConfig mUserConfig;
	private ToneGenerator mToneGenerator;

	public synchronized static CGGlobalVars getInstance() {
		if (mInstance == null) {
			mInstance = new CGGlobalVars();
		}
		return mInstance;
	}

	private CGGlobalVars() {
		mUserConfig = new UserConfig();
		// The last cached account, if any, is restored here, so uid can answer before any new user
		// is set.
		initUserWithCache();
	}

	public String uid() {
		// Null when no user has been set or restored.
		return mUser == null ? null : mUser.getStringForKey("uid");
	}

	public String UDID() {
		return Settings.Secure.getString(CGApplication.INSTANCE.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public void setUser(KXJson user) {
		mUser = user;
	}

	/**
	 * 以上次从服务器取得并缓存的账号作为当前用户，没有时返回null
	 */
	public KXJson initUserWithCache() {
		KXJson account = KXDataManager.getInstance().getDataForCategory("CGDataAccount")
				.getKXJsonObjectForDataId(DataIdType.UserAccount.getValue());
		// An empty cached object counts as no account; mUser then keeps its old value and null is
		// returned.
		if (account.count() > 0) {
			mUser = account;
			return account;
		}
		return null;
	}

	public UserConfig userConfig() {
		return mUserConfig;
	}

	public Boolean soundOn() {
		// Defaults to on when the key was never written.
		return PreferenceUtils.getPreferences().getBoolean(SOUND_ON_KEY, true);
	}

	public void setSoundOn(Boolean on) {
		PreferenceUtils.getEditor().putBoolean(SOUND_ON_KEY, on).commit();
	}

	/**
	 * 声音打开时播放音效
	 * @param sound 音效序号
	 * @param loop 重复次数
	 */
	public void playSound(int sound, int loop) {
		if (!soundOn()) {
			return;
		}
		if (mToneGenerator == null) {
			// The generator is built lazily on the music stream at volume 80 of 100 and reused
			// until release.
			mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
		}
		// Duration is 150 ms per play, so loop 2 gives 450 ms. A negative sound number makes the
		// modulo negative and the array index throws.
		mToneGenerator.startTone(SOUND_TONES[sound % SOUND_TONES.length], 150 * (loop + 1));
	}

	public void release() {
		if (mToneGenerator != null) {
			mToneGenerator.release();
			// Clearing the field lets the next playSound build a new generator.
			mToneGenerator = null;
		}
	}

	/**
	 * 金币和答题进度，保存在本地
	 */
	public static class UserConfig {
		private static final String COIN_KEY = "cg_coin";
		private static final String ANS_COUNT_KEY = "cg_ans_count";
		private static final String COMPLETED_KEY = "cg_game_completed";
		private static final int DEFAULT_COIN = 100;

		/**
		 * Loaded from preferences once at construction, default 100, and kept in step with the
		 * stored value by resetCoin.
		 */
		public int coin;

		private UserConfig() {
			coin = PreferenceUtils.getPreferences().getInt(COIN_KEY, DEFAULT_COIN);
		}

		public int ansCount() {
			return PreferenceUtils.getPreferences().getInt(ANS_COUNT_KEY, 0);
		}

		public void operateCoin(int count) {
			// count is a delta and may be negative to spend: 100 coins with -30 stores 70.
			resetCoin(coin + count);
		}

		public void resetCoin(int value) {
			coin = value;
			// commit writes synchronously, so the stored value matches the field when this
			// returns.
			PreferenceUtils.getEditor().putInt(COIN_KEY, coin).commit();
		}

		public void setGameCompleted() {
			PreferenceUtils.getEditor().putBoolean(COMPLETED_KEY, true).commit();
		}

		/**
		 * 重新开始：金币和答题数回到初始值
		 */
		public void reset() {
			PreferenceUtils.getEditor().putInt(ANS_COUNT_KEY, 0).commit();
			// Going through resetCoin updates both the field and the stored value.
			resetCoin(DEFAULT_COIN);
		}
	}
}
