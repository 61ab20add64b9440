package com.daldato.library.notify.dispatcher;

import com.daldato.library.dxbase.DxConfig;
import com.daldato.library.dxbase.DxLog;

class NotifyDispatcher$9 implements Runnable {
    final /* synthetic */ NotifyDispatcher dispatcher;

    NotifyDispatcher$9(NotifyDispatcher param) {
        this.dispatcher = param;
    }

    @Override
    public void run() {
        if (DxConfig.DEBUG) {
            DxLog.debug("try to schedule load essential data");
        }

        this.dispatcher.loadEssentialData();
    }
}
