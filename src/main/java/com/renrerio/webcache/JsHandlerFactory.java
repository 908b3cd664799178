/*
 * Subclasses decide which action numbers are supported and build a handler for each action and
 * type.
 */
package com.renrerio.webcache;

import com.renrerio.webcache.jsapi.JsHandler;

/**
 * 按动作号与类型给页面宿主创建处理器。
 */
public abstract class JsHandlerFactory {

	public abstract JsHandler createHandler(int actionid, int type);

	public abstract boolean isSupportedType(int actionid);
}
