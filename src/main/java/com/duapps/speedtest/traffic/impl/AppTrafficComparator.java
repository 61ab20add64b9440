package com.duapps.speedtest.traffic.impl;

import java.util.Comparator;

/**
 * AppTrafficComparator puts the apps flagged by isKillable() first; apps with the
 * same flag are ordered by their total traffic, largest first.
 */
class AppTrafficComparator implements Comparator {
    // the owning TrafficAppLister
    final TrafficAppLister owner;


	AppTrafficComparator(TrafficAppLister lister) {
        owner = lister;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareTraffic((AppTrafficInfo) lhs, (AppTrafficInfo) rhs);
	}

    /**
     * Ties on total bytes return 0. Example: both flagged, 300 and 500 bytes, so the 500-byte app
     * sorts first.
     */
    public int compareTraffic(AppTrafficInfo a, AppTrafficInfo b) {
        // finished process reported first
        if (a.isKillable() && b.isKillable() || !a.isKillable() && !b.isKillable()) {
            // Total is received plus sent bytes.
            if (a.getRxBytes() + a.getTxBytes() > b.getRxBytes() + b.getTxBytes()) {
                return -1;
            } else if (a.getRxBytes() + a.getTxBytes() < b.getRxBytes() + b.getTxBytes()) {
                return 1;
            } else {
                return 0;
            }
        } else if (a.isKillable()) {
            return -1;
        } else if (b.isKillable()) {
            return 1;
        }

        return 0;
	}
}
