/*
 * Third pull in the grid chain: PullDataRunnable posts this one minute after its own pull, and it
 * calls GridManager.pullData once more.
 */
package com.baidu.grid;

import com.baidu.scenery.helper.SceneryLog;

class DelayedPullRunnable implements Runnable {
    final PullDataRunnable owner;

    DelayedPullRunnable(PullDataRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (SceneryLog.isEnabled()) {
            SceneryLog.debug("SDKGrid", "grid pull data 3rd");
        }

        GridManager.pullData();
    }
}
