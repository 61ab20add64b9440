package com.baidu.landingpage;

import com.nineoldandroids.animation.ValueAnimator;

import android.view.animation.AccelerateDecelerateInterpolator;


import java.util.List;

class BoosterRecommendActivity$5 implements Runnable {
    final int count;
    final int memoryCleaned;
    final List packageNames;
    final BoosterRecommendActivity activity;

    BoosterRecommendActivity$5(BoosterRecommendActivity activity, int memoryCleaned, int count, List packageNames) {
        super();
        this.activity = activity;
        this.memoryCleaned = memoryCleaned;
        this.count = count;
        this.packageNames = packageNames;
    }

    @Override
    public void run() {
        // 数字滚动动画
        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{
                0, memoryCleaned
        });
        // Duration is min(count, 7) × 800 ms, capped at 5000: 3 apps give 2400 ms, 6 give 4800 ms,
        // and 7 or more give 5000 ms. Count is always above 0 here.
        long duration = count <= 7 ? count : 7L;
        duration *= 800L;
        if (duration > 5000L) {
            duration = 5000L;
        }
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new BoosterRecommendActivity$5$1(this));
        valueAnimator.start();
        // App icons are shown while the count-up runs.
        activity.scanView.showBackgroundIcons(packageNames);
    }
}
