package com.duapps.antivirus.base;

import android.content.Context;

/**
 * Told of package changes: reportShow on install, reportClick on removal, reportCancel on
 * replacement (see PackageChangeReceiver).
 */
public interface PackageChangeListener {
	void reportShow(Context context, String notificationId, int type);

	void reportClick(Context context, String notificationId, int type);

	void reportCancel(Context context, String notificationId, int type);
}
