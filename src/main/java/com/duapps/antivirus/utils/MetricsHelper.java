package com.duapps.antivirus.utils;

import com.duapps.antivirus.handler.FacebookHunter;

/**
 * Start step of attribution: begins the retries that look for a Facebook deferred app link.
 */
public final class MetricsHelper {

    private MetricsHelper() {
    }

    public static void init() {
        FacebookHunter.startPrey();
    }
}
