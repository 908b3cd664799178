/*
 * Answers a page's question of whether an ad can be shown now by asking the host listener, when it
 * implements AdStatusProvider. handleParams replies with codeObject(4) when no such provider is
 * attached, or codeObject(0) with a nested object holding 1 or 0. Any failure gives a null reply.
 */
package com.renrerio.offers.action.handler;

import com.renrerio.offers.status.AdStatusProvider;
import com.renrerio.util.json.JsonUtil;
import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.jsapi.ArgsHandler;

import org.json.JSONObject;

/**
 * Replies whether an ad can be shown right now.
 */
public final class AdAvailabilityHandler extends ArgsHandler {
		
	public AdAvailabilityHandler() {
		super();
	}

	@Override
	protected JSONObject handleParams(ActionContext context,ActionCallback callback, JSONObject args) {
		try{
			int type = JsonUtil.getInt(args, "", -999);
		}catch(Throwable e){}
		
		JSONObject json = null;
		try{
			// A missing listener and a listener of the wrong type both give code 4, so the page
			// cannot tell them apart.
			if(hostListener == null){
				json = codeObject(4);
				
			} else if(!(hostListener instanceof AdStatusProvider)){
				json = codeObject(4);
				
			} else {
				// The boolean is sent as the number 1 or 0 rather than true or false.
				int available = ((AdStatusProvider) hostListener).canShowAdNow()?1:0;
				
				json = codeObject(0);
				JSONObject value = new JSONObject();
				value.put("", available);
				json.put("", value);
			}
		}catch(Throwable e){
			json = null;
		}
		
		return json;
	}

}
