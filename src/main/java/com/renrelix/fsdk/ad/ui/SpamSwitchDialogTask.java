/*
 * Runnable posted by CallReminderView when the spam switch is turned off: it builds a dialog from
 * the spam title and content strings and starts it through GlobalActions with code 25, the spam
 * code in CallReminderView.onSizeChanged.
 */
package com.renrelix.fsdk.ad.ui;

import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.global.DialogFactory;
import com.renrelix.fsdk.global.GlobalActions;

final class SpamSwitchDialogTask implements Runnable {
    final CallReminderView outer;

    SpamSwitchDialogTask(CallReminderView outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        GlobalActions.startDialogAction(25,
                DialogFactory.create(outer.contextRef.get().getString(StringResources.du_caller_spam_dialog_title),
                        outer.contextRef.get().getString(StringResources.du_caller_spam_dialog_content)));
    }
}
