package com.baidu.landingpage;

import android.text.Html;

import com.baidu.scenery.StringResources;
import com.f.a.ab;
import com.f.a.z;

class BatteryRecommendActivity$4 implements ab {
    final BatteryRecommendActivity activity;

    BatteryRecommendActivity$4(BatteryRecommendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(z animator) {
        activity.cleaningDescription.setText(Html.fromHtml(activity.getResources().
                getString(StringResources.dlsdk_dialog_recomend_power_saving_description, animator.m())));
    }
}
