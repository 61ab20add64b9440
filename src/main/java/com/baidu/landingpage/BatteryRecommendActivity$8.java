package com.baidu.landingpage;

import com.f.a.a_2;
import com.f.a.c_2;
import com.f.a.t;

class BatteryRecommendActivity$8 extends c_2 {
    final BatteryRecommendActivity activity;
    /**
     * Held so the description fade-in starts only after the light and cleaning text fade out.
     */
    final t descriptionAnimator;

    BatteryRecommendActivity$8(BatteryRecommendActivity activity, t descriptionAnimator) {
        super();
        this.activity = activity;
        this.descriptionAnimator = descriptionAnimator;
    }

    @Override
    public void a(a_2 animation) {
        descriptionAnimator.a();
    }
}
