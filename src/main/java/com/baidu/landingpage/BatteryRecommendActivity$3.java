package com.baidu.landingpage;

/**
 * Posted through the wave view so positions and sizes are measured before the wave is built.
 */
class BatteryRecommendActivity$3 implements Runnable {
    final BatteryRecommendActivity activity;

    BatteryRecommendActivity$3(BatteryRecommendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startWaveAnimation();
    }
}
