/*
 * Builds the floating call card from a ShowCardTask's call data and shows it through the task's
 * manager.
 */
package com.renrelix.fsdk.ad.ui;

import app.util.BlockSettings;
import com.renrelix.fsdk.global.GlobalActions;

final class LoadAdRunnable implements Runnable {
    final ShowCardTask owner;

    LoadAdRunnable(ShowCardTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A null view means no card could be built, so nothing is shown and no event is
        // dispatched; action 27 fires only when the show-event setting is on.
        owner.manager.floatView = CallCardFloatManager.createFloatView(owner.manager, owner.info, owner.pid, owner.scene, owner.isMiss, owner.ringTime, owner.outGoing);
        if (owner.manager.floatView != null) {
            owner.manager.show();
            BlockSettings settings = BlockSettings.getInstance();
            if (settings.isShowEventEnabled()) {
                GlobalActions.dispatch(27);
            }
        }
    }
}
