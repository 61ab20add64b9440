package com.baidu.landingpage;

import com.baidu.scenery.StringResources;
import com.f.a.ab;
import com.f.a.z;

class BoosterRecommendActivity$5$1 implements ab {
    final BoosterRecommendActivity$5 task;

    BoosterRecommendActivity$5$1(BoosterRecommendActivity$5 task) {
        super();
        this.task = task;
    }

    @Override
    public void a(z animator) {
        // The animated value is cast to Integer and written into the cleaned-size text.
        int val = (Integer) animator.m();
        task.activity.cleanedText.setText
                (task.activity.getString(StringResources.dlsdk_notifi_recommend_trash_cleaned_size, val));
    }
}
