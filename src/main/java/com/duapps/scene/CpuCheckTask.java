/*
 * Samples the CPU temperature three times, 5 seconds apart, by reposting itself on the processor's
 * handler, then reports BG_CPU_OVERLOAD with the average of the last two samples.
 */
package com.duapps.scene;

import android.os.Bundle;

import com.duapps.utils.DebugLog;

class CpuCheckTask implements Runnable {
    private int[] cpuTemps = null;
    final SceneProcessor processor;

    CpuCheckTask(SceneProcessor sceneProcessor) {
        this.processor = sceneProcessor;
        this.cpuTemps = new int[3];
    }

    @Override
    public void run() {
        int i;
        // The sample counter lives on the processor and is never reset here; once it reaches 3 the
        // task reports and stops reposting itself.
        if (this.processor.cpuCheckCount >= 3) {
            if (SceneProcessor.DEBUG) {
                DebugLog.info("DuScene", "----第0次cpu : " + this.cpuTemps[0]);
            }
            int sum = 0;
            int nextIndex = 1;
            while (true) {
                i = nextIndex;
                if (i >= 3) {
                    break;
                }
                if (SceneProcessor.DEBUG) {
                    DebugLog.info("DuScene", "----第" + i + "次cpu : " + this.cpuTemps[i]);
                }
                sum += this.cpuTemps[i];
                nextIndex = i + 1;
            }
            // Sample 0 is only logged; for example 40, 50, 55 gives (50 + 55) / 2 = 52 after
            // integer truncation.
            int avg = sum / 2;
            Bundle param = new Bundle();
            param.putInt("extra_temper", avg);
            this.processor.trigger(SceneEventType.BG_CPU_OVERLOAD, param);
            return;
        }
        i = MemoryUsage.getCpuTemperature();
        this.cpuTemps[this.processor.cpuCheckCount++] = i;
        this.processor.currentHandler.postDelayed(this, 5000);
    }
}
