/*
 * Resolves a requested Component class to an instance using the entries map that subclasses fill.
 * getComponent looks up the ComponentEntry keyed by that class and picks a slot in its types array
 * with indexOf. It then either builds a fresh instance by reflection or, for SingletonComponent
 * keys, reuses the one cached in the matching instances slot. Unknown classes, missing entries or
 * failed construction yield null.
 */
package com.evsavel.duprivacylock.logic.registry.core.impl;

import com.evsavel.duprivacylock.logic.registry.core.api.Component;
import com.evsavel.duprivacylock.logic.registry.core.api.ComponentLocator;
import com.evsavel.duprivacylock.logic.registry.core.api.SingletonComponent;

import java.util.Map;

public abstract class AbstractComponentLocator implements ComponentLocator {
	/**
	 * A subclass must set this before any lookup, because findEntry calls get on it directly.
	 */
	protected Map<Class<?>, ComponentEntry> entries = null;
	@Override
	public Component getComponent(Class<?> cls) {
		return getComponent(cls, null);
	}
	@Override
	public Component getComponent(Class<?> cls, Class<?> type) {
		Component object = null;
		if(cls==null||!(Component.class.isAssignableFrom(cls))) {
			object = null;
			return object;
		}
		ComponentEntry entry = findEntry(cls);
			if(null==entry) {
			object = null;
			return object;
	}
		int i = indexOf(entry, type);
		if(-1 == i) {
			object = null;
			return object;
		}
		if(!(SingletonComponent.class.isAssignableFrom(cls))) {
			synchronized(AbstractComponentLocator.class) {
			try {
				object = (Component)entry.types[i].newInstance();
			} catch(Exception e) {
				e.printStackTrace();
				object = null;
			}
			return object;
		}
		}
		synchronized(AbstractComponentLocator.class) {
			if(entry.instances[i] != null) {
				object = entry.instances[i];
			} else {
		try {
			object = (Component)entry.types[i].newInstance();
			entry.instances[i] = object;
					} catch(Exception e) {
			e.printStackTrace();
		}
			}
			}
		return object;
	}
	private ComponentEntry findEntry(Class<?> cls) {
		ComponentEntry entry = null;
		ComponentEntry e = null;
		if(cls != null) {
			e = entries.get(cls);
		}
		entry = e;
		return entry;
	}
	/**
	 * A null type selects slot 0, and a non-null type must be the exact Class held in types. For
	 * example, with types {A, B}, type B gives 1, null gives 0 and C gives -1; an empty or missing
	 * types array always gives -1.
	 */
	private int indexOf(ComponentEntry entry, Class<?> type) {
		int i = 0;
		boolean found = false;
		if(entry == null || entry.types == null || entry.types.length  == 0) {
			i = -1; 
		} else if(type != null) {
			found = false;
			for(i=0; i < entry.types.length; i++) {
				if(type == entry.types[i]) {
					found = true;
					break;
				}
			}
			if(!found) {
				i = -1;
			}
		}
		return i;
	}
}
