package com.renrelix.fsdk.ad.ui;

/**
 * Close handler for the activity card that resets its state before finishing the activity.
 */
final class FinishCallbackA implements CloseListener {
    final BaseCallCardActivity owner;

    FinishCallbackA(BaseCallCardActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClose() {
        owner.reset();
        owner.finish();
    }
}
