package io.presage.interstitial;

final class CloseButtonController$ShowCloseButtonTask implements Runnable {
    CloseButtonController$ShowCloseButtonTask(CloseButtonController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Posted by showAfterDelay; hide or cancelPendingShow drop it before it runs.
        this.controller.show();
    }

    final CloseButtonController controller;
}
