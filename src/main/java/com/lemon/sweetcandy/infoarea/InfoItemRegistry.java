/*
 * Holds a process-wide singleton that lazily builds the fixed list of info items: memory, battery
 * and SD card, in that order.
 */
package com.lemon.sweetcandy.infoarea;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InfoItemRegistry {
	private Context context;
	private List<InfoItem> items = new ArrayList<InfoItem>();
	private static InfoItemRegistry instance;

	private InfoItemRegistry(Context context) {
		this.context = context;
	}

	/**
	 * Double-checked locking; only the application context is stored, whatever context the first
	 * caller passes.
	 */
	public static InfoItemRegistry getInstance(Context context) {
		if (instance == null) {
			synchronized (InfoItemRegistry.class) {
				if (instance == null) {
					instance = new InfoItemRegistry(context
							.getApplicationContext());
				}
			}
		}

		return instance;
	}
	
	public List<InfoItem> getItems(){
		synchronized (items) {
			// Items are created on the first call only; later calls return the same list object,
			// so all callers share the items and their listeners.
			if(items.isEmpty()){
				items.add(new MemoryInfoItem(context));
				items.add(new BatteryInfoItem(context));
				items.add(new SdCardInfoItem(context));
			}
			
			return items;
		}
	}

}
