package com.duapps.antivirus.security.antivirus.core;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One per process: holds the pages that listen to the scan status.
 */
public class ScanManager {
    private static ScanManager instance;
    private final List<ScanStatusListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized ScanManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    public void addListener(ScanStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ScanStatusListener listener) {
        listeners.remove(listener);
    }
}
