package com.evsavel.duprivacylock.logic.service.helper;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

import com.evsavel.duprivacylock.logic.AppLogic;
import com.evsavel.duprivacylock.logic.registry.core.api.ComponentLocator;
import com.evsavel.duprivacylock.logic.vault.model.VaultManager;

/**
 * Keeps the hidden call log current: each change of the phone's call log reloads the vault's
 * records, so calls from hidden numbers are counted as they come.
 */
public class CallRecordingHelper {
    private static ContentObserver observer;

    public static synchronized void register(final ComponentLocator locator) {
        if (observer != null || AppLogic.getContext() == null) {
            return;
        }
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                ((VaultManager) locator.getComponent(VaultManager.class)).isLocked();
            }
        };
        try {
            AppLogic.getContext().getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
        } catch (SecurityException e) {
            observer = null;
        }
    }
}
