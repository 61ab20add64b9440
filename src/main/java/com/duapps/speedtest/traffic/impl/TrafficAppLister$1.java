package com.duapps.speedtest.traffic.impl;

import com.daldato.acceleratecore.common.core.api.TaskCallback;
import com.duapps.speedtest.listener.SpeedTestStopListener;

import java.util.Iterator;

/**
 * Callback that tells every stop listener of the owning lister when a task completes.
 */
class TrafficAppLister$1 implements TaskCallback {
    TrafficAppLister lister;

    TrafficAppLister$1(TrafficAppLister trafficappcollector) {
        lister = trafficappcollector;
    }

    @Override
    public void onStart() { }

    @Override
    public void onComplete() {
        // notify every registered listener while holding the listener lock
        synchronized (lister.listenerLock) {
            // Holding listenerLock keeps the listener list from changing while it is walked.
            for (Iterator iterator = lister.getListeners().iterator(); iterator.hasNext();) {
                SpeedTestStopListener speedteststoplistener = (SpeedTestStopListener) iterator.next();
                speedteststoplistener.onStop();
            }
        }
    }
}
