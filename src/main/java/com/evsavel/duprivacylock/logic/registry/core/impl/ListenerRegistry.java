/*
 * Keeps a synchronized list of listeners with no duplicates, as judged by equals. snapshot copies
 * the list under the same lock, so callers can iterate over the copy while others add or remove.
 */
package com.evsavel.duprivacylock.logic.registry.core.impl;

import com.evsavel.duprivacylock.logic.registry.core.api.Listenable;

import java.util.ArrayList;
import java.util.List;

public abstract class ListenerRegistry<T> implements Listenable<T> {
   public final List<T> items = new ArrayList<T>();
	@Override
	public void add(T e) {
		synchronized(items) {
			if(!items.contains(e)) {
				items.add(e);
			}
		}
	}
	@Override
	public void remove(T e) {
		synchronized(items) {
			if(items.contains(e)) {
				items.remove(e);
			}
		}
	}
	public List<T> snapshot() {
		List<T> list = null;
		synchronized(items) {
			list = new ArrayList<T>(items);
		}
		return list;
	}
}
