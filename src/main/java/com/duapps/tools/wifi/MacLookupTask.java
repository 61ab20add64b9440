/*
 * Wraps WifiUtils.isUrlReachable on the given string as a Callable for submission to an executor.
 */
package com.duapps.tools.wifi;

import java.util.concurrent.Callable;

public class MacLookupTask implements Callable {
    private String mac;

    public MacLookupTask(String mac) {
        this.mac = mac;
    }

    @Override
    public Object call() {
        return WifiUtils.isUrlReachable(mac);
    }
}
