/*
 * Runnable that checks whether the app has usage access, then walks AppManager's app list and
 * reads each app's label.
 */
package com.duapps.antivirus.base;

import com.duapps.antivirus.apps.AppInfo;
import com.duapps.antivirus.apps.AppManager;
import com.duapps.antivirus.handler.UsageAccessCompat;

import java.util.ArrayList;

class StartupTask implements Runnable {

    @Override
    public void run() {
        // Uses the application instance, so the task needs no Context of its own.
        final boolean hasAuth = UsageAccessCompat.hasUsageAccess(AntivirusApp.getInstance());

        ArrayList<AppInfo> apps = AppManager.getAppList();
        for (int i = 0; i < apps.size(); i++) {
            AppInfo info = apps.get(i);
            String name = info.getLabel();
        }
    }
}
