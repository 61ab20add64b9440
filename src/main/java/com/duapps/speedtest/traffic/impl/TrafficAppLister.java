/*
 * Builds a sorted list of running apps that hold the INTERNET permission and have sent or received
 * data. Each refresh refreshes the registry's process list, reads every app's per-uid byte counts,
 * wraps the survivors in AppTrafficInfo records, drops protected packages and marks the rest
 * killable unless WhitelistFilter calls them removable. AppTrafficComparator then puts killable
 * apps first, largest total traffic first within each group. Results are read by index through
 * getCount and getApp, and the context comes from ServiceRegistry, so it must be set before
 * construction.
 */
package com.duapps.speedtest.traffic.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import com.daldato.acceleratecore.AccelerateCore;
import com.daldato.acceleratecore.common.CommonCore;
import com.daldato.acceleratecore.common.core.api.StatsTracker;
import com.daldato.acceleratecore.common.core.api.TaskCallback;
import com.daldato.acceleratecore.common.core.impl.ListenerManager;
import com.daldato.acceleratecore.logic.process.api.ProcessChecker;
import com.daldato.acceleratecore.logic.process.api.ProcessInfo;
import com.daldato.acceleratecore.logic.process.api.ProcessList;
import com.daldato.acceleratecore.logic.process.impl.InstalledPkgChecker;
import com.duapps.speedtest.measure.UidTrafficReader;
import com.duapps.speedtest.traffic.ServiceRegistry;
import com.duapps.speedtest.listener.SpeedTestProgressListener;
import com.duapps.speedtest.listener.SpeedTestStateListener;
import com.duapps.speedtest.listener.SpeedTestStopListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * TrafficAppLister collects the running apps that have network traffic as a list of
 * {@link AppTrafficInfo}s.
 */
public class TrafficAppLister extends ListenerManager<SpeedTestStopListener> implements SpeedTestProgressListener {

    /**
     * Static, so it is shared by all instances and stays true for the life of the process once any
     * uid showed traffic through TrafficStats; from then on the fallback reader is no longer
     * tried.
     */
    private static boolean trafficSeen = false;

    private Context context = null;

    private boolean ready = false;

    private StatsTracker primaryStats = null;

    private StatsTracker secondaryStats = null;

    /**
     * Obtained from ServiceRegistry, whose ProcessList entry maps to RunningAppCollector.
     */
    private ProcessList processList = null;

    private List<AppTrafficInfo> results = null;


	public TrafficAppLister() {
		context = ServiceRegistry.getAppContext();

		initServices();
	}

    private void initServices() {
		primaryStats = (StatsTracker) CommonCore.getFactory()
				.createInstance(StatsTracker.class);
		secondaryStats = (StatsTracker) CommonCore.getFactory()
				.createInstance(StatsTracker.class);
		processList = (ProcessList) ServiceRegistry.getRegistry().createInstance(ProcessList.class);
		results = new ArrayList<AppTrafficInfo>();
    }

    public void refresh() {
        collectApps();
    }

    private void collectApps() {
        // Clearing first makes each refresh replace the previous list instead of appending to it.
        clearResults();

        PackageManager pm = context.getPackageManager();
        // The process list must be refreshed before its count is read, otherwise the loop walks
        // the previous snapshot.
        processList.refresh();

		int size = processList.getCount();
		for (int i = 0; i < size; i++) {
			ProcessInfo pi = processList.getProcess(i);
			if (pi == null) {
				continue;
			}

            // checkPermission expects a package name.
            if (pm.checkPermission(Manifest.permission.INTERNET, pi.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                long txBytes = TrafficStats.getUidTxBytes(pi.getUid());
                long rxBytes = TrafficStats.getUidRxBytes(pi.getUid());
                // Both counts below 1, for example 0 and -1 (TrafficStats returns -1 when per-uid
                // stats are unsupported), means TrafficStats gave no usable figure for this uid.
                if (txBytes < 1 && rxBytes < 1) {
                    // Once some app has shown traffic through TrafficStats, an app with no counts
                    // is taken to have none and is skipped.
                    if (trafficSeen) {
                        continue;
                    }
                    // Until then the fallback reader is tried; the app is kept if either direction
                    // reports at least one byte, e.g. tx 0 and rx 512 passes.
                    txBytes = UidTrafficReader.getUidTxBytes(pi.getUid());
                    rxBytes = UidTrafficReader.getUidRxBytes(pi.getUid());
                    if (txBytes < 1 && rxBytes < 1) {
                        continue;
                    }
                } else {
                    // Set as soon as one app has a positive count, which changes the handling of
                    // later apps in this loop and in later refreshes.
                    trafficSeen = true;
                }

                AppTrafficInfo info =
                        (AppTrafficInfo) ServiceRegistry.getRegistry().createInstance(SpeedTestStateListener.class);

                info.setPid(pi.getPid());
                info.setUid(pi.getUid());
                info.setProcessName(pi.getProcessName());
                info.setPackageName(pi.getPackageName());
                info.setTxBytes(txBytes);
                info.setRxBytes(rxBytes);
                info.setSelected(false);

				// This checker is requested by ProcessChecker and cast to InstalledPkgChecker,
				// then bound to the record's package.
				InstalledPkgChecker installedPkgChecker = (InstalledPkgChecker) AccelerateCore
						.getLogicFactory().createInstance(ProcessChecker.class);
				installedPkgChecker.setPkgName(pi.getPackageName());
				info.setCheck(installedPkgChecker);

				// Protected packages are left out entirely; of the rest, removable ones are listed
				// but not killable and all others are killable. Example: a package in both
				// whitelist sets is dropped by this first test, so its background entry has no
				// effect here.
				if (!WhitelistFilter.isProtected(info)) {
					if (WhitelistFilter.isRemovable(info)) {
						info.setKillable(false);
					} else {
						info.setKillable(true);
					}
					results.add(info);
				}
			}
		}

		// sort by traffic, flagged apps first
		Collections.sort(results, new AppTrafficComparator(this));
	}

	public int getCount() {
		return results.size();
	}

	/**
	 * Out-of-range positions, including every position when the list is empty, return null rather
	 * than throwing.
	 */
	public SpeedTestStateListener getApp(int position) {
		if (position < 0 || position >= results.size()) {
			return null;
		}

		return results.get(position);
	}

	public void clearResults() {
		results.clear();
	}

    /**
     * On completion it calls onStop on each registered stop listener of the lister it was built
     * with; onStart does nothing.
     */
    private static class StopListenersCallback implements TaskCallback {
        TrafficAppLister lister;

        StopListenersCallback(TrafficAppLister owner) {
            lister = owner;
        }

        @Override
        public void onStart() { }

        @Override
        public void onComplete() {
            // notify every registered listener while holding the listener lock
            synchronized (lister.listenerLock) {
                // Iterating inside the lock shared with the listener manager means listeners added
                // or removed under that lock cannot change the set mid-loop.
                for (Iterator iterator = lister.getListeners().iterator(); iterator.hasNext();) {
                    SpeedTestStopListener speedteststoplistener = (SpeedTestStopListener) iterator.next();
                    speedteststoplistener.onStop();
                }
            }
        }
    }
}
