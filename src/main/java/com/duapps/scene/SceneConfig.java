package com.duapps.scene;

import android.content.Context;
import android.text.TextUtils;

import com.duapps.utils.Checks;

/**
 * Used to init the SceneSdk.
 *
 * @see {@link com.duapps.scene.SceneSdk}
 */
public class SceneConfig {

    /**
     * App context.
     */
    public final Context context;

    /**
     * App key used to register the data pipe.
     */
    public String appKey;

    /**
     * If true, the dev environment and debug logging are used.
     */
    public boolean devMode = false;

    /**
     * Inner multi-app card page, first limit.
     */
    public int innerMultiA;
    /**
     * Inner multi-app card page, second limit.
     */
    public int innerMultiB;
    /**
     * Inner single-app card page, first limit.
     */
    public int innerSingleA;
    /**
     * Inner single-app card page, second limit.
     */
    public int innerSingleB;

    /**
     * Outer scene card page, first limit.
     */
    public int outerSceneA;
    /**
     * Outer scene card page, second limit.
     */
    public int outerSceneB;
    /**
     * Outer function card page, first limit.
     */
    public int outerFuncA;
    /**
     * Outer function card page, second limit.
     */
    public int outerFuncB;

    /**
     * Copied into SceneSdk at init and read back through getThreshold1 to getThreshold3.
     */
    public int threshold1;
    public int threshold2;
    public int threshold3;

    /**
     * Process full limit.
     */
    public int procFull;

    /**
     * Whether the scene result page is enabled.
     */
    public boolean sceneEnabled = true;

    /**
     * Callback, may be null.
     */
    public SceneCallback callback;

    public SceneConfig(Context context) {
        this.context = context;
    }

    /**
     * Runs inside SceneSdk.init; any failed check there stops init before global state changes.
     */
    void validate() {
        Checks.checkNotNull(context);
        // An empty or null app key fails here, so a valid config always carries a key.
        Checks.checkArgument(!TextUtils.isEmpty(appKey));

        // Zero means unset for these limits, so each must be given a nonzero value.
        Checks.checkArgument(innerMultiA != 0);
        Checks.checkArgument(innerMultiB != 0);
        Checks.checkArgument(innerSingleA != 0);
        Checks.checkArgument(innerSingleB != 0);

        // The three thresholds have no defaults; zero is rejected.
        Checks.checkArgument(threshold1 != 0);
        Checks.checkArgument(threshold2 != 0);
        Checks.checkArgument(threshold3 != 0);

        // The outer page limits are not checked and may stay zero.
        Checks.checkArgument(procFull != 0);
    }
}
