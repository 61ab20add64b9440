/*
 * Handler bound to a CommonDialog through WeakHandler. A message with what 1 passes arg1 to the
 * dialog listener's onProgress, and any other message is ignored.
 */
package com.duapps.antivirus.base;

import android.os.Message;

import com.daldato.library.os.WeakHandler;

class DialogHandler extends WeakHandler<CommonDialog> {
    DialogHandler(CommonDialog outterInstance) {
        super(outterInstance);
    }

    @Override
    protected void handleMessage(CommonDialog outterInstance, Message msg) {
        if (msg.what == 1) {
            outterInstance.listener.onProgress(msg.arg1);
        }
    }
}
