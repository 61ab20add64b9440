/*
 * Close callback for the floating call card that resets the manager before hiding the window.
 */
package com.renrelix.fsdk.ad.ui;

final class FloatCardCloseListener implements CloseListener {
    final CallCardFloatManager owner;

    FloatCardCloseListener(CallCardFloatManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClose() {
        owner.reset();
        owner.hide();
    }
}
