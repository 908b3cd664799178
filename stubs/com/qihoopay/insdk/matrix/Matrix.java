// Stand-in for the 360 SDK (login and billing): answers unpaid unless a test calls setPaid(true).
package com.qihoopay.insdk.matrix;

import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qihoopay.sdk.protocols.IDispatcherCallback;

public class Matrix {
	private static boolean sPaid;

	public static void init(Activity activity, boolean isLandscape, IDispatcherCallback callback) {
		Log.d("Matrix", "init");
	}

	public static void destroy(Context ctx) {
		Log.d("Matrix", "destroy");
	}

	public static String getAppKey(Context ctx) {
		try {
			Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object key = meta == null ? null : meta.get("QHOPENSDK_APPKEY");
			return key == null ? "" : String.valueOf(key);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	// function_code 1 = login, 2 = pay.
	public static void invokeActivity(Context ctx, Intent intent, final IDispatcherCallback callback) {
		ctx.startActivity(intent);
		final String data;
		if (intent.getIntExtra("function_code", 0) == 1) {
			data = "{\"error_code\":0,\"content\":{\"code\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}}";
		} else if (sPaid) {
			data = "{\"error_code\":0,\"content\":{\"pay_status\":1}}";
		} else {
			data = "{\"error_code\":1,\"error_msg\":\"unpaid\"}";
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onFinished(data);
			}
		});
	}

	// Test-only: whether 360 billing reports paid.
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}
}
