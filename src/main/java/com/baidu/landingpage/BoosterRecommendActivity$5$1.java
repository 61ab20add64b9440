package com.baidu.landingpage;

import com.nineoldandroids.animation.ValueAnimator;

import com.baidu.scenery.StringResources;

class BoosterRecommendActivity$5$1 implements ValueAnimator.AnimatorUpdateListener {
    final BoosterRecommendActivity$5 task;

    BoosterRecommendActivity$5$1(BoosterRecommendActivity$5 task) {
        super();
        this.task = task;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animated value is cast to Integer and written into the cleaned-size text.
        int val = (Integer) animator.getAnimatedValue();
        task.activity.cleanedText.setText
                (task.activity.getString(StringResources.dlsdk_notifi_recommend_trash_cleaned_size, val));
    }
}
