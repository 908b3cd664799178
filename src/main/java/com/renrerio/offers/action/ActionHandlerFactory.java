package com.renrerio.offers.action;

import com.renrerio.offers.action.handler.AdAvailabilityHandler;
import com.renrerio.offers.action.handler.CacheUpdateHandler;
import com.renrerio.offers.action.handler.ResultStatusHandler;
import com.renrerio.webcache.JsHandlerFactory;
import com.renrerio.webcache.jsapi.ArgsHandler;
import com.renrerio.webcache.jsapi.JsHandler;

/**
 * Creates the js handlers used by the offers pages.
 */
public class ActionHandlerFactory extends JsHandlerFactory{
	/**
	 * Creates the js handler for the given action and handler type.
	 * @param actionid js action id
	 * @return the handler, or null if none matches
	 */
	@Override
	public JsHandler createHandler(int actionid,int type) {
		ArgsHandler handler = null;
		if(!isSupportedType(actionid)) return handler;
		
		switch (type) {
		case 0:
			handler = new CacheUpdateHandler();
			break;
		case 1:
			handler = new ResultStatusHandler();
			break;
		case 3:
			handler = new AdAvailabilityHandler();
			break;
		}
		
		return handler;
	}

	@Override
	public boolean isSupportedType(int actionid) {
		switch (actionid) {
		case 102:
			return true;
		}
		return false;
	}

}
