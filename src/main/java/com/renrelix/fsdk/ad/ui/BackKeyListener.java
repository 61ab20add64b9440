/*
 * Lets the Back key dismiss the floating call card, but only on key release and only while no
 * full-screen view is attached.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
    final CallCardFloatManager owner;

    BackKeyListener(CallCardFloatManager owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        // A full-screen view counts as absent when it is null or has no parent; returning true
        // consumes the release, and every other event returns false.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_UP)
                && ((owner.fullScreenView == null) || (owner.fullScreenView.getParent() == null))) {
            owner.reset();
            owner.hide();
            handled = true;
        }
        return handled;
    }
}
