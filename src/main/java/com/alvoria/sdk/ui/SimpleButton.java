/*
 * Plain Button subclass. Its attribute constructor lets layouts declare it, as CGPlayActivity does
 * when it casts btn_coin.
 */
package com.alvoria.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SimpleButton extends Button {
	public SimpleButton(Context context) {
		super(context);
	}

	public SimpleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
