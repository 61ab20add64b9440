package com.duapps.scene;

import java.util.HashMap;
import java.util.Map;

/**
 * The scene state of one package as ScenePrefs stores it, copied from the owner to the others.
 */
public class SceneState {
    public String owner;
    public long lastNotiShow;
    public int notiShowCount;
    public String curShowType;
    public long sceneRestartTime;
    public boolean everInSceneryMemOverload;
    public boolean everInScenerySharpDec;
    /** Last show time by scene code. */
    public final Map<String, Long> lastSceneShowTimes = new HashMap<String, Long>();

    @Override
    public String toString() {
        return "owner=" + owner + " lastNotiShow=" + lastNotiShow + " notiShowCount=" + notiShowCount
                + " curShowType=" + curShowType + " restart=" + sceneRestartTime + " shows=" + lastSceneShowTimes;
    }
}
