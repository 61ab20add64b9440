/*
 * Lets a listener ignore trust changes: the trust callbacks do nothing, and the result callbacks
 * pass their arguments unchanged to the two abstract methods a subclass must supply.
 */
package com.duapps.antivirus.security.antivirus.database;

/**
 * 数据库监听适配器
 *
 */
public abstract class DatabaseListenerAdapter implements DatabaseListener {
    @Override
    public void onTrustAdded(String pkgname) {

    }

    @Override
    public void onTrustRemoved(String pkgname) {

    }

    @Override
    public void onResultAdded(int type, String id) {
        handleResultAdded(type, id);
    }

    @Override
    public void onResultRemoved(int type, String id) {
        handleResultRemoved(type, id);
    }

    public abstract void handleResultAdded(int type, String id);

    public abstract void handleResultRemoved(int type, String id);
}
