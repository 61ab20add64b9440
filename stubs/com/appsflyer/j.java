// Stand-in for the AppsFlyer attribution SDK's AppsFlyerLib (named "j" where the app calls it;
// not served by any registry). It keeps the settings it is given and sends nothing.
package com.appsflyer;

import android.content.Context;

public class j {
    private static final j INSTANCE = new j();
    private String androidId;
    private String customerUserId;
    private boolean collectAndroidId;
    private boolean collectImei;
    private String devKey;

    public static j c() {
        return INSTANCE;
    }

    /** setAndroidIdData */
    public void a(String androidId) {
        this.androidId = androidId;
    }

    /** setCollectIMEI */
    public void a(boolean collect) {
        this.collectImei = collect;
    }

    /** setCustomerUserId */
    public void b(String userId) {
        this.customerUserId = userId;
    }

    /** setCollectAndroidID */
    public void b(boolean collect) {
        this.collectAndroidId = collect;
    }

    /** startTracking */
    public void a(Context context, String devKey) {
        this.devKey = devKey;
    }
}
