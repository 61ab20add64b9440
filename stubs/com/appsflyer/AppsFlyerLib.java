// Stand-in for the AppsFlyer attribution SDK's AppsFlyerLib (attribution SDKs are not brought in
// here). It keeps the settings it is given and sends nothing.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private String androidId;
    private String customerUserId;
    private boolean collectAndroidId;
    private boolean collectImei;
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public void setCollectIMEI(boolean collect) {
        this.collectImei = collect;
    }

    public void setCustomerUserId(String userId) {
        this.customerUserId = userId;
    }

    public void setCollectAndroidID(boolean collect) {
        this.collectAndroidId = collect;
    }

    public void startTracking(Context context, String devKey) {
        this.devKey = devKey;
    }
}
