/*
 * Returns the string the action context holds for the key in param field a, placed under d with
 * code 0. A missing key gives code 2, a missing ctx gives code 3, and a thrown error makes the
 * method return null.
 */
package com.renrerio.system.handlers;

import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.jsapi.ArgsHandler;
import com.renrerio.util.json.JsonUtil;

import org.json.JSONObject;

/**
 * 返回某一字符串值。
 */
public final class ReadValue extends ArgsHandler {

	@Override
	protected JSONObject handleParams(ActionContext ctx,
			ActionCallback callback, JSONObject param) {
		JSONObject resultObj = null;
		try {
			// 验证环境
			if (ctx == null) {
				resultObj = codeObject(3);
				return resultObj;
			}
			// 验证参数
			String key = JsonUtil.getString(param, "a", null);
			if (key == null) {
				resultObj = codeObject(2);
				return resultObj;
			}

			// 页面获取到key对应的值
			String value = ctx.getString(key, JsonUtil.getString(param, "b",""));
			
			if (value == null) {
				resultObj = codeObject(3);
			} else {
				resultObj = codeObject(0);
				resultObj.put("d", value);
			}
		} catch (Throwable e) {
			resultObj = null;
		}
		return resultObj;
	}

}
