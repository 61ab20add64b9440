/*
 * Lazily builds one process-wide registry that hands out a single CardAdRequestManager per sid, so
 * callers using the same sid share its loading flag, error count and ad list.
 */
package com.baidu.resultcard.ad;

import android.util.SparseArray;

public class CardAdRegistry {

    private static volatile CardAdRegistry instance;

    private SparseArray<CardAdRequestManager> managers;

    private CardAdRegistry() {
        managers = new SparseArray<CardAdRequestManager>();
    }

    public static CardAdRegistry getInstance() {
        if (instance == null) {
            synchronized (CardAdRegistry.class) {
                if (instance == null) {
                    instance = new CardAdRegistry();
                }
            }
        }

        return instance;
    }

    /**
     * Synchronized so two threads asking for a new sid at once cannot each create and store a
     * separate manager.
     */
    public synchronized CardAdRequestManager getManager(int sid) {
        CardAdRequestManager manager = managers.get(sid);

        if (manager == null) {
            manager = new CardAdRequestManager(sid);
            managers.put(sid, manager);
        }
        return manager;
    }

}
