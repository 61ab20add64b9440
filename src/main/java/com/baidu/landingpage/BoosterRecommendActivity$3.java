package com.baidu.landingpage;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.landingpage.view.AnimationCallback;
import com.baidu.scenery.Anim;

class BoosterRecommendActivity$3 implements AnimationCallback {
    final BoosterRecommendActivity activity;

    BoosterRecommendActivity$3(BoosterRecommendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        Animation scaleOutAnim = AnimationUtils.
                loadAnimation(activity.getApplicationContext(),
                        Anim.dlsdk_notif_recommend_scale_out);
        scaleOutAnim.setAnimationListener(new BoosterRecommendActivity$3$1(this));
        activity.scanView.startAnimation(scaleOutAnim);
    }

    @Override
    public void onStart() {
        activity.handler.post(new BoosterRecommendTask(activity));
    }
}
