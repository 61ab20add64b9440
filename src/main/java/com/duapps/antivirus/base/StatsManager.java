package com.duapps.antivirus.base;

import com.daldato.library.DxLibrary;

/**
 * Counts of the risky-app pages, sent through the app's stats service under "blacklist".
 */
public final class StatsManager {
    private static final StatsManager INSTANCE = new StatsManager();

    private StatsManager() {
    }

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    /** The detail page of a risky app was opened from its notification. */
    public void reportDetailView() {
        StatsReporter.getInstance(DxLibrary.getContext()).reportMetric("blacklist", "detail_view", 1);
    }
}
