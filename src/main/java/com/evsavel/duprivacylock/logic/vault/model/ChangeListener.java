/*
 * Callbacks for list changes, single-item changes and operation results with files and messages.
 */
package com.evsavel.duprivacylock.logic.vault.model;

import java.util.List;

public interface ChangeListener
{
    void onChanged();
    void onItemChanged(int position);
    void onResult(boolean result, List<String> files, List<String> messages);
}
