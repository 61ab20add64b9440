/*
 * Handler tied to one HeadIconView; every message it receives, whatever its contents, calls
 * startSweep.
 */
package com.rensaza.service.widget;

import android.os.Handler;
import android.os.Message;

class SweepHandler extends Handler {
    final HeadIconView owner;

    SweepHandler(HeadIconView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.startSweep();
    }
}
