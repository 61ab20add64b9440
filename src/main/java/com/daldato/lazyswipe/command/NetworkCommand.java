package com.daldato.lazyswipe.command;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/**
 * The mobile data switch, following connectivity broadcasts rather than the setting; networkType
 * is the current mobile network type (TelephonyManager.NETWORK_TYPE_*).
 */
public class NetworkCommand extends GprsCommand {
    int networkType;
    private final NetworkReceiver receiver = new NetworkReceiver(this);

    public NetworkCommand(Context context) {
        super(context);
    }

    @Override
    public boolean isEnabled() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        networkType = tm == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : tm.getNetworkType();
        return super.isEnabled();
    }

    @Override
    public void setListener(CommandListener listener) {
        this.listener = listener;
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
