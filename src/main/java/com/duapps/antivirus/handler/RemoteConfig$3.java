package com.duapps.antivirus.handler;

/**
 * Stays registered and delivers every change.
 */
final class RemoteConfig$3 implements com.daldato.library.notify.NotifyListener {
    final StringCallback callback;
    RemoteConfig$3(StringCallback callback){
        this.callback = callback;
    }

    @Override
    public void onNotify(String key, String value) {
        callback.onResult(value);
    }
}
