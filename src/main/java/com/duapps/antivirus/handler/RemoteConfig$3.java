package com.duapps.antivirus.handler;

/**
 * Stays registered and delivers every change.
 */
final class RemoteConfig$3 implements com.daldato.library.notify.DataListener {
    final StringCallback callback;
    RemoteConfig$3(StringCallback callback){
        this.callback = callback;
    }

    @Override
    public void onDataChanged(String key, String value) {
        callback.onResult(value);
    }
}
