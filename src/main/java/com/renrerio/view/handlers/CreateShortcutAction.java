package com.renrerio.view.handlers;

import android.content.Context;

import com.renrerio.util.app.AppInstallUtil;
import com.renrerio.util.json.JsonUtil;
import com.renrerio.webcache.ActionCallback;
import com.renrerio.webcache.ActionContext;
import com.renrerio.webcache.jsapi.ArgsHandler;
import com.renrerio.webcache.shortcut.model.ShortcutInfo;

import org.json.JSONObject;

public final class CreateShortcutAction extends ArgsHandler {
	@Override
	protected JSONObject handleParams(final ActionContext context, final ActionCallback callback, final JSONObject params) {
		JSONObject ret = null;

		try {
			if (null == context) {
				ret = codeObject(3);
				return ret;
			}

			final Context hostContext = context.getContext();
			if (null == hostContext) {
				ret = codeObject(3);
				return ret;
			}

			final String a = JsonUtil.getString(params, "a", (String) null);
			if (null == a) {
				ret = codeObject(2);
				return ret;
			}

			final String b = JsonUtil.getString(params, "b", (String) null);
			final String c = JsonUtil.getString(params, "c", "网页快捷方式");

			String da = null;
			String db = null;

			try {
				final JSONObject d = JsonUtil.getJSONObject(params, "d", (JSONObject) null);
				if (null != d) {
					da = JsonUtil.getString(d, "a", (String) null);
					if (null != da) {
						db = JsonUtil.getString(d, "b", (String) null);
					}
				}
			} catch (Throwable ex) {
			}

			final String e = JsonUtil.getString(params, "e", (String) null);
			final String f = JsonUtil.getString(params, "f", (String) null);

			final ShortcutInfo shortCut = new ShortcutInfo();
			shortCut.setDescription(e);
			shortCut.setActionName(da);
			shortCut.setActionData(db);
			shortCut.setIconUrl(b);
			shortCut.setName(c);
			shortCut.setUrl(a);
			shortCut.setTag(f);

			// 不满足创建条件时不创建快捷方式，也不返回结果
			if (!AppInstallUtil.canCreateShortcut(hostContext)) {
				return ret;
			}

			final boolean createRet = callback.js_SDK_Handler_RunOnUIThread(new ShortcutTask(this, hostContext, shortCut));
			
			if(createRet){
				ret = codeObject(0);
			}
			else{
				ret = codeObject(3);
			}

		} catch (Throwable ex) {
		}

		return ret;
	}
}
