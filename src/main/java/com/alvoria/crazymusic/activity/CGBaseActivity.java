/*
 * Base activity for the app's screens. It builds a SinaWeiBo helper for each instance and can
 * render any view into a new bitmap.
 */
package com.alvoria.crazymusic.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.alvoria.crazymusic.sns.SinaWeiBo;
import com.alvoria.sdk.base.KXFragmentActivity;

public class CGBaseActivity extends KXFragmentActivity {
	public SinaWeiBo mSina;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate, so mSina stays null until onCreate has run.
		mSina = new SinaWeiBo(this);
	}

	/**
	 * 截取view当前显示的内容
	 */
	protected Bitmap getBitmapOfView(View view) {
		// The bitmap takes the view's current size, so the view must already be laid out; a zero
		// width or height makes createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
