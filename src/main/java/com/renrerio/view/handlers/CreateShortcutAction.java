/*
 * Builds a ShortcutInfo from request parameters and hands its creation to the callback's UI-thread
 * runner through a ShortcutTask. The url is required, the name falls back to a fixed default, and
 * an optional action object supplies action name and data. The code returned reflects only the
 * boolean from js_SDK_Handler_RunOnUIThread; the task's own outcome is not fed back.
 */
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

			// The host context is needed both for the creation check and by the task itself, so
			// code 3 is returned without it.
			final Context hostContext = context.getContext();
			if (null == hostContext) {
				ret = codeObject(3);
				return ret;
			}

			final String url = JsonUtil.getString(params, "a", null);
			if (null == url) {
				ret = codeObject(2);
				return ret;
			}

			final String iconUrl = JsonUtil.getString(params, "b", null);
			// When no name is given under "c", this fixed default label is used.
			final String name = JsonUtil.getString(params, "c", "网页快捷方式");

			String actionName = null;
			String actionData = null;

			// The action object is parsed in its own try, so a bad action leaves both action
			// fields null but still lets the shortcut be built.
			try {
				final JSONObject action = JsonUtil.getJSONObject(params, "d", null);
				if (null != action) {
					actionName = JsonUtil.getString(action, "a", null);
					// Action data is read only when an action name exists, so data never appears
					// without a name.
					if (null != actionName) {
						actionData = JsonUtil.getString(action, "b", null);
					}
				}
			} catch (Throwable ex) {
			}

			final String description = JsonUtil.getString(params, "e", null);
			final String tag = JsonUtil.getString(params, "f", null);

			final ShortcutInfo shortCut = new ShortcutInfo();
			shortCut.setDescription(description);
			shortCut.setActionName(actionName);
			shortCut.setActionData(actionData);
			shortCut.setIconUrl(iconUrl);
			shortCut.setName(name);
			shortCut.setUrl(url);
			shortCut.setTag(tag);

			// 不满足创建条件时不创建快捷方式，也不返回结果
			if (!AppInstallUtil.canCreateShortcut(hostContext)) {
				// ret is still null at this point, so the caller gets no code object at all.
				return ret;
			}

			// The shortcut info built above is passed along; actual creation happens in
			// ShortcutTask.run.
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
