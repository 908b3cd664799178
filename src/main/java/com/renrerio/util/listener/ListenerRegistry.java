/*
 * A thread-safe list of listeners in insertion order. A listener equal to one already present is
 * skipped.
 */
package com.renrerio.util.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps registered listeners.
 */
public class ListenerRegistry {

	private final List<Object> listeners = new ArrayList<Object>();

	public synchronized void addListener(Object listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** A copy of the listeners. */
	protected synchronized List getListeners() {
		// The list is copied under the lock, so callers can iterate over the copy while other
		// threads add listeners.
		return new ArrayList<Object>(listeners);
	}
}
