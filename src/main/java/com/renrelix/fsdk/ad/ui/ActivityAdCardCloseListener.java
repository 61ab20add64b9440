/*
 * Close callback for an ad card in the call card activity: resets the activity's state, then
 * finishes it.
 */
package com.renrelix.fsdk.ad.ui;

final class ActivityAdCardCloseListener implements CloseListener {
    final BaseCallCardActivity owner;

    ActivityAdCardCloseListener(BaseCallCardActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClose() {
        owner.reset();
        owner.finish();
    }
}
