package com.baidu.landingpage;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.landingpage.report.LandingStatsReporter;
import com.baidu.landingpage.report.ReportManager;
import com.baidu.landingpage.util.ProgressCallback;
import com.baidu.scenery.Anim;

class BoosterRecommendActivity$4 implements ProgressCallback {
    /**
     * True until the first positive progress value, so the bottom content and the anim_end reports
     * fire only once.
     */
    boolean animStarted;
    final BoosterRecommendActivity activity;

    BoosterRecommendActivity$4(BoosterRecommendActivity activity) {
        super();
        this.activity = activity;
        animStarted = true;
    }

    @Override
    public void onProgress(float value) {
        // Float.compare returns 1 only when value is greater than 0 (NaN also compares as
        // greater).
        if (animStarted && Float.compare(value, 0.0F) == 1) {
            animStarted = false;
            Animation animation = AnimationUtils.
                    loadAnimation(activity.getApplicationContext(),
                            Anim.dlsdk_recommend_up_in);
            // The slide-in lasts 200 ms and starts after a 300 ms offset; the view is made visible
            // (0 is View.VISIBLE) at the same time.
            animation.setDuration(200L);
            animation.setStartOffset(300L);
            activity.bottomContent.startAnimation(animation);
            activity.bottomContent.setVisibility(0);
            // 上推动画结束
            ReportManager.getInstance(activity).report(
                    "dlsdk_landingpage", "booster_anim_end", Integer.valueOf(1));
            LandingStatsReporter.reportAnimEnd(activity,
                    "com.daldato.optimizer.duplay", LandingPageSdk.sid,
                    "ScenesdkMovieBooster");
        }
    }
}
