/*
 * Completion callback for the screen-saver config refresh. It parses result as JSON, stores its
 * f_context string (defaulting to "[]") in AppPreferences, and then runs the stored task.
 */
package com.duapps.antivirus.base;

import org.json.JSONException;
import org.json.JSONObject;

import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.StringCallback;

final class ScreenSaverConfigCallback implements StringCallback {
    final Runnable runnable;

    ScreenSaverConfigCallback(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onResult(String result) {
        Logger.logDebug("FacebookADManager", "facebook ad config SCREEN_SAVER update" + result);
        // A null or non-JSON result skips the store and leaves any earlier value in place; the
        // task still runs afterwards.
        if(result != null) {
            try {
                JSONObject object = new JSONObject(result);
                AppPreferences.setFContext(object.optString("f_context", "[]"));
                Logger.logDebug("FacebookADManager", "facebook ad fake info is:" + object.optString
                        ("f_context", "[]"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        this.runnable.run();
    }
}
