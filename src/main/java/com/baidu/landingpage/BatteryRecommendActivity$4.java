package com.baidu.landingpage;

import com.nineoldandroids.animation.ValueAnimator;

import android.text.Html;

import com.baidu.scenery.StringResources;

class BatteryRecommendActivity$4 implements ValueAnimator.AnimatorUpdateListener {
    final BatteryRecommendActivity activity;

    BatteryRecommendActivity$4(BatteryRecommendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        activity.cleaningDescription.setText(Html.fromHtml(activity.getResources().
                getString(StringResources.dlsdk_dialog_recomend_power_saving_description, animator.getAnimatedValue())));
    }
}
