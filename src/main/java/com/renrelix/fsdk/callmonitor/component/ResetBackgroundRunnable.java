/*
 * Restores the floating view's background to a fixed drawable resource, replacing any gradient
 * that the colour transition set.
 */
package com.renrelix.fsdk.callmonitor.component;

import com.renrelix.fsdk.ResourceIds;

final class ResetBackgroundRunnable implements Runnable {
    final EndAnimationListener listener;

    ResetBackgroundRunnable(EndAnimationListener listener) {
        this.listener = listener;
    }

    public final void run() {
        this.listener.owner.floatBg.setBackgroundResource(ResourceIds.du_caller_redfloatview_bg);
    }
}
