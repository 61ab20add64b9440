package com.baidu.landingpage;

import android.view.animation.Animation;

import com.baidu.scenery.Color2;
import com.baidu.scenery.StringResources;

class BoosterRecommendActivity$3$1 implements Animation.AnimationListener {
    final BoosterRecommendActivity$3 scanCallback;

    BoosterRecommendActivity$3$1(BoosterRecommendActivity$3 scanCallback) {
        super();
        this.scanCallback = scanCallback;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        scanCallback.activity.scanView.setVisibility(8);
        scanCallback.activity.cleanedSummaryText.
                setText(StringResources.dlsdk_trash_be_cleaned);
        scanCallback.activity.cleanedText.
                setTextColor(scanCallback.activity.getResources().
                        getColor(Color2.dlsdk_white));
        scanCallback.activity.completeMark.setVisibility(0);
        // The listener must be set before start() so the cancel callback triggers the completion
        // animation.
        scanCallback.activity.completeMark.setAnimationListener(new BoosterRecommendActivity$3$1$1(this));
        scanCallback.activity.completeMark.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
