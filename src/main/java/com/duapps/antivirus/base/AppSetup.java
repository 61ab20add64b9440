package com.duapps.antivirus.base;

import android.content.Context;

/**
 * Start step run once the notify channel is set up: listens for the cloud switch config.
 */
final class AppSetup {

    private AppSetup() {
    }

    static void init(Context context) {
        CloudConfigManager.getInstance().register();
    }
}
