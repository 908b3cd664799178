/*
 * Coin shop fragment. It appends one button per entry of pay_item_array, and each button passes
 * its array index to PayManager.pay. As a web view URL hook, it closes the top fragment and calls
 * CGApplication's pay check when a paycheck path is loaded.
 */
package com.alvoria.crazymusic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alvoria.crazymusic.R;
import com.alvoria.crazymusic.activity.CGApplication;
import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.crazymusic.pay.PayManager;
import com.alvoria.sdk.base.KXFragment;
import com.alvoria.sdk.ui.SimpleButton;

/**
 * 金币商店：每个价格一个按钮。也是支付网关页面的链接代理，
 * 网关跳回 /iap/paycheck/ 时关闭页面并查询到账。
 */
public class PayFragment extends KXFragment implements WebViewFragement.IWebView {
	public static PayFragment INSTANCE;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_pay;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout root must be a ViewGroup, because the buttons are added to it directly.
		ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		// This static holds the most recently created instance.
		INSTANCE = this;
		String[] items = getResources().getStringArray(R.array.pay_item_array);
		for (int i = 0; i < items.length; i++) {
			// The loop index is copied for the listener, so the third string sends id 2 and the
			// ids follow the array order.
			final int id = i;
			SimpleButton item = new SimpleButton(getActivity());
			item.setText(items[i]);
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CGGlobalVars.getInstance().playSound(3, 0);
					PayManager.getInstance(getContext()).pay(id);
				}
			});
			view.addView(item);
		}
		return view;
	}

	@Override
	public boolean shouldOverrideUrl(WebViewFragement fragment, WebView view, String url) {
		// The path may appear anywhere in the URL.
		if (url.contains("/iap/paycheck/")) {
			// This pops from the web view fragment's activity stack, which must hold at least one
			// pushed fragment.
			fragment.getContext().popTopFragment();
			CGApplication.INSTANCE.payCheck();
			return true;
		}
		return false;
	}
}
