package com.daldato.library.notify.dispatcher;

import android.content.Intent;

import com.daldato.library.dxbase.IntentCallback;

class NotifyDispatcher$3 implements IntentCallback {
    final /* synthetic */ NotifyDispatcher dispatcher;

    NotifyDispatcher$3(NotifyDispatcher param) {
        this.dispatcher = param;
    }

    @Override
    public void onIntent(Intent intent) {
    }
}
