package com.daldato.library.dxbase;

import android.net.TrafficStats;

/** Tags the current thread's sockets so their traffic is counted under the request's priority. */
public final class NetworkTag {
    private NetworkTag() {
    }

    public static void set(int tag) {
        TrafficStats.setThreadStatsTag(tag);
    }

    public static void clear() {
        TrafficStats.clearThreadStatsTag();
    }
}
