/*
 * Forms the base of the info area entries. Subclasses supply the key, value, title, icon and click
 * behaviour, and this class keeps the listener list. Calling refresh notifies every listener on
 * the main thread.
 */
package com.lemon.sweetcandy.infoarea;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class InfoItem {
	protected Context context;
	private List<InfoItemListener> listeners = new ArrayList<InfoItemListener>();
	private Handler handler;

	public InfoItem(Context context) {
		this.context = context;
	}
	
	public abstract String getKey();

	public abstract int getValue();

	public abstract String getTitle();

	public String getSummary() {
		return null;
	}

	public abstract Drawable getIcon();

	public abstract boolean isClickable();

	public abstract void onClick();
	
	/**
	 * Items that do not override this all share priority -1.
	 */
	public int getPriority(){
		return -1;
	}

	public void refresh() {
		// On the main thread listeners are called at once; from any other thread the call is
		// posted to a main-looper Handler, created on first need.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			notifyListeners();
		} else {
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}

			handler.post(new Runnable() {
				public void run() {
					notifyListeners();
				}
			});
		}
	}

	public void addListener(InfoItemListener listener) {
		synchronized (listeners) {
			// Duplicates are ignored, so a listener gets one callback per refresh.
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
	}

	public void removeListener(InfoItemListener listener) {
		synchronized (listeners) {
			if (listeners.contains(listener))
				listeners.remove(listener);
		}
	}

	final void notifyListeners() {
		synchronized (listeners) {
			// Runs under the same lock as add and remove, so those calls wait until the
			// notification loop ends.
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onItemChanged(this);
			}
		}
	}
}
