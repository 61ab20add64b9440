/*
 * Reports SD card usage as the percentage from AdStrategy.getSdCardUsagePercent, read fresh on
 * every getValue call. It has no icon, is not clickable, and does not call refresh itself.
 */
package com.lemon.sweetcandy.infoarea;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lemon.sweetcandy.StringIds;
import com.lemon.sweetcandy.util.AdStrategy;

public class SdCardInfoItem extends InfoItem {

	public SdCardInfoItem(Context context) {
		super(context);
	}

	@Override
	public void onClick() {
	}

	@Override
	public int getValue() {	
		return AdStrategy.getSdCardUsagePercent();
	}

	@Override
	public String getTitle() {
		return context.getResources().getString(StringIds.info_area_sd_card_title);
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
		return "lsias";
	}

}
