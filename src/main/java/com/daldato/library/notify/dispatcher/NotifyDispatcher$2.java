package com.daldato.library.notify.dispatcher;

import android.content.Intent;
import android.text.TextUtils;

import com.daldato.library.dxbase.IntentCallback;

class NotifyDispatcher$2 implements IntentCallback {
    final /* synthetic */ NotifyDispatcher dispatcher;

    NotifyDispatcher$2(NotifyDispatcher param) {
        this.dispatcher = param;
    }

    @Override
    public void onIntent(Intent intent) {
        String dataStr = intent.getDataString();
        if (!TextUtils.isEmpty(dataStr)) {
            String pkgName = dataStr.substring("package:".length());
            if (!TextUtils.isEmpty(pkgName)) {
                this.dispatcher.postPackageEvent(12, pkgName);
            }
        }
    }
}
