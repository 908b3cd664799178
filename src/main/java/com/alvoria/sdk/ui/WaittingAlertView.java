/*
 * Builds its layout in code: a horizontal row holding a spinner and a text view, padded by 16 dp,
 * shown without a title and not cancellable.
 */
package com.alvoria.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal dialog with a spinner and a line of text.
 */
public class WaittingAlertView extends Dialog {
	private TextView mText;

	public WaittingAlertView(Context context) {
		super(context);
		// Must come before setContentView, or the window rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Converts 16 dp to pixels, so density 2.0 gives 32.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		mText = new TextView(context);
		mText.setPadding(pad, 0, 0, 0);
		layout.addView(mText);
		setContentView(layout);
		// The back key does not close the dialog, so the caller has to dismiss it.
		setCancelable(false);
	}

	public static WaittingAlertView createWaittingAlertView(Context context) {
		// Same as calling the constructor.
		return new WaittingAlertView(context);
	}

	public void setLoadingText(String text) {
		mText.setText(text);
	}
}
