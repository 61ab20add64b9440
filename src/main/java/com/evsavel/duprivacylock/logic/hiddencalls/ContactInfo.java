/*
 * Holds a contact's name and path as a FolderItem, both null until set, and captures the
 * application context from AppLogic when constructed. CallRecord extends it to add call details.
 */
package com.evsavel.duprivacylock.logic.hiddencalls;

import android.content.Context;

import com.evsavel.duprivacylock.logic.AppLogic;
import com.evsavel.duprivacylock.logic.vault.model.FolderItem;

public class ContactInfo implements FolderItem {
    private Context context = null;
    private String name = null;
    private String path = null;

    /**
     * Needs AppLogic.init to have run first, or the stored context is null.
     */
    public ContactInfo() {
        this.context = AppLogic.getContext();
        initContact();
    }

    private void initContact() {
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
