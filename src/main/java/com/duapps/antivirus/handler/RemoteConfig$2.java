package com.duapps.antivirus.handler;

/**
 * Stays registered and delivers every change.
 */
final class RemoteConfig$2 implements com.daldato.library.notify.NotifyListener {
    final StringCallback callback;
    RemoteConfig$2(StringCallback callback){
        this.callback = callback;
    }

    @Override
    public void onNotify(String key, String value) {
        this.callback.onResult(value);
    }
}
