/*
 * Runnable posted by CallReminderView when the identify switch is turned off: it builds a dialog
 * from the identify title and content strings and starts it through GlobalActions with code 26,
 * the identify code in CallReminderView.onSizeChanged.
 */
package com.renrelix.fsdk.ad.ui;

import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.global.DialogFactory;
import com.renrelix.fsdk.global.GlobalActions;

final class IdentifySwitchDialogTask implements Runnable {
    final CallReminderView outer;

    IdentifySwitchDialogTask(CallReminderView outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        GlobalActions.startDialogAction(26,
                DialogFactory.create(outer.contextRef.get().getString(StringResources.du_caller_identifi_dialog_title),
                        outer.contextRef.get().getString(StringResources.du_caller_identifi_dialog_content)));
    }
}
