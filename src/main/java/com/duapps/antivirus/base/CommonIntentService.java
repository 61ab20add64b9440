/*
 * Runs on the IntentService worker thread and forwards only intents carrying the package-change
 * action to PackageChangeReceiver.onPackageEvent; null or other intents are ignored.
 */
package com.duapps.antivirus.base;

import android.app.IntentService;
import android.content.Intent;

public class CommonIntentService extends IntentService {
    public CommonIntentService() {
        super("CommonIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && "com.duapps.antivirus.action.PKG_CHANGE".equals(intent.getAction())) {
            PackageChangeReceiver.onPackageEvent(this, intent);
        }
    }
}
