package com.baidu.landingpage;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.Animator;

import android.view.View;


class BatteryRecommendActivity$7 extends AnimatorListenerAdapter {
    final BatteryRecommendActivity activity;
    /**
     * Held so the card slide starts only after the description fade finishes.
     */
    final ObjectAnimator resultCardAnimator;

    BatteryRecommendActivity$7(BatteryRecommendActivity activity, ObjectAnimator resultCardAnimator) {
        super();
        this.activity = activity;
        this.resultCardAnimator = resultCardAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        resultCardAnimator.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.resultDescription.setVisibility(View.VISIBLE);
        if (null != activity.tickView) {
            activity.tickView.setTickAnimDuration(200);
            activity.tickView.start();
        }
    }
}
