package com.rensaza.service.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.rensaza.service.DrawableIds;

public class RemoteService extends Service {

	Context appContext;
	private TelephonyManager telephonyManager;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Intent clickIntent = new Intent();
			clickIntent.setClassName(RemoteService.this, "com.duapps.antivirus.ui.fragment.MainActivity");
			PendingIntent pendingIntent = PendingIntent.getActivity(RemoteService.this, 0, clickIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification = new NotificationCompat.Builder(RemoteService.this)
					.setSmallIcon(DrawableIds.transparent).setContentIntent(pendingIntent).build();

			startForeground(100010, notification);
			stopService(new Intent(RemoteService.this, FakeInnerService.class));
		}
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this.getApplicationContext();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			startService(new Intent(this, FakeInnerService.class));
			handler.sendEmptyMessageDelayed(0, 20);
		} else {
			startForeground(100010, new Notification());
		}
	}

	@Override
	public void onDestroy() {
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent == null) {
			return START_STICKY;
		}

		if ("action_update_calllog".equals(intent.getAction())) {
			// call log updates need no handling here
		}else if ("action_request_permission".equals(intent.getAction())) {
			this.telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			this.telephonyManager.listen(new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);
		}

		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
