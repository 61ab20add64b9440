package com.duapps.speedtest.core;

import android.content.Context;

import com.duapps.speedtest.traffic.ServiceRegistry;

/**
 * The speed test's entry: the app hands it its context, which the apps-using-network list reads.
 */
public class SpeedTestHelper {
    public static void init(Context context) {
        ServiceRegistry.setAppContext(context.getApplicationContext());
    }
}
