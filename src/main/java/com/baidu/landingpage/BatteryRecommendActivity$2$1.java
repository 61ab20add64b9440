package com.baidu.landingpage;

class BatteryRecommendActivity$2$1 implements Runnable {
    final BatteryRecommendActivity$2 finishListener;

    BatteryRecommendActivity$2$1(BatteryRecommendActivity$2 finishListener) {
        super();
        this.finishListener = finishListener;
    }

    @Override
    public void run() {
        // Runs after a delay, so the wave view is checked before it is used.
        if (null != finishListener.activity.waveView) {
            finishListener.activity.waveView.setState(1);
        }
    }
}
