/*
 * Action callback for the call card activity that dispatches global action 23 whenever the card's
 * action fires.
 */
package com.renrelix.fsdk.ad.ui;

import com.renrelix.fsdk.global.GlobalActions;

final class ActionCallbackListener implements ActionListener {
    final BaseCallCardActivity owner;

    ActionCallbackListener(BaseCallCardActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onAction() {
        GlobalActions.dispatch(23);
    }
}
