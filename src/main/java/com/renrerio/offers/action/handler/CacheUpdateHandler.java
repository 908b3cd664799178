/*
 * Lets a web page subscribe to balance changes and get the current balance at once. handleParams
 * first registers two strings from the args with the shared WebPointsCallback, then replies with
 * code 0 and the balance read from PointsStorage. A failed registration is ignored, so the balance
 * reply is still built, while a failure building the reply returns null.
 */
package com.renrerio.offers.action.handler;

import com.renrerio.offers.points.PointsStorage;
import com.renrerio.offers.points.WebPointsCallback;
import com.renrerio.util.json.JsonUtil;
import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.jsapi.ArgsHandler;

import org.json.JSONObject;

/**
 * Registers a page callback for balance changes and replies with the current balance.
 */
public final class CacheUpdateHandler extends ArgsHandler {
		
	public CacheUpdateHandler() {
		super();
	}
	
	@Override
	protected JSONObject handleParams(ActionContext context,ActionCallback callback, JSONObject args) {
		try{
			String action = JsonUtil.getString(args, "", null);
			String method = JsonUtil.getString(args, "", null);
			
			// WebPointsCallback checks the second argument as a JavaScript function name, and a
			// null in either value makes the call do nothing.
			WebPointsCallback.sharedInstance().addCallback(method, action);
		}catch(Throwable e){}
		
		JSONObject json = null;
		try{
			json = codeObject(0);
			JSONObject value = new JSONObject();
			value.put("", PointsStorage.sharedInstance(context.getContext()).currentBalance());
			json.put("", value);
		}catch(Throwable e){
			json = null;
		}
		
		return json;
	}

}
