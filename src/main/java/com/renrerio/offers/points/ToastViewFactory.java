/*
 * Builds a custom toast view for a message and shows it through CustomToast. createToastView puts
 * a centered TextView inside a RelativeLayout with a black background, which is replaced by a
 * nine-patch drawable when NinePatchBackgroundProvider supplies one. showToast passes the built
 * view and the duration to CustomToast.make.
 */
package com.renrerio.offers.points;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrerio.offers.resource.NinePatchBackgroundProvider;
import com.renrerio.util.system.ScreenMetrics;
import com.renrerio.widget.CustomToast;

/**
 * Builds and shows the toast for earned points.
 */
public class ToastViewFactory {
	
	private static View createToastView(Context context,String msg,int maxWidth) {
		RelativeLayout layout = null;
		try{
			layout = new RelativeLayout(context);
			// -2 is WRAP_CONTENT for both width and height, so the text view takes only the size
			// its content needs.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);

			TextView textview = new TextView(context);
			ScreenMetrics dm = ScreenMetrics.getInstance(context);

			
			// Black is set first so the toast still has a dark background if the nine-patch is
			// null or its creation throws.
			layout.setBackgroundColor(Color.BLACK);
			try{
				NinePatchDrawable drawable = new NinePatchBackgroundProvider().createDrawable(context);
				if(drawable != null) layout.setBackgroundDrawable( drawable );
			}catch(Throwable e){
			}
			
			textview.setTextColor(Color.parseColor(""));
			// The shadow radius is 1 dp converted to pixels, offset one pixel right and one pixel
			// down.
			textview.setShadowLayer(dm.toPixels(1.0F), 1, 1, Color.BLACK);
			textview.setText(msg);
			textview.setTextSize(16);
			int adjust = 10;
			textview.setGravity(Gravity.CENTER);		
			// The 10 dp padding is converted to pixels by dpToPx and applied to all four sides.
			adjust = dm.dpToPx(adjust);
			textview.setPadding(adjust, adjust, adjust, adjust);
			// A fixed width makes longer messages wrap inside it; a width of 0 or less leaves the
			// text at wrap content.
			if(maxWidth > 0)
				textview.setWidth(maxWidth);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(textview , params );			
			
		}catch(Throwable e){
			// Any failure while building yields a null view.
			layout = null;
		}
		return layout;

	}
	
	/**
	 * Shows a toast with the given message.
	 * @param context
	 * @param msg
	 * @param duration
	 * @param maxwidth width of the text in pixels, ignored when 0 or less
	 */
	public static void showToast(Context context,String msg,int duration,int maxwidth){
		try{
			if(msg == null) return;
			
			View view = null;
			
			view = createToastView(context , msg , maxwidth);
	
			CustomToast toast = CustomToast.make(context,view,duration);
			toast.show();
			
		}catch(Throwable e){}
	}
}
