/*
 * Reports used memory as an integer percentage of total, computed fresh from
 * AdStrategy.getMemoryInfo on each getValue call.
 */
package com.lemon.sweetcandy.infoarea;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lemon.sweetcandy.StringIds;
import com.lemon.sweetcandy.util.AdStrategy;
import com.lemon.sweetcandy.util.DebugLog;

public class MemoryInfoItem extends InfoItem {

	public MemoryInfoItem(Context context) {
		super(context);
	}

	@Override
	public void onClick() {
	}

	@Override
	public int getValue() {
		int percent = 0;
		// The array is read as free size at index 0 and total size at index 1.
		int[] datas = AdStrategy.getMemoryInfo();
		int freeSize = datas[0];
		int totalSize = datas[1];
		int usedSize = 0;
		// A zero total returns 0 and avoids dividing by zero; e.g. free 1024, total 4096 gives
		// used 3072 and 3072*100/4096 = 75, with integer division truncating any fraction.
		if (totalSize != 0) {
			usedSize = totalSize - freeSize;
			percent = usedSize * 100 / totalSize;
			if (DebugLog.enabled) {
				DebugLog.log("InfoArea", "UsedMemory:" + usedSize / 1024.0f + " TotalMemory:"
						+ totalSize / 1024.0F + " Percent:" + percent);
			}
		}
		return percent;
	}

	@Override
	public String getTitle() {
		return context.getResources().getString(StringIds.info_aree_memory_title);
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
		return "lsiam";
	}
}
