/*
 * Handles scene messages on the worker thread. Message 0 runs execute on each scene group. Message
 * 1, sent by cancelScene with the scene as obj, calls onDismiss on that scene when a show bucket
 * holds a record for it.
 */
package com.duapps.antivirus.scene;

import android.os.Handler;
import android.os.Message;

import com.duapps.antivirus.base.Logger;

class SceneHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                SceneManager.instance.startGroups();
                break;
            }
            case 1: {
                BaseScene sceneItem = (BaseScene) msg.obj;
                int showCount = SceneManager.instance.showRecords.size();
                for (int i=0; i<showCount; i++) {
                    ShowRecord showRecord = SceneManager.instance.showRecords.valueAt(i).get(sceneItem.getSceneType());
                    if (showRecord == null) {
                        Logger.logDebug("DuAntivirusScene", sceneItem.getClass().getSimpleName() + " is not showing, not need cancel");
                    } else {
                        // onDismiss runs once for each bucket that holds a record of the scene.
                        sceneItem.onDismiss();
                    }
                }
                break;
            }
        }
        super.handleMessage(msg);
    }

}
