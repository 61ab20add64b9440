package com.alvarex.iplclient.api;

import com.alvarex.iplclient.a.IplLib;
import com.alvarex.iplclient.b.Event;
import com.alvarex.iplclient.model.Level;

/**
 * Events the app reports through the install attribution library.
 */
public class IplClient {
    /** Tracks the level reached; dropped while the library is not set up. */
    public static void reportLevel(Level level) {
        if (com.alvarex.iplclient.core.IplClient.isInitialized()) {
            IplLib.trackEvent(new Event("level", level.name()));
        }
    }
}
