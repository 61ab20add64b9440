package com.baidu.landingpage;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.Animator;


class BatteryRecommendActivity$8 extends AnimatorListenerAdapter {
    final BatteryRecommendActivity activity;
    /**
     * Held so the description fade-in starts only after the light and cleaning text fade out.
     */
    final ObjectAnimator descriptionAnimator;

    BatteryRecommendActivity$8(BatteryRecommendActivity activity, ObjectAnimator descriptionAnimator) {
        super();
        this.activity = activity;
        this.descriptionAnimator = descriptionAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        descriptionAnimator.start();
    }
}
