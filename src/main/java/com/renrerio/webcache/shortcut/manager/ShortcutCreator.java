/*
 * Sends a launcher INSTALL_SHORTCUT broadcast built from a ShortcutInfo. The shortcut opens an
 * intent made from the item's action and data, falling back to ACTION_VIEW and the item's URL, and
 * it shows this app's own icon. Each getInstance call makes a new creator bound to the application
 * context.
 */
package com.renrerio.webcache.shortcut.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renrerio.webcache.shortcut.model.ShortcutInfo;

/**
 * 以桌面的安装快捷方式广播创建快捷方式，图标用本应用的图标。
 */
public class ShortcutCreator {

	private final Context context;

	private ShortcutCreator(Context context) {
		this.context = context;
	}

	public static ShortcutCreator getInstance(Context context) {
		return new ShortcutCreator(context.getApplicationContext());
	}

	public void create(ShortcutInfo item) {
		String action = item.getActionName() == null ? Intent.ACTION_VIEW
				: item.getActionName();
		// Example: with no action name and no action data but a url set, the shortcut is
		// ACTION_VIEW on that url. Uri.parse needs a non-null string, so either the action data or
		// the url must be set.
		String data = item.getActionData() == null ? item.getUrl() : item.getActionData();

		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, item.getName());
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(action, Uri.parse(data)));
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource
				.fromContext(context, context.getApplicationInfo().icon));
		context.sendBroadcast(intent);
	}
}
