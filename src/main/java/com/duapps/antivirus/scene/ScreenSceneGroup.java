/*
 * Scene group driven by screen on and off broadcasts.
 */
package com.duapps.antivirus.scene;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕亮灭的SceneGroup
 */
public class ScreenSceneGroup extends SceneGroup<BaseScene> {

    private Context context;

    public ScreenSceneGroup(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        ScreenReceiver screenReceiver = new ScreenReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Screen on and off broadcasts reach only receivers registered at runtime; each execute
        // call registers a new receiver.
        context.registerReceiver(screenReceiver, intentFilter);

        // Scenes get onStart after the receiver is registered, in scene-type order.
        final int size = scenes.size();
        for (int i = 0; i < size; i++) {
            BaseScene sceneItem = scenes.valueAt(i);
            sceneItem.onStart();
        }
    }
}
