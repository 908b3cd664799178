/*
 * Streams one URL into a file named update.apk and reports progress, completion or failure through
 * the listener. The file goes in the app's external files dir, or in the cache dir when that is
 * null. setDownloadParams and setListener must both run before downLoadFile, because every outcome
 * goes to mListener. installApk is a separate step and must be called with the file that
 * onComplete delivers.
 */
package com.alvoria.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an apk (blocking, call it on a worker thread) and starts its install.
 */
public class DownloadAndInstallApkUtil {

	/**
	 * Callbacks run on whatever thread calls downLoadFile, and onProcess receives a whole percent
	 * from 0 to 100.
	 */
	public interface DownloadListener {
		public void onProcess(int rate);

		public void onError(String msg, int errorCode);

		public void onComplete(File file);
	}

	private Context mContext;
	private String mUrl;
	private DownloadListener mListener;

	public DownloadAndInstallApkUtil(Context ctx) {
		mContext = ctx;
	}

	public void setDownloadParams(String url) {
		mUrl = url;
	}

	public void setListener(DownloadListener listener) {
		mListener = listener;
	}

	public void downLoadFile() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(60000);
			int status = conn.getResponseCode();
			// A status outside 2xx is passed on as the error code itself, while an IOException is
			// passed on as -1, so the sign tells the two cases apart.
			if (status < 200 || status >= 300) {
				conn.disconnect();
				mListener.onError("HTTP status " + status, status);
				return;
			}
			// getContentLength returns -1 when the length is unknown; in that case the rate stays
			// 0 for the whole download.
			long total = conn.getContentLength();
			File dir = mContext.getExternalFilesDir(null);
			if (dir == null)
				dir = mContext.getCacheDir();
			File file = new File(dir, "update.apk");
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int last = -1;
			int n;
			try {
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					// The multiplication is done in long, so large files cannot overflow int. For
					// example, 4,096,000 bytes read out of 8,192,000 gives a rate of 50.
					int rate = total > 0 ? (int) (done * 100 / total) : 0;
					// onProcess fires only when the percent changes, so it is called at most 101
					// times rather than once per 8 KB read.
					if (rate != last) {
						last = rate;
						mListener.onProcess(rate);
					}
				}
			} finally {
				// This finally block closes both streams and disconnects even if a read or write
				// throws; the exception then reaches the outer catch.
				out.close();
				in.close();
				conn.disconnect();
			}
			mListener.onComplete(file);
		} catch (IOException e) {
			// getMessage may be null, and String.valueOf turns it into the text null.
			mListener.onError(String.valueOf(e.getMessage()), -1);
		}
	}

	public void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an Activity start the installer activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
