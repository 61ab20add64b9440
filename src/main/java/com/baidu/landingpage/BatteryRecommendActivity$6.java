package com.baidu.landingpage;

import com.baidu.landingpage.report.LandingStatsReporter;
import com.baidu.landingpage.report.ReportManager;
import com.f.a.a_2;
import com.f.a.c_2;

class BatteryRecommendActivity$6 extends c_2 {
    final BatteryRecommendActivity activity;

    BatteryRecommendActivity$6(BatteryRecommendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(a_2 animation) {
        ReportManager.getInstance(activity).report("dlsdk_landingpage", "battery_anim_end",
                Integer.valueOf(1));
        LandingStatsReporter.reportAnimEnd(activity, "com.daldato.dxbs",
                LandingPageSdk.sid, "ScenesdkMovieBattery");
    }

    @Override
    public void b(a_2 animation) {
        // 0 is View.VISIBLE; the card is made visible in this callback so its slide can be seen.
        activity.resultCard.setVisibility(0);
    }
}
