package com.duapps.antivirus.handler;

/**
 * One-shot listener that unregisters itself by key before delivering.
 */
final class RemoteConfig$1 implements com.daldato.library.notify.NotifyListener {
    final StringCallback callback;
    RemoteConfig$1(StringCallback callback){
        this.callback = callback;
    }

    @Override
    public void onNotify(String key, String value) {
        com.daldato.library.notify.NotifyManager.unregisterListener(key);
        this.callback.onResult(value);
    }
}
