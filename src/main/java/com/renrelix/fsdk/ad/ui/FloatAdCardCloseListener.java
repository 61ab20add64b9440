/*
 * Close callback for an ad card in the floating window: resets the manager, then hides the window.
 */
package com.renrelix.fsdk.ad.ui;

final class FloatAdCardCloseListener implements CloseListener {
    final CallCardFloatManager owner;

    FloatAdCardCloseListener(CallCardFloatManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClose() {
        owner.reset();
        owner.hide();
    }
}
