package com.baidu.scenery.dispatcher.battery;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.dispatcher.ui.SeneryWindowMgr;

/**
 * Scene shown when the phone stays on the charger after the battery is full. Each battery change
 * comes with its percent and plug state; the time the plugged battery first read 100 % is kept,
 * and once it has been over-charged for overchargeMillis the popup shows, once a charge.
 */
public class ChargeScenery extends BaseScenery {
    /** How long a full battery must stay plugged in before the popup shows. */
    public long overchargeMillis = 10 * 60 * 1000;
    private long fullTime;
    private long overcharged;
    private boolean shown;

    @Override
    public String getName() {
        return "scenery_charge";
    }

    @Override
    public boolean shouldShow(Bundle bundle) {
        // Unplugging, or a level below full, starts the next charge afresh.
        if (bundle.getInt("battery_info_plugged_key", 0) == 0 || bundle.getInt("battery_info_percent_key", 0) < 100) {
            fullTime = 0;
            shown = false;
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        if (fullTime == 0) {
            fullTime = now;
        }
        overcharged = now - fullTime;
        log("over-charged for " + overcharged + " ms, shown " + shown);
        return !shown && overcharged >= overchargeMillis && super.shouldShow(bundle);
    }

    @Override
    public String getRecommendPackage() {
        return TextUtils.isEmpty(recommendPackage) ? "com.daldato.dxbs" : recommendPackage;
    }

    @Override
    protected boolean childHandleScenery(Bundle bundle) {
        shown = true;
        Bundle extras = new Bundle();
        extras.putString("scenery_extra_name", getName());
        extras.putString("scenery_extra_entry", "ScenesdkOvercharge");
        extras.putString("scenery_extra_recommend_package", getRecommendPackage());
        extras.putString("scenery_extra_recommend_clound_package", getCloudRecommendPackage());
        extras.putLong("scenery_charge_extra_minutes", overcharged);
        SeneryWindowMgr.getInstance(SceneryConfig.getContext()).
                showSceneryWindow(extras);
        return true;
    }
}
