package com.duapps.antivirus.scene;

import android.content.Context;

/**
 * Starts the app's own scene engine (alarm, app-exit, media, Wi-Fi, call and screen scenes) from
 * the Application's main process.
 */
public class SceneStarter {

    public static void start(Context context) {
        SceneManager.start(context);
    }
}
