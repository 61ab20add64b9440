/*
 * Second grid pull: calls GridManager.pullData now, then posts DelayedPullRunnable on the main
 * handler so a third pull runs 60 seconds later.
 */
package com.baidu.grid;

import com.baidu.scenery.helper.SceneryLog;

final class PullDataRunnable implements Runnable {
    PullDataRunnable() {
    }

    @Override
    public void run() {
        if (SceneryLog.isEnabled()) {
            SceneryLog.debug("SDKGrid", "grid pull data 2nd, will pull 3rd after 1 minutes");
        }

        GridManager.pullData();
        GridManager.mainHandler.postDelayed(new DelayedPullRunnable(this), 60000L);
    }
}
