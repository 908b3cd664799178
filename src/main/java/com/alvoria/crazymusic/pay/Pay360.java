/*
 * Starts a payment through the payment SDK's container activity. A response parsed with error_code
 * 0 and content.pay_status 1 calls the success handler with the price. Any other result shows the
 * buy-failed toast. setPaySuccHandler must be called before a successful payment returns.
 */
package com.alvoria.crazymusic.pay;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alvoria.crazymusic.R;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.qihoopay.sdk.protocols.IDispatcherCallback;

import org.json.JSONObject;

/**
 * 360渠道支付
 */
public class Pay360 {
	private static Pay360 mInstance;
	private Context mCtx;
	private PaySuccHandler mSuccHandler;

	public synchronized static Pay360 getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new Pay360();
		}
		// Each call replaces the context used for the intent and the toast.
		mInstance.mCtx = ctx;
		return mInstance;
	}

	public void setPaySuccHandler(PaySuccHandler handler) {
		mSuccHandler = handler;
	}

	public void pay(final int price, int num) {
		Intent intent = new Intent(mCtx, ContainerActivity.class);
		intent.putExtra("function_code", 2);
		// The amount is the price times 100 as text, so price 6 sends "600".
		intent.putExtra("amount", String.valueOf(price * 100));
		// The product name is the coin count followed by the coin word, so num 200 gives "200金币".
		intent.putExtra("product_name", num + "金币");
		Matrix.invokeActivity(mCtx, intent, new IDispatcherCallback() {
			public void onFinished(String data) {
				JSONObject json = null;
				try {
					json = new JSONObject(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				JSONObject content = json == null ? null : json.optJSONObject("content");
				// A missing error_code reads as -1 and a missing pay_status as 0, so either one
				// counts as a failure.
				if (json != null && json.optInt("error_code", -1) == 0 && content != null
						&& content.optInt("pay_status") == 1) {
					// The handler receives the price, not the coin count.
					mSuccHandler.onSucc(price);
				} else {
					Toast.makeText(mCtx, R.string.buy_fail, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void destroy() {
		// The next getInstance creates a new object with no handler set.
		mInstance = null;
	}
}
