/*
 * Reports the battery level as an info item fed by BatteryMonitor. It subscribes to the monitor
 * whenever one of its own listeners is added and unsubscribes on removal. It stores the level from
 * each status and calls refresh only when the level actually changed.
 */
package com.lemon.sweetcandy.infoarea;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lemon.sweetcandy.StringIds;
import com.lemon.sweetcandy.util.BatteryListener;
import com.lemon.sweetcandy.util.BatteryMonitor;
import com.lemon.sweetcandy.util.BatteryStatus;

public class BatteryInfoItem extends InfoItem implements BatteryListener{
	/**
	 * MIN_VALUE means no reading yet, so the first real status always differs and triggers a
	 * refresh.
	 */
	private int batteryLevel = Integer.MIN_VALUE;

	public BatteryInfoItem(Context context) {
		super(context);
	}

	@Override
	public void onClick() {
		
	}
	

	@Override
	public int getValue() {
		// Before any reading, or for a zero or negative level, the value reported is 0.
		return (batteryLevel > 0) ? batteryLevel : 0;
	}

	@Override
	public String getTitle() {
		return context.getResources().getString(StringIds.info_area_battery_title);
	}

	@Override
	public Drawable getIcon() {
		return null;
	}

	@Override
	public boolean isClickable() {
		return false;
	}

	@Override
	public String getKey() {
		return "lsiab";
	}
	
	@Override
	public void addListener(InfoItemListener listener) {
		super.addListener(listener);
		 BatteryMonitor.getInstance(context).addListener(this);
	}
	
	@Override
	public void removeListener(InfoItemListener listener) {
		super.removeListener(listener);
		 BatteryMonitor.getInstance(context).removeListener(this);
	}

	@Override
	public void onBatteryChanged(BatteryStatus mBatteryStatus) {
		// Null statuses are ignored; the nested if belongs to this null check.
		if(mBatteryStatus !=  null)
			if(batteryLevel !=  mBatteryStatus.level){
				batteryLevel = mBatteryStatus.level;
				refresh();
		}	
	}

}
