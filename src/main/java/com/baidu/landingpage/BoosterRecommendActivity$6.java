package com.baidu.landingpage;

class BoosterRecommendActivity$6 implements Runnable {
    final BoosterRecommendActivity activity;

    BoosterRecommendActivity$6(BoosterRecommendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Used when there is nothing to clean: ends the scan without a count-up.
        activity.scanView.notifyScanDone();
    }
}
