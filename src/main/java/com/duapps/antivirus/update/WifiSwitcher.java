/*
 * Tracks the device Wi-Fi state as a dialogType code inherited from AbstractStateDialog, and can
 * switch Wi-Fi on or off. ensureWifiManager fetches the WifiManager lazily from the application
 * context. refreshState reads the current state and maps it through mapWifiState.
 * setWifiEnabledAsync changes the state on a background thread and refreshes once the change
 * finishes.
 */
package com.duapps.antivirus.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;

import com.duapps.antivirus.R;

public class WifiSwitcher extends AbstractStateDialog {
    private static final int[] wifiOnIcons = new int[] {
            R.drawable.ic_dxhome_wifi_on
    };
    private static final int[] wifiOffIcons = new int[] {
            R.drawable.ic_dxhome_wifi_off
    };
    WifiManager wifiManager;

    public WifiSwitcher() {
        super(0);
    }

    private void ensureWifiManager(Context context) {
        if (null == wifiManager) {
            wifiManager = (WifiManager)context.getApplicationContext().getSystemService("wifi");
        }
    }

    public void refreshState(Context context) {
        ensureWifiManager(context);
        if(null != wifiManager) {
            int state = wifiManager.getWifiState();
            this.dialogType = mapWifiState(state);
        }
    }

    @SuppressLint("NewApi")
	public void setWifiEnabledAsync(final Context context, final boolean enabled) {
        ensureWifiManager(context);
        if (null == wifiManager) {
            return;
        }

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                wifiManager.setWifiEnabled(enabled);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                refreshState(context);
            }
        };
        // From Honeycomb on, execute() runs tasks on a serial executor, so the thread pool
        // executor is named here to keep this task from queueing behind other AsyncTasks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            task.execute();
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Maps Wi-Fi states to codes: disabled 0, enabled 1, enabling 2, disabling 3, and anything
     * else, such as WIFI_STATE_UNKNOWN, 4.
     */
    private static int mapWifiState(int wifiState) {
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLING:
                return 3;
            case WifiManager.WIFI_STATE_DISABLED:
                return 0;
            case WifiManager.WIFI_STATE_ENABLING:
                return 2;
            case WifiManager.WIFI_STATE_ENABLED:
                return 1;
            default:
                return 4;
        }
    }

}
