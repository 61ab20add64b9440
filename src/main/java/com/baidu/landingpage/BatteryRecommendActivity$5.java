package com.baidu.landingpage;

import android.view.View;

import com.baidu.landingpage.view.ThemeMode;
import com.baidu.landingpage.view.WaveListener;

class BatteryRecommendActivity$5 implements WaveListener {
    final BatteryRecommendActivity activity;

    BatteryRecommendActivity$5(BatteryRecommendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        if (activity.lightImage != null) activity.lightImage.setVisibility(View.VISIBLE);
        if (activity.batteryView != null) {
            activity.batteryView.setState(ThemeMode.LIGHT);
        }
    }

    @Override
    public void onProgress(int i) {
        activity.iconsLayout.playRowSequence();
    }

    @Override
    public void onStart() {
        if (activity.resultCard != null) {
            activity.animateResultCard();
        }
        if (activity.waveView != null) {
            activity.waveView.setVisibility(8);
        }
    }
}
