/*
 * Logs each upload callback and passes its outcome on as an empty message, so the result is
 * handled on the handler's thread.
 */
package com.alvoria.crazymusic.sns;

import android.os.Handler;
import android.util.Log;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * 微博上传图片的结果，handler不为空时发送结果消息（0成功，1失败）
 */
public class SinaUploadListener implements RequestListener {
	private static final String TAG = "SinaUploadListener";
	private Handler mHandler;

	public SinaUploadListener(Handler handler) {
		mHandler = handler;
	}

	public void onComplete(String response) {
		Log.d(TAG, "upload complete: " + response);
		send(0);
	}

	public void onIOException(IOException e) {
		Log.w(TAG, "upload failed", e);
		send(1);
	}

	public void onError(WeiboException e) {
		Log.w(TAG, "upload failed", e);
		send(1);
	}

	private void send(int what) {
		if (mHandler != null) {
			// An empty message carries only what, so the receiver learns success or failure but
			// not the response or the exception.
			mHandler.sendEmptyMessage(what);
		}
	}
}
