package com.baidu.landingpage;

class BoosterRecommendActivity$2 implements Runnable {
    final BoosterRecommendActivity activity;

    BoosterRecommendActivity$2(BoosterRecommendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs 500 ms after initViews.
        activity.scanView.startScan();
    }
}
