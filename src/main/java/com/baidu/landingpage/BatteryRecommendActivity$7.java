package com.baidu.landingpage;

import android.view.View;

import com.f.a.a_2;
import com.f.a.c_2;
import com.f.a.t;

class BatteryRecommendActivity$7 extends c_2 {
    final BatteryRecommendActivity activity;
    /**
     * Held so the card slide starts only after the description fade finishes.
     */
    final t resultCardAnimator;

    BatteryRecommendActivity$7(BatteryRecommendActivity activity, t resultCardAnimator) {
        super();
        this.activity = activity;
        this.resultCardAnimator = resultCardAnimator;
    }

    @Override
    public void a(a_2 animation) {
        resultCardAnimator.a();
    }

    @Override
    public void b(a_2 animation) {
        activity.resultDescription.setVisibility(View.VISIBLE);
        if (null != activity.tickView) {
            activity.tickView.setTickAnimDuration(200);
            activity.tickView.start();
        }
    }
}
