package com.rensaza.service.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.rensaza.service.DrawableIds;

public class FakeInnerService extends Service {

	public FakeInnerService() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Intent clickIntent = new Intent();
		clickIntent.setClassName(this, "com.duapps.antivirus.ui.fragment.MainActivity");
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, clickIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new NotificationCompat.Builder(this)
				.setSmallIcon(DrawableIds.transparent).setContentIntent(pendingIntent).build();

        startForeground(100010, notification);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
