/*
 * Detaches the floating phone view from the window manager and releases its floatWindow. Does
 * nothing when the view has no parent.
 */
package com.renrelix.fsdk.callmonitor.component;

final class RemovePopupRunnable implements Runnable {
    final PopupAnimatorListener listener;

    RemovePopupRunnable(PopupAnimatorListener listener) {
        this.listener = listener;
    }

    public final void run() {
        // Removal and release happen only while the view is still attached.
        if (this.listener.owner.getParent() != null) {
            this.listener.owner.windowManager.removeView(this.listener.owner);
            this.listener.owner.floatWindow.release();
        }
    }
}
