package com.duapps.antivirus.base;

import android.content.Context;

/**
 * Records when a notification, identified by id and type, is shown, clicked or cancelled.
 */
public interface EventReporter {
	void reportShow(Context context, String notificationId, int type);

	void reportClick(Context context, String notificationId, int type);

	void reportCancel(Context context, String notificationId, int type);
}
