package com.renrelix.fsdk.callmonitor.component;

final class RemovePopupRunnable implements Runnable {
    final PopupAnimatorListener listener;

    RemovePopupRunnable(PopupAnimatorListener listener) {
        this.listener = listener;
    }

    public final void run() {
        if (this.listener.owner.getParent() != null) {
            this.listener.owner.windowManager.removeView(this.listener.owner);
            CallFloatWindow.access$7000(this.listener.owner.floatWindow);
        }
    }
}
