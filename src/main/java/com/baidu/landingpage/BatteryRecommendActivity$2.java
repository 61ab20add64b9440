package com.baidu.landingpage;

import com.baidu.landingpage.view.OnFinishListener;

class BatteryRecommendActivity$2 implements OnFinishListener {
    final BatteryRecommendActivity activity;

    BatteryRecommendActivity$2(BatteryRecommendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // 展示波动动画
        activity.iconsLayout.postDelayed(new BatteryRecommendActivity$2$1(this), 600L);
    }
}
