package com.duapps.antivirus.utils;

import android.content.Context;

import com.duapps.antivirus.base.BlacklistNotifier;
import com.duapps.antivirus.base.PackageChangeReceiver;

/**
 * Start step that hooks the app's own listeners to package changes: the risky-app notification
 * drops an app once it is removed.
 */
public final class ComponentInit {

    private ComponentInit() {
    }

    public static void init(Context context) {
        PackageChangeReceiver.registerListener(BlacklistNotifier.getInstance());
    }
}
