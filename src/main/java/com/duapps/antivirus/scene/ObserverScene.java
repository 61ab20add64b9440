/*
 * Base for scenes that ContentObserverManager drives with the old and new row counts of a watched
 * URI.
 */
package com.duapps.antivirus.scene;

import android.content.Context;

/**
 * @see ContentObserverManager
 */
public abstract class ObserverScene extends BaseScene {
    ObserverScene(Context context, String tag, int sceneType, int priority) {
        super(context, tag, sceneType, priority);
    }
}
