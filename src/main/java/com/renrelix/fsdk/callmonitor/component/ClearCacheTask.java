/*
 * Saves the floating phone view's current vertical window position to block settings on a
 * background thread, and skips the save when the view has no layout parameters.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.os.AsyncTask;

import app.util.BlockSettings;

final class ClearCacheTask extends AsyncTask {
    final FloatPhoneView owner;

    ClearCacheTask(FloatPhoneView owner) {
        super();
        this.owner = owner;
    }

    protected final Object doInBackground(Object[] params) {
        if (this.owner.layoutParams != null) {
            BlockSettings.getInstance();
            BlockSettings.saveWindowY(this.owner.layoutParams.y);
        }
        return null;
    }
}
