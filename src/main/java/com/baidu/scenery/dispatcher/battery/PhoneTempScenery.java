/*
 * Shows the phone-temperature scenery window when the temperature from the trigger manager's
 * result reaches a configurable threshold and the base class checks pass. shouldShow stores the
 * reading and childHandleScenery forwards it. The two must run in that order for the window to
 * receive the value just checked.
 */
package com.baidu.scenery.dispatcher.battery;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.dispatcher.ui.SeneryWindowMgr;
import com.baidu.scenery.helper.SceneryLog;
import com.baidu.scenery.trigger.monitor.TriggerManager;

public class PhoneTempScenery extends BaseScenery {
    /**
     * Holds the reading taken by the last shouldShow call; it stays 0 until shouldShow runs.
     */
    private int temperature;

    /**
     * Inclusive threshold in the same units as getTemperature: with the default 40, a reading of
     * 40 passes and 39 does not.
     */
    public int temperatureThreshold = 40;

    @Override
    public String getName() {
        return "scenery_phonetemperture";
    }

    @Override
    public boolean shouldShow(Bundle bundle) {
        temperature = TriggerManager.getInstance().buildResult().getTemperature();

        if (SceneryLog.isEnabled()) {
            log("config temp = " + temperatureThreshold + ", current temp = " + temperature);
        }

        // The threshold test runs first, so the base checks are skipped when the phone is below
        // the threshold.
        return temperature >= temperatureThreshold && super.shouldShow(bundle);
    }

    @Override
    public String getRecommendPackage() {
        return TextUtils.isEmpty(recommendPackage)
                ? "com.duapps.coolermaster.cpucooler"
                : recommendPackage;
    }

    @Override
    protected boolean childHandleScenery(Bundle bundle) {
        Bundle extras = new Bundle();
        extras.putString("scenery_extra_name", getName());
        extras.putString("scenery_extra_entry", "ScenesdkPhoneTemp");
        extras.putString("scenery_extra_recommend_package", getRecommendPackage());
        extras.putString("scenery_extra_recommend_clound_package", getCloudRecommendPackage());
        extras.putInt("scenery_extra_phonetemperature", temperature);
        SeneryWindowMgr.getInstance(SceneryConfig.getContext()).
                showSceneryWindow(extras);
        return true;
    }
}
