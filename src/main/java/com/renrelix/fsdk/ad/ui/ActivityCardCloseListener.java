/*
 * Close callback for the call card activity that resets the activity before finishing it.
 */
package com.renrelix.fsdk.ad.ui;

final class ActivityCardCloseListener implements CloseListener {
    final BaseCallCardActivity owner;

    ActivityCardCloseListener(BaseCallCardActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClose() {
        owner.reset();
        owner.finish();
    }
}
