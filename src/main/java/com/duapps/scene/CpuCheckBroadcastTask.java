/*
 * Runnable that sends the processor's CPU-check broadcast; SceneActionReceiver answers that action
 * by calling scheduleCpuCheck.
 */
package com.duapps.scene;

import android.content.Intent;

class CpuCheckBroadcastTask implements Runnable {
    final SceneProcessor processor;

    CpuCheckBroadcastTask(SceneProcessor sceneProcessor) {
        this.processor = sceneProcessor;
    }

    @Override
    public void run() {
        this.processor.context.sendBroadcast(new Intent(SceneProcessor.cpuTaskAction));
    }
}
