/*
 * Builds an AppInfo from param fields a to d (id, key, secret and token) and lets
 * AppInfo.isComplete reject incomplete data with code 2. It then calls ctx.request and returns the
 * response string under d with code 0. A missing id gives code 2, a null ctx or null response
 * gives code 3, and a thrown error makes the method return null.
 */
package com.renrerio.system.handlers;

import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.AppInfo;
import com.renrerio.webcache.jsapi.ArgsHandler;
import com.renrerio.util.json.JsonUtil;

import org.json.JSONObject;

/**
 * 以应用信息发起请求，并返回结果字符串。
 */
public final class SendRequest extends ArgsHandler {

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
			// 应用ID必须有效
			String appId = JsonUtil.getString(param, "a", null);
			if (appId == null) {
				resultObj = codeObject(2);
				return resultObj;
			}

			// 缺省时为空字符串
			String appKey = JsonUtil.getString(param, "b", "");
			// Only the key gets an empty default. The secret and token stay null when absent,
			// which leaves isComplete to judge them.
			String appSkey = JsonUtil.getString(param, "c", null);
			String appToken = JsonUtil.getString(param, "d", null);

			AppInfo appInfo = new AppInfo();
			appInfo.setAppId(appId);
			appInfo.setAppKey(appKey);
			appInfo.setAppSecret(appSkey);
			appInfo.setToken(appToken);

			// 若JS侧提交的数据错误，则返回
			if (!appInfo.isComplete()) {
				resultObj = codeObject(2);
				return resultObj;
			}

			String content = ctx.request(appInfo);
			if (content == null) {
				resultObj = codeObject(3);
				return resultObj;
			}
			resultObj = codeObject(0);
			resultObj.put("d", content);
		} catch (Throwable e) {
			resultObj = null;
		}
		return resultObj;
	}

}
