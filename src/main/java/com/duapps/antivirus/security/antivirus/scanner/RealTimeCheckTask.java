/*
 * Reports one removable warning item, with type 3 and level 3, when auto-scanning of new apps is
 * off and "real_time" is not in the ignore list; otherwise it reports an empty list. The start
 * event and the result are sent only when a listener is set and the task is not cancelled. The
 * item's texts and icons come from app resources.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.content.Context;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.security.antivirus.ignorelist.IgnoreList;

import java.util.Arrays;
import java.util.Collections;

public class RealTimeCheckTask extends BaseScanTask {

	@Override
	public void start() {
		if (listener != null && !cancelled) {
			listener.onTaskStart(this);
		}
		ScanResultItem scanResultItem = null;
		if(!AppPreferences.isAvAutoScanNewApp() && !IgnoreList.getInstance().isIgnored("real_time")) {
			scanResultItem = new ScanResultItem();
			scanResultItem.type = 3;
			scanResultItem.level = 3;
			scanResultItem.removable = true;
			Context mContext = AntivirusApp.getInstance();
			scanResultItem.title = mContext.getString(R.string.real_protect_not_open);
			scanResultItem.summary = mContext.getString(R.string.ensure_real_time_protection);
			scanResultItem.suggestion = mContext.getString(R.string.real_time_proction);
			scanResultItem.iconRes = R.drawable.antivirus_protect_item;
			scanResultItem.iconLargeRes = R.drawable.antivirus_protect_item;
		}
		

		if (listener != null && !cancelled) {
			// When no item was built, an empty list is sent rather than null.
			listener.onItemsFound(this, scanResultItem == null ? Collections.<ScanResultItem>emptyList() : Arrays.asList(scanResultItem));
			listener.onTaskFinished(this);
		}
	}

}
