/*
 * Receives the fetch outcome for one AdRequestManager and updates that manager's state: its busy
 * flag, in-memory ad list, error counter and per-ad show counts. A 200 response with ads replaces
 * the list, zeroes each ad's already-show count and starts icon preloading on the thread pool. A
 * 304, which WallResponseCallback also sends when the list is unchanged, only replaces the list.
 */
package com.baidu.grid.request;

import com.baidu.common.download.AdData;
import com.baidu.common.download.AdList;
import com.baidu.common.download.AdLoadListener;
import com.baidu.grid.GridPrefs;
import com.baidu.grid.stats.StatsFacade;
import com.baidu.scenery.helper.SceneryLog;
import com.daldato.library.thread.ThreadPool;

import org.apache.http.HttpStatus;

class AdRequestCallback implements AdLoadListener {

    /**
     * The manager whose fields this listener writes directly; PreloadRunnable reaches it through
     * this field.
     */
    final AdRequestManager manager;

    AdRequestCallback(AdRequestManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart() {
        manager.requesting = true;
        if (AdRequestManager.DEBUG) {
            SceneryLog.debug("GridAdRequestManager", "sid " + manager.sid + " 开始请求数据");
        }
    }

    @Override
    public void onSuccess(int statusCode, AdList adsList) {
        manager.requesting = false;
        // An empty or missing list is reported and then ignored, so the previous ads, the error
        // counter and the stored counts stay as they were.
        if (adsList == null || adsList.ads == null || adsList.ads.size() == 0) {
            StatsFacade.reportNumber(manager.context, "g_r_k_f", "g_r_f_c_n",
                    1);
            return;
        }
        // Any non-empty response clears the consecutive-error count, so a later run of errors
        // starts again from zero.
        manager.resetCounter();
        synchronized (manager.adList) {
            manager.adList.clear();
            manager.adList.addAll(adsList.ads);
        }
        if (statusCode == HttpStatus.SC_OK) {
            // Read under the adList lock, so another thread cannot change the list during this
            // loop.
            synchronized (manager.adList) {
            final int size = manager.adList.size();
            for (int i = 0; i < size; i++) {
                AdData adData = manager.adList.get(i);
                if (adData.pkgName != null) {
                    if (AdRequestManager.DEBUG) {
                        SceneryLog.debug("GridAdRequestManager",
                                "sid:" + adData.sid + " adData " + i + " (" + adData.pkgName
                                        + ")\n" + adData.toString());
                    }
                    GridPrefs.setAlreadyShowCount(manager.context, manager.sid,
                            manager.adList.get(i).pkgName, 0);
                }
            }
            }
            if (SceneryLog.isEnabled()) {
                SceneryLog.debug("SDKGrid", "云端数据发生改变。。。。");
            }
            // Preloading runs off this thread and takes the adList lock itself, so it waits until
            // no other holder of the lock is using the list.
            ThreadPool.execute(new PreloadRunnable(this));
        }
    }

    @Override
    public void onError(int statusCode, String msg) {
        manager.requesting = false;
        if (AdRequestManager.DEBUG) {
            SceneryLog.debug("GridAdRequestManager", "sid " + manager.sid + "请求失败， msg = " + msg);
        }
        StatsFacade.reportNumber(manager.context, "g_r_k_f", "g_r_f_e", 1);
        StatsFacade.reportStatus(manager.context, statusCode, msg);
        // Each error increments the manager's counter; the fail time is written once the count
        // reaches the threshold.
        manager.recordRequestTime();
    }

}
