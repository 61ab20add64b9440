/*
 * Keeps one AdRequestManager per sid in a process-wide singleton and creates it on the first
 * request, so every caller for a sid shares the same list, busy flag and counters.
 */
package com.baidu.grid.request;

import android.util.SparseArray;

public class GridManagerRegistry {

    private static volatile GridManagerRegistry instance;

    private SparseArray<AdRequestManager> managers;

    private GridManagerRegistry() {
        managers = new SparseArray<AdRequestManager>();
    }

    /**
     * Double-checked lazy singleton; instance is volatile.
     */
    public static GridManagerRegistry getInstance() {
        if (instance == null) {
            synchronized (GridManagerRegistry.class) {
                if (instance == null) {
                    instance = new GridManagerRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that two threads asking for a new sid cannot each create a manager; managers
     * are never removed.
     */
    public synchronized AdRequestManager getManager(int sid) {
        AdRequestManager manager = managers.get(sid);
        if (manager == null) {
            manager = new AdRequestManager(sid);
            managers.put(sid, manager);
        }
        return manager;
    }

}
