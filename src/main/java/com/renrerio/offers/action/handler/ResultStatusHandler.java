/*
 * Maps the outcome of the current action, read from the ActionContext, to a reply code for the
 * page. Success gives code 0, Exception gives code 3 and every other result gives code 4; if
 * reading or building throws, the reply is null.
 */
package com.renrerio.offers.action.handler;

import com.renrerio.util.json.JsonUtil;
import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.ActionResult;
import com.renrerio.webcache.jsapi.ArgsHandler;

import org.json.JSONObject;

/**
 * Replies with a code that reflects the result of the current action.
 */
public final class ResultStatusHandler extends ArgsHandler {
		
	public ResultStatusHandler() {
		super();
	}

	@Override
	protected JSONObject handleParams(ActionContext context,ActionCallback callback, JSONObject args) {
		try{
			int type = JsonUtil.getInt(args, "", -999);
		}catch(Throwable e){}
		
		JSONObject json = null;
		try{
			// If getResult returns null, switching on it throws, and the catch makes the reply
			// null.
			ActionResult result = context.getResult(0);
			switch (result) {
			case Success:
				json = codeObject(0);
				break;
			case Exception:
				json = codeObject(3);
				break;
			default:
				json = codeObject(4);
				break;
			}
		}catch(Throwable e){
			json = null;
		}
		
		return json;
	}

}
