package com.baidu.landingpage;

import android.view.View;

/**
 * Back arrow handler: closes the page without reporting a click.
 */
class BoosterRecommendActivity$1 implements View.OnClickListener {
    final BoosterRecommendActivity activity;

    BoosterRecommendActivity$1(BoosterRecommendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
