package com.duapps.antivirus.scene;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.duapps.antivirus.AppConstants;
import com.duapps.antivirus.handler.RemoteConfig;
import com.duapps.antivirus.handler.ValueCallback;
import com.evsavel.duprivacylock.logic.privacyclean.helper.ForegroundAppHelper;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>General alert view presented to user</p>
 */
public class AlertViews {
    static long alertValidPeriod = 3 * 60 * 1000; // 3 minutes
    static LinkedList<AlertRecord> pendingAlerts = new LinkedList<>();
    static AtomicBoolean alertShowing = new AtomicBoolean(false);
    static SparseArray<Activity> activitiesById = new SparseArray<>();
    static BroadcastReceiver enterAppReceiver, dismissReceiver;

    static {
        RemoteConfig.getValueAsync(AppConstants.REMOTE_CONFIG_NAME, "alertValidPeriod", 3,
                new ValueCallback<Integer>() {
                    @Override
                    public void onValue(Integer value) {
                        if (value != null) {
                            alertValidPeriod = value * 60000L;
                        }
                    }
                });

        enterAppReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.equals(action, "com.duapps.antivirus.action.ENTER_APP")) {
                    if (ForegroundAppHelper.isHomeAppForeground(context)) {
                        AlertRecord record = pendingAlerts.poll();
                        if (record != null) {
                            record.showIfRecent();
                        }
                    }
                }
            }
        };

        dismissReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AlertRecord record = pendingAlerts.poll();
                if (record != null) {
                    record.showIfRecent();
                }
            }
        };
    }

    public static boolean dismissAlert(int sceneId) {
        Activity activity = activitiesById.get(sceneId);
        activitiesById.remove(sceneId);
        if (activity != null) {
            activity.finish();
            return true;
        }
        return false;
    }

    public static AlertBuilder newAlertBuilder(Context context) {
        return new AlertBuilder(context.getApplicationContext());
    }
}
