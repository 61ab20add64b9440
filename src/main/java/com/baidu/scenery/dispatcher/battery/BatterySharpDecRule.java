/*
 * Detects a sharp fall in battery percentage and, when that and the base-class conditions hold,
 * opens a scenery window. shouldShow runs the drop check first, so readings are recorded even when
 * the parent would refuse. The sample history is per-instance state kept across calls, trimmed to
 * the time window on each changed reading.
 */
package com.baidu.scenery.dispatcher.battery;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.dispatcher.ui.SeneryWindowMgr;
import com.baidu.scenery.helper.SceneryLog;

import java.util.LinkedList;

public class BatterySharpDecRule extends BaseScenery {

    /**
     * A match needs a fall of at least this many points from some sample still inside the window.
     */
    public int minDrop = 3; // 触发的电量下降
    public int windowMinutes = 10; //  容错时间窗口

    /**
     * Samples are appended with the current elapsed time, so they stay oldest-first and the expiry
     * loop can stop at the first fresh one.
     */
    private LinkedList<BatterySample> history = new LinkedList<BatterySample>();

    /**
     * 电量急降且满足父类条件时触发
     */
    @Override
    public boolean shouldShow(Bundle info) {
        return checkBatteryDrop(info) && super.shouldShow(info);
    }

    @Override
    public String getName() {
        return "scenery_battery_sharpdec";
    }

    @Override
    public String getRecommendPackage() {
        // A configured recommendPackage takes precedence over the built-in default.
        if (!TextUtils.isEmpty(recommendPackage)) {
            return recommendPackage;
        } else {
            return "com.daldato.dxbs";
        }
    }

    @Override
    protected boolean childHandleScenery(Bundle args) {
        Bundle parameters = new Bundle();
        parameters.putString("scenery_extra_name", getName());
        parameters.putString("scenery_extra_entry", "ScenesdkBatterySharpDec");
        parameters.putString("scenery_extra_recommend_package", getRecommendPackage());
        parameters.putString("scenery_extra_recommend_clound_package", getCloudRecommendPackage());
        SeneryWindowMgr.getInstance(SceneryConfig.getContext()).showSceneryWindow(parameters);
        return true;
    }

    private boolean checkBatteryDrop(Bundle info) {
        boolean matched = false;

        // 当前电量
        int currentPercent = info.getInt("battery_info_percent_key", 0);

        if (SceneryLog.isEnabled()) {
            log("当前电量" + currentPercent + ", 已记录次数" + history.size());
        }

        if (history.isEmpty()) {// 首次判断
            if (SceneryLog.isEnabled()) {
                log("首次判断，只记录电量");
            }
            history.add(new BatterySample(currentPercent, SystemClock.elapsedRealtime()));
            return false;
        }

        BatterySample lastSample = history.getLast();

        // Repeated values are not stored, so the earliest timestamp of a steady level is kept.
        if (currentPercent == lastSample.percent) {
            // 电量没有变化，不记录
            if (SceneryLog.isEnabled()) {
                log("当前电量和最近一次记录相等，不做判断");
            }
            return false;
        }

        long now = SystemClock.elapsedRealtime();
        // Ten minutes gives 600000 ms.
        long windowMiliseconds = windowMinutes * 60000L;
        int limitDrop = minDrop;

        // 清除过期数据
        while (!history.isEmpty()) {
            BatterySample sample = history.getFirst();
            long diff = now - sample.timestamp;
            if (diff > windowMiliseconds) {
                history.removeFirst();
            } else {
                // 未过期
                break;
            }
        }

        for (BatterySample sample : history) {
            // Example: samples 80 and 78, current 77, minDrop 3 match on 80, since 80 - 77 = 3;
            // rises give negative differences and never match.
            if (sample.percent - currentPercent >= limitDrop) {
                matched = true;
                if (SceneryLog.isEnabled()) {
                    log("配置电量：" + limitDrop + ",电量条件满足");
                }
                // 达到了阀值，清除数据
                history.clear();
                break;
            }
        }

        history.add(new BatterySample(currentPercent, now));
        return matched;
    }

}
