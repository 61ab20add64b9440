/*
 * Reacts to the end of a view animation by scheduling a reset of the floating view's background
 * resource 100 ms later. Start and repeat events are ignored.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.view.animation.Animation;

final class EndAnimationListener implements Animation.AnimationListener {
    final FloatPhoneView owner;

    EndAnimationListener(FloatPhoneView owner) {
        this.owner = owner;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        // Scheduling is skipped when floatBg is null, since the delayed post runs on that view.
        if (this.owner.floatBg != null) {
            this.owner.floatBg.postDelayed(new ResetBackgroundRunnable(this), 100);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
