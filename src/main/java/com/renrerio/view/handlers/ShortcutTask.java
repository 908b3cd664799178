/*
 * Runnable that creates one shortcut from a ShortcutInfo, using the ShortcutCreator obtained for
 * the given Context. Any throwable from creation is caught and dropped, so its outcome never
 * reaches the caller.
 */
package com.renrerio.view.handlers;

import android.content.Context;

import com.renrerio.webcache.shortcut.manager.ShortcutCreator;
import com.renrerio.webcache.shortcut.model.ShortcutInfo;

class ShortcutTask implements Runnable {
	ShortcutTask(final CreateShortcutAction owner, final Context context, final ShortcutInfo item) {
		this.context = context;
		this.item = item;
	}

	private final Context context;

	private final ShortcutInfo item;

	@Override
	public void run() {
		try {
			ShortcutCreator.getInstance(context).create(item);
		} catch (Throwable ex) {
		}
	}
}
