package com.duapps.antivirus.scene;

import android.content.Context;

/**
 * Hands the app's slots and settings to the DuScene SDK (scene notifications and result pages).
 */
public class SceneSetup {

    public static void init(Context context) {
        SceneSdkInitializer.initSceneSdk(context);
    }
}
