package com.daldato.library.notify.dispatcher;

import android.content.Intent;

import com.daldato.library.dxbase.IntentCallback;
import com.daldato.library.notify.manager.DisplayScheduler;
import com.daldato.library.notify.manager.FetchScheduler;

class NotifyDispatcher$12 implements IntentCallback {
    final /* synthetic */ NotifyDispatcher dispatcher;

    NotifyDispatcher$12(NotifyDispatcher param) {
        this.dispatcher = param;
    }

    @Override
    public void onIntent(Intent intent) {
        FetchScheduler.reschedule();
        DisplayScheduler.reschedule();
    }
}
