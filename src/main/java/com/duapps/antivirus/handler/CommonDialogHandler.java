/*
 * Delivers progress messages to a CommonDialog: a message with what == 1 passes arg1 to the
 * dialog's callback as the percent, and other messages are ignored.
 */
package com.duapps.antivirus.handler;

import android.os.Message;

class CommonDialogHandler extends com.daldato.library.os.WeakHandler<CommonDialog> {
    CommonDialogHandler(CommonDialog owner) {
        super(owner);
    }

    @Override
    protected void handleMessage(CommonDialog owner, Message msg) {
        if (msg.what == 1) {
            owner.callback.onProgress(msg.arg1);
        }
    }
}
