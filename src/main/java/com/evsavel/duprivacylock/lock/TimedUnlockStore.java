/*
 * Process-wide registry of unlocked package names, kept as a map from package to unlock time. It
 * is mirrored as a comma-separated string stored through LockManager. The singleton is created
 * lazily with double-checked locking and filled from that string before it is published. Marking
 * adds a map entry and appends the name to the string if it is absent; removing drops both, and
 * clearAll empties both. isUnlocked tests only presence, so the stored time is not read.
 */
package com.evsavel.duprivacylock.lock;

import java.util.HashMap;

public class TimedUnlockStore {

    private static final String TAG = LockManager.class.getSimpleName();

    private static volatile TimedUnlockStore instance;

    public static TimedUnlockStore getInstance() {
        if (null == instance) {
            synchronized (TimedUnlockStore.class) {
                if (null == instance) {
                    TimedUnlockStore store = new TimedUnlockStore();
                    // The store is filled before being assigned to the volatile field, so other
                    // threads never see a partly loaded instance.
                    store.loadFromSettings();
                    instance = store;
                }
            }
        }
        return instance;
    }

    private HashMap<String, Long> unlockTimes = new HashMap<String, Long>();

    private TimedUnlockStore() {

    }

    /**
     * Overwrites any earlier time for the same package with the current time.
     */
    public synchronized void markUnlocked(String pkg) {
        unlockTimes.put(pkg, System.currentTimeMillis());
        saveKey(pkg);
    }

    /**
     * Same effect as markUnlocked.
     */
    public void addUnlocked(String pkg) {
        markUnlocked(pkg);
    }

    /**
     * Same effect as markUnlocked.
     */
    public void addToWhitelist(String pkg) {
        markUnlocked(pkg);
    }

    public void lock(String pkg) {
        remove(pkg);
    }

    public void resetUnlock(String pkg) {
        remove(pkg);
    }

    public synchronized void clearAll() {
        unlockTimes.clear();
        clearSettings();
    }

    public synchronized boolean isUnlocked(String pkg) {
        Long val = unlockTimes.get(pkg);
        return val != null;
    }

    public synchronized void remove(String pkg) {
        unlockTimes.remove(pkg);
        removeKey(pkg);
    }
    
    /**
     * Each stored name is already in the string, so saveKey returns early for every one. Loading
     * therefore leaves the stored string unchanged but stamps every entry with the load time.
     */
    public void loadFromSettings() {
        String packageNames = LockManager.getUnlockedPackages();
        String[] names = packageNames.split(",");
        for (String per : names) {
            markUnlocked(per);
        }
    }

    public void saveKey(String keyName) {
        String packageNames = LockManager.getUnlockedPackages();
        String[] names = packageNames.split(",");
        for (int i = 0; i < names.length; i++) {
            // Exact, case-sensitive match against existing entries, so adding a name twice does
            // not duplicate it.
            if (names[i].equals(keyName)) {
                 return;
            }
        }
        // A separator is added only when the string is not empty. For example, "" plus "a" gives
        // "a", and "a" plus "b" gives "a,b".
        if (!packageNames.equals("")) {
            packageNames = packageNames + ",";
        }
        packageNames = packageNames + keyName;
        LockManager.saveUnlockedPackages(packageNames);
    }

    public void removeKey(String keyName) {
        String packageNames = LockManager.getUnlockedPackages();
        String[] names = packageNames.split(",");
        String result = "";
        for (int i = 0; i < names.length; i++) {
            if (!names[i].equals(keyName)) {
                // Every kept name is followed by a comma, and the last comma is trimmed below. For
                // example, removing "b" from "a,b,c" builds "a,c," and stores "a,c".
                result = result + names[i] + ",";
            }
        }
        if (!result.equals("")) {
            result = result.substring(0, result.length() - 1);
        }
        LockManager.saveUnlockedPackages(result);
    }

    public void clearSettings() {
        LockManager.saveUnlockedPackages("");
    }
}
