package com.renrerio.offers.wall;

import android.content.Context;
import android.content.Intent;

import com.renrerio.AdBrowser;
import com.renrerio.dialog.PopupDialog;
import com.renrerio.offers.OffersWallDialogListener;
import com.renrerio.offers.action.ActionHandlerFactory;
import com.renrerio.offers.keys.ConfigKeys;
import com.renrerio.webcache.BrowserParams;
import com.renrerio.webcache.PopupParams;

/**
 * Opens the offers wall, either in AdBrowser or in a popup dialog.
 */
public class OffersWallLauncher {
	
	/**
	 * Creates the Intent that opens the offers wall in AdBrowser.
	 * @param context
	 * @param flag intent flags
	 * @return the Intent, or null on failure
	 */
	public static Intent createBrowserIntent(Context context,int flag){
		Intent intent = null;
		try{	
			intent = new Intent(context, AdBrowser.class);
			
			BrowserParams params = new BrowserParams(3, 405);
			params.setUrl(ConfigKeys.loadFirstPart()+"?type=1");
			params.setLoadMode(1);
			params.setHandlerFactory(new ActionHandlerFactory());
			
			intent.putExtra("", params);
			if(flag != 0) intent.addFlags(flag);
			
		}catch(Throwable e){
			intent = null;
		}
		
		return intent;
	}

	private static PopupParams createWallParams(){
		PopupParams	params = null;
		try{
			params = new PopupParams(3, 405);
			params.setDisplayMode(1);
			params.setUrl(ConfigKeys.loadFirstPart()+"?type=32");
			params.setLoadMode(1);
			params.setHandlerFactory(new ActionHandlerFactory());
		}catch(Throwable e){
			params = null;
		}
		return params;
	}
	
	/**
	 * Shows the offers wall dialog sized relative to the screen.
	 * @param context
	 * @param distx width ratio, 0~1.0
	 * @param disty height ratio, 0~1.0
	 * @param listener dialog listener
	 * @return false if the dialog could not be shown
	 */
	public static boolean showWallByRatio(Context context,double distx,double disty,OffersWallDialogListener listener){
		boolean ret = false;
		try{
			PopupParams params = createWallParams();
			if(params == null) return false;
			params.setWidthRatio(distx);
			params.setHeightRatio(disty);
			
			final PopupDialog dialog = PopupDialog.create(context, params);
			dialog.setDialogListener(listener);
			dialog.show();
			ret = true;
		}catch(Throwable e){}
		return ret;
	}
	
	/**
	 * Shows the offers wall dialog with a size in pixels.
	 * @param context
	 * @param width width in pixels
	 * @param height height in pixels
	 * @param listener dialog listener
	 * @return false if the dialog could not be shown
	 */
	public static boolean showWallAtPixels(Context context,int width , int height ,OffersWallDialogListener listener){
		boolean ret = false;
		try{
			PopupParams params = createWallParams();
			if(params == null) return false;
			params.setWidthPixels(width);
			params.setHeightPixels(height);
			
			final PopupDialog dialog = PopupDialog.create(context, params);
			dialog.setDialogListener(listener);
			dialog.show();
			ret = true;
		}catch(Throwable e){}
		return ret;
	}	
	
	/**
	 * Shows the offers wall dialog with the default size.
	 * @param context
	 * @param listener dialog listener
	 * @return false if the dialog could not be shown
	 */
	public static boolean showWallDefault(Context context,	OffersWallDialogListener listener){
		boolean ret = false;
		try{		
			PopupParams params = createWallParams();
			if(params == null) return false;
			params.setWidthRatio(0.95);
			params.setHeightRatio(0.9);
			
			final PopupDialog dialog = PopupDialog.create(context, params);
			dialog.setDialogListener(listener);
			dialog.show();
			ret = true;
		}catch(Throwable e){}
		return ret;
	}
}
