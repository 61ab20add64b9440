/*
 * Holds the process-wide component locator, which maps each vault-model interface to the
 * hidden-calls class that implements it. The constructor fills the inherited entries map, and each
 * entry holds one implementation class and one null component slot. init must run before any
 * CallRecord, ContactCallLog or ContactInfo is built, because their constructors read getContext,
 * which returns null until init has stored the context. init also hands the context to
 * ServiceRegistry and the locator to JsonFileStore.
 */
package com.evsavel.duprivacylock.logic;

import android.content.Context;

import com.evsavel.duprivacylock.logic.registry.ServiceRegistry;
import com.evsavel.duprivacylock.logic.registry.core.api.Component;
import com.evsavel.duprivacylock.logic.registry.core.api.ComponentLocator;
import com.evsavel.duprivacylock.logic.registry.core.impl.AbstractComponentLocator;
import com.evsavel.duprivacylock.logic.registry.core.impl.ComponentEntry;
import com.evsavel.duprivacylock.logic.hiddencalls.CallRecord;
import com.evsavel.duprivacylock.logic.hiddencalls.ContactCallLog;
import com.evsavel.duprivacylock.logic.hiddencalls.ContactInfo;
import com.evsavel.duprivacylock.logic.hiddencalls.HiddenCallManager;
import com.evsavel.duprivacylock.logic.hiddencalls.SmsEntryImpl;
import com.evsavel.duprivacylock.logic.util.JsonFileStore;
import com.evsavel.duprivacylock.logic.vault.model.Album;
import com.evsavel.duprivacylock.logic.vault.model.FileItem;
import com.evsavel.duprivacylock.logic.vault.model.FolderItem;
import com.evsavel.duprivacylock.logic.vault.model.ItemView;
import com.evsavel.duprivacylock.logic.vault.model.VaultManager;

import java.util.HashMap;

public class AppLogic extends AbstractComponentLocator {
    /**
     * The field is volatile so the unlocked first check in getInstance never sees a partly
     * constructed AppLogic.
     */
    private static volatile ComponentLocator instance = null;
    private static Context appContext = null;

    public AppLogic() {
        // Keys are interface classes; the paired entry names the concrete class used for that
        // interface, for example FileItem to CallRecord.
        this.entries = new HashMap();
        this.entries.put(VaultManager.class, new ComponentEntry(this, new Class[] {HiddenCallManager.class}, new Component[] {null}));
        this.entries.put(Album.class, new ComponentEntry(this, new Class[] {ContactCallLog.class}, new Component[] {null}));
        this.entries.put(FileItem.class, new ComponentEntry(this, new Class[] {CallRecord.class}, new Component[] {null}));
        this.entries.put(FolderItem.class, new ComponentEntry(this, new Class[] {ContactInfo.class}, new Component[] {null}));
        this.entries.put(ItemView.class, new ComponentEntry(this, new Class[] {SmsEntryImpl.class}, new Component[] {null}));
    }

    /**
     * Lazily created with double-checked locking on the volatile field.
     */
    public static ComponentLocator getInstance() {
        if (instance == null) {
            synchronized (AppLogic.class) {
                if (instance == null) {
                    instance = new AppLogic();
                }
            }
        }
        return instance;
    }

    /**
     * getInstance may create the locator here, which means the first call to init also builds the
     * registry entries.
     */
    public static void init(Context context) {
        appContext = context;
        ServiceRegistry.setContext(appContext);
        // Stored call records are rebuilt through this locator, which knows FileItem and Album.
        JsonFileStore.setProvider(getInstance());
    }

    /**
     * Returns null until init has been called.
     */
    public static Context getContext() {
        return appContext;
    }
}
