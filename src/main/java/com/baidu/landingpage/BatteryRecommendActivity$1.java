package com.baidu.landingpage;

import android.view.View;

/**
 * Back arrow handler: closes the page without reporting a click or launching anything.
 */
class BatteryRecommendActivity$1 implements View.OnClickListener {
    final BatteryRecommendActivity activity;

    BatteryRecommendActivity$1(BatteryRecommendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
