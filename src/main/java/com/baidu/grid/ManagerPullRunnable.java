/*
 * Asks the registry for the manager of each configured slot and has it request ads: slot 1 always,
 * and slot 2 and the notification slot only when their ids are non-zero.
 */
package com.baidu.grid;

import com.baidu.grid.request.GridManagerRegistry;

final class ManagerPullRunnable implements Runnable {
    ManagerPullRunnable() {
    }

    @Override
    public void run() {
        GridManagerRegistry.getInstance().getManager(GridManager.slotId1).requestAds();
        if (GridManager.slotId2 != 0) {
            GridManagerRegistry.getInstance().getManager(GridManager.slotId2).requestAds();
        }

        if (GridManager.notifySlotId != 0) {
            GridManagerRegistry.getInstance().getManager(GridManager.notifySlotId).requestAds();
        }

    }
}
