/*
 * Message handler bound to a ProcessStopDialog. A message whose what is 1 passes arg1 to the
 * dialog's listener.onSelect; any other message is ignored.
 */
package com.duapps.antivirus.base;

import android.os.Message;

import com.daldato.library.os.WeakHandler;

class DialogMessageHandler extends WeakHandler<ProcessStopDialog> {
    
    DialogMessageHandler(ProcessStopDialog dialog){
        super(dialog);
    }

    @Override
    protected void handleMessage(ProcessStopDialog dialog, Message msg) {

        if(msg.what == 1) {
            dialog.listener.onSelect(msg.arg1);
        }
    }
}
