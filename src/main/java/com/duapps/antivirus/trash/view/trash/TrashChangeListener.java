package com.duapps.antivirus.trash.view.trash;

/** Told when the junk list changes: checked entries, or the groups themselves. */
public interface TrashChangeListener {
    void onTrashChanged();

    void onGroupsChanged();
}
