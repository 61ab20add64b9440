/*
 * Turns Wi-Fi on or off through WifiManager and tells the listener when the Wi-Fi state settles.
 * The registered flag starts true and is cleared the first time setWifiEnabled throws; after that,
 * toggle opens the system wireless settings instead. The receiver, added in setListener, skips the
 * replayed sticky broadcast and reports later changes, except while Wi-Fi is enabling or
 * disabling.
 */
package com.daldato.lazyswipe.command;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.utils.StatsReporter;

public class WifiCommand extends SettingCommand {
    private WifiManager wifiManager;

    int state;
    boolean expectingChange = true;
    Intent stickyIntent;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A first broadcast whose Wi-Fi state equals the sticky intent's is the current state
            // being replayed after registration, so it produces no callback.
            if (expectingChange && stickyIntent != null) {
                if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
                        == stickyIntent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                    expectingChange = false;
                    stickyIntent = null;
                    return;
                }
            }
            expectingChange = false;
            stickyIntent = null;
            if (listener != null) {
                // Called for its side effect of refreshing state and enabled from WifiManager.
                isEnabled();
                int enabledInt = enabled ? 1 : 0;
                // Transitional states are not reported; the listener hears about the change once a
                // later broadcast carries a settled state.
                if (state != WifiManager.WIFI_STATE_ENABLING
                        && state != WifiManager.WIFI_STATE_DISABLING) {
                    listener.onStateChanged(WifiCommand.this, enabledInt, enabledInt);
                }
            }
        }
    };

    public WifiCommand(Context context) {
        super(context);
        registered = true;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void applyState(boolean enable) {
        if (registered) {
            try {
                wifiManager.setWifiEnabled(enable);
                enabled = enable;
            } catch (Exception e) {
                // After a failed call, toggle stops calling WifiManager and sends the user to the
                // settings screen.
                registered = false;
            }
        }
    }

    @Override
    public void setListener(CommandListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        stickyIntent = context.registerReceiver(receiver, filter);
    }

    @Override
    public boolean isEnabled() {
        state = wifiManager.getWifiState();
        // ENABLING counts as enabled, so a toggle while Wi-Fi is still starting passes 0 to
        // setEnabledInt.
        enabled = (state == WifiManager.WIFI_STATE_ENABLED
                || state == WifiManager.WIFI_STATE_ENABLING);
        return enabled;
    }

    @Override
    public String getName() {
        return "wifi";
    }

    @Override
    public String toString() {
        return "WifiCommand";
    }

    @Override
    public void toggle() {
        if (!registered) {
            DuSwipeManager.getInstance().disable(true);
            Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            // Needed to start an activity from a context that may not be an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else {
            setEnabledInt(isEnabled() ? 0 : 1);
        }
        StatsReporter.report(context, "ds_ssc", "ds_sswc");
    }
}
