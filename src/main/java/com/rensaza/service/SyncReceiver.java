/*
 * Handles two custom broadcast actions. The settings action writes one key/value pair into
 * SettingUtil, choosing the value type from the SET_TYPE extra. The other action starts the
 * SyncDBData service with the action extra "sendBlacks". Any other action is ignored.
 */
package com.rensaza.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rensaza.service.util.SettingUtil;
import com.rensaza.service.util.SyncDBData;

/**
 * 设置的广播接收者
 *
 */
public class SyncReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action_code = intent.getAction();
        if ("com.rensaza.setting".equals(action_code)) {
            String setKey = intent.getStringExtra("SET_KEY");
            Log.d("v5", " Setting key " + setKey);
            // SET_TYPE: 0 string, 1 int, 2 long, 3 boolean
            switch (intent.getIntExtra("SET_TYPE", 0)) {
                case 0:
                    // A missing SET_VALUE yields null here, and that null is passed to
                    // SettingUtil.put.
                    String string_val = intent.getStringExtra("SET_VALUE");
                    SettingUtil.put(setKey, string_val);
                    Log.d("v5", " Setting key " + setKey + " value :" + string_val);
                    break;
                case 1:
                    // A missing or wrongly typed value falls back to 0 for int and long.
                    int int_val = intent.getIntExtra("SET_VALUE", 0);
                    SettingUtil.put(setKey, int_val);
                    Log.d("v5", " Setting key " + setKey + " value :" + int_val);
                    break;
                case 2:
                    long long_val = intent.getLongExtra("SET_VALUE", 0);
                    SettingUtil.put(setKey, long_val);
                    Log.d("v5", " Setting key " + setKey + " value :" + long_val);
                    break;
                case 3:
                    // The boolean fallback is true, unlike the 0 used for the numeric types.
                    boolean boo_val = intent.getBooleanExtra("SET_VALUE", true);
                    SettingUtil.put(setKey, boo_val);
                    Log.d("v5", " Setting key " + setKey + " value :" + boo_val);
                    break;

            }
        } else if ("com.rensaza.black.array".equals(action_code)) {
            Log.d("broadcast", " SDK get List broadcast +++ ");
            // An explicit intent to SyncDBData; the "action" extra tells the service which job to
            // run.
            Intent i = new Intent(context, SyncDBData.class);
            i.putExtra("action", "sendBlacks");
            context.startService(i);
        }

    }

}
