package com.baidu.landingpage;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.Animator;

import com.baidu.landingpage.report.LandingStatsReporter;
import com.baidu.landingpage.report.ReportManager;

class BatteryRecommendActivity$6 extends AnimatorListenerAdapter {
    final BatteryRecommendActivity activity;

    BatteryRecommendActivity$6(BatteryRecommendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ReportManager.getInstance(activity).report("dlsdk_landingpage", "battery_anim_end",
                Integer.valueOf(1));
        LandingStatsReporter.reportAnimEnd(activity, "com.daldato.dxbs",
                LandingPageSdk.sid, "ScenesdkMovieBattery");
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // 0 is View.VISIBLE; the card is made visible in this callback so its slide can be seen.
        activity.resultCard.setVisibility(0);
    }
}
