package com.alvarex.iplclient.core;

import android.content.Context;

/**
 * Settings of the install attribution client as the app gives them.
 */
public class IplConfig {
    public final Context context;
    public String environment;
    public boolean debug;
    public String language;
    public String deviceId;
    public String clientId;
    public long installTime;
    public boolean enabled;
    public String apiKey = "YOUR_IPL_API_KEY";
    public String apiSecret = "YOUR_IPL_API_SECRET";

    public IplConfig(Context context) {
        this.context = context.getApplicationContext();
    }
}
