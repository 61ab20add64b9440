/*
 * Lazily created singleton that reports whether the privacy lock counts as on, reading a
 * VaultManager fetched once from AppLogic's component registry.
 */
package com.duapps.antivirus.handler;

import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.logic.AppLogic;
import com.evsavel.duprivacylock.logic.vault.model.VaultManager;

public class PrivacyLockState {
    private VaultManager lockRecordStore;

    private static volatile PrivacyLockState instance;
    private PrivacyLockState() {
        lockRecordStore = (VaultManager) AppLogic.getInstance().getComponent(VaultManager.class);
    }
    public static PrivacyLockState getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads, and the second null check stops two threads from each creating one.
        if (instance == null) {
            synchronized (PrivacyLockState.class) {
                if (instance == null) {
                    instance = new PrivacyLockState();
                }
            }
        }
        return instance;
    }

    /**
     * 隐私锁是否已开启
     */
    public boolean isLockEnabled() {
        // On when the vault reports at least one selected item, or when LockManager reports itself
        // enabled.
        boolean enabled = lockRecordStore.getSelectedCount() > 0;
        enabled = enabled || LockManager.isEnabled();
        return enabled;
    }

}
