package com.baidu.landingpage;

import com.baidu.landingpage.view.OnCancelListener;

class BoosterRecommendActivity$3$1$1 implements OnCancelListener {
    final BoosterRecommendActivity$3$1 animationListener;

    BoosterRecommendActivity$3$1$1(BoosterRecommendActivity$3$1 animationListener) {
        super();
        this.animationListener = animationListener;
    }

    @Override
    public void onCancel() {
        animationListener.scanCallback.activity.playCompleteAnimation();
    }
}
