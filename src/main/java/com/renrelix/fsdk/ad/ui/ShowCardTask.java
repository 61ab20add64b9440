/*
 * Runnable that shows the floating call card or, if one is already on screen, queues a
 * LoadAdRunnable update instead. It sets the manager's visible flag from the blocking setting and
 * builds the float view through createFloatView when none is shown. If that returns null it stops;
 * otherwise it shows the view. Every run that gets past creation registers the key receiver with
 * the manager's context.
 */
package com.renrelix.fsdk.ad.ui;

import app.util.BlockSettings;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.global.GlobalActions;

final class ShowCardTask implements Runnable {
    final PhoneNumberInfo info;
    final String sceneKey;
    final int pid;
    final int scene;
    final boolean isMiss;
    final long duration;
    final long ringTime;
    final boolean outGoing;
    final CallCardFloatManager manager;

    ShowCardTask(CallCardFloatManager manager, PhoneNumberInfo info, String sceneKey, int pid, int scene, boolean isMiss, long duration, long ringTime, boolean outGoing) {
        this.manager = manager;
        this.info = info;
        this.sceneKey = sceneKey;
        this.pid = pid;
        this.scene = scene;
        this.isMiss = isMiss;
        this.duration = duration;
        this.ringTime = ringTime;
        this.outGoing = outGoing;
    }

    @Override
    public final void run() {
        // Set before building because refreshCard inside createFloatView reads it.
        this.manager.visible = !BlockSettings.getCurrent().isCallBlockingOn();
        if (this.manager.floatView != null && this.manager.floatView.isShown()) {
            String logTag = CallCardFloatManager.logTag;
            manager.enqueueUpdate(new LoadAdRunnable(this));
        } else {
            this.manager.floatView = CallCardFloatManager.createFloatView(this.manager, this.info, this.pid, this.scene, this.isMiss, this.ringTime, this.outGoing);
            if (this.manager.floatView == null) {
                // A null view means this scene gets no card, and the key receiver is not
                // registered.
                return;
            }

            this.manager.show();
            if (BlockSettings.getCurrent().isCallBlockingOn()) {
                GlobalActions.performAction(27);
            }
        }
        // 监听安卓系统事件
        FloatCardKeyEventReceiver.register(this.manager.context);
    }
}
