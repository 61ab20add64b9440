/*
 * Completion callback for the general ad-config refresh. It logs the result and then runs the
 * stored task, even when result is null.
 */
package com.duapps.antivirus.base;

import com.duapps.antivirus.handler.StringCallback;

final class NoScreenSaverConfigCallback implements StringCallback {
    final Runnable runnable;

    NoScreenSaverConfigCallback(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onResult(String result) {
        Logger.logDebug("FacebookADManager", "facebook ad config NO_SCREEN_SAVER update" + result);
        this.runnable.run();
    }
}
