/*
 * Shows the memory-usage scenery window when the current memory usage percentage reaches a
 * configurable threshold and the base class checks pass. shouldShow samples the percentage and
 * stores it in a field, and childHandleScenery later passes that stored value to the window. The
 * window therefore reports the reading from the most recent shouldShow call.
 */
package com.baidu.scenery.dispatcher.battery;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.scenery.dispatcher.ui.SeneryWindowMgr;
import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.helper.MemoryInfo;
import com.baidu.scenery.helper.SceneryLog;

/**
 * 调起悬浮窗（内存占用）
 */
public class MemoryUsageScenery extends BaseScenery {
    /**
     * Written by shouldShow and read by childHandleScenery; it stays 0 until shouldShow first
     * runs.
     */
    private int memoryPercent;
    /**
     * 内存使用率阈值
     */
    public int thresholdPercent = 85;

    @Override
    public String getName() {
        return "scenery_memoryusage";
    }

    @Override
    public boolean shouldShow(Bundle bundle) {
        memoryPercent = MemoryInfo.getMemoryUsagePercent();
        if (SceneryLog.isEnabled()) {
            log("配置内存占用 " + thresholdPercent + ", 实际内存占用 " + memoryPercent
                    + ", 能否展示 " + (memoryPercent >= thresholdPercent));
        }
        // The threshold test runs first, so the base checks are skipped when usage is low. With
        // the default 85, a reading of 85 passes and 84 does not.
        return memoryPercent >= thresholdPercent
                && super.shouldShow(bundle);
    }

    @Override
    public String getRecommendPackage() {
        if (!TextUtils.isEmpty(recommendPackage)) {
            return recommendPackage;
        } else {
            return "com.daldato.optimizer.duplay";
        }
    }

    @Override
    protected boolean childHandleScenery(Bundle bundle) {
        Bundle extras = new Bundle();
        extras.putString("scenery_extra_name", getName());
        extras.putString("scenery_extra_entry", "ScenesdkMemory");
        extras.putString("scenery_extra_recommend_package", getRecommendPackage());
        extras.putString("scenery_extra_recommend_clound_package", getCloudRecommendPackage());
        extras.putInt("scenery_extra_memorypercent", memoryPercent);
        SeneryWindowMgr.getInstance(SceneryConfig.getContext()).
                showSceneryWindow(extras);
        return true;
    }
}
