/*
 * Runnable that calls the processor's syncOwner with a key fixed at construction, so the sync can
 * run later.
 */
package com.duapps.scene;

class OwnerSyncTask implements Runnable {
    final SceneProcessor processor;
    final String key;

    OwnerSyncTask(SceneProcessor sceneProcessor, String str) {
        this.processor = sceneProcessor;
        this.key = str;
    }

    @Override
    public void run() {
        this.processor.syncOwner(this.key);
    }
}
