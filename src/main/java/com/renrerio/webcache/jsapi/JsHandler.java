/*
 * The base class for page-call handlers. handle calls the subclass's result and turns the
 * JSONObject into text, or into null for no reply. Subclasses choose how args are read. bridge and
 * hostListener are public fields that the host fills in.
 */
package com.renrerio.webcache.jsapi;

import com.renrerio.core.ui.web.WebBridge;
import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面JS调用的处理器基类。
 */
public abstract class JsHandler {

	/** 页面宿主设置的桥接对象 */
	public WebBridge bridge;

	/** 页面宿主设置的监听对象 */
	public Object hostListener;

	/**
	 * 页面宿主的入口：以页面的JSON参数文本执行，返回结果的JSON文本，无结果时为null。
	 */
	public String handle(ActionContext ctx, ActionCallback callback, String args) {
		JSONObject result = result(ctx, callback, args);
		return result == null ? null : result.toString();
	}

	protected abstract JSONObject result(ActionContext ctx,
			ActionCallback callback, String args);

	/**
	 * Putting an int cannot fail, so the empty catch exists only to satisfy the checked exception.
	 * For example, codeObject(2) gives {"code":2}.
	 */
	protected JSONObject codeObject(int code) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("code", code);
		} catch (JSONException e) {
		}
		return obj;
	}
}
