package com.duapps.scene;

import com.duapps.ad.base.DuAdNetwork;

import org.robolectric.RuntimeEnvironment;

/** Starts the ad network (its server on 127.0.0.1, closed) and the scene SDK with the app's slots, as the app does. */
public class SceneSdkSetup {
    public static void init() {
        System.setProperty(DuAdNetwork.SERVER_URL_PROPERTY, "http://127.0.0.1:9");
        DuAdNetwork.init(RuntimeEnvironment.getApplication(), "{\"native\":[]}");
        SceneConfig config = new SceneConfig(RuntimeEnvironment.getApplication());
        config.appKey = "key";
        config.innerMultiA = 17703;
        config.innerMultiB = 17705;
        config.innerSingleA = 17702;
        config.innerSingleB = 17704;
        config.outerSceneA = 138436;
        config.threshold1 = 17998;
        config.threshold2 = 138949;
        config.threshold3 = 10010;
        config.procFull = 158251;
        SceneSdk.init(config);
    }

    public static void tearDown() {
        System.clearProperty(DuAdNetwork.SERVER_URL_PROPERTY);
    }
}
