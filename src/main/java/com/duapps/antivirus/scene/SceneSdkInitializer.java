/*
 * Configures and starts the scene SDK with fixed values, enabling scenes only for users that
 * AppStatePrefs marks as new.
 */
package com.duapps.antivirus.scene;

import android.content.Context;

import com.duapps.AppStatePrefs;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.scene.SceneConfig;
import com.duapps.scene.SceneSdk;

public class SceneSdkInitializer {

    public static void initSceneSdk(Context context) {
        SceneConfig config = new SceneConfig(context);
        config.devMode = false;
        config.innerMultiB = 17705;
        config.innerMultiA = 17703;
        config.innerSingleB = 17704;
        config.innerSingleA = 17702;
        config.outerFuncB = 4;
        config.outerFuncA = 3;
        config.outerSceneA = 138436;
        config.outerSceneB = 2;
        config.threshold1 = 17998;
        config.threshold2 = 138949;
        config.threshold3 = 10010;
        config.appKey = "YOUR_APP_KEY";
        // Evaluated once when this method runs, so a later change in new-user state does not reach
        // the SDK through this call.
        config.sceneEnabled = AppStatePrefs.isNewUser(AntivirusApp.getInstance());
        config.procFull = 158251;
        SceneSdk.init(config);
    }
}
