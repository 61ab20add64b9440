/*
 * Debug list callback that launches one scene type when its entry is tapped; the entry and its
 * position are ignored.
 */
package com.duapps.antivirus.ui.activity;

import android.content.Context;
import android.os.Bundle;

import com.duapps.scene.memory.SceneBase;

class SceneLauncherClickListener implements DebugItemClickListener {
    private Context context;
    private Class<? extends SceneBase> sceneClass;

    SceneLauncherClickListener(Context context, Class<? extends SceneBase> sceneClass) {
        this.context = context;
        this.sceneClass = sceneClass;
    }

    @Override
    public void onClick(DebugListItem item, int index) {
        try {
            // Each tap builds a new scene reflectively, which needs an accessible no-argument
            // constructor. The scene is launched with an empty Bundle, and a construction failure
            // is only printed.
            sceneClass.newInstance().launch(context, new Bundle());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
