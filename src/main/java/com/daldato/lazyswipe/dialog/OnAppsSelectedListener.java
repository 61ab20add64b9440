package com.daldato.lazyswipe.dialog;

import java.util.List;

/**
 * Callback for the package list chosen in the edit dialog.
 */
public interface OnAppsSelectedListener {

    /**
     * Invoked when a list of packages are selected.
     * 
     * @param selectedApps
     *            package list in current selected state
     */
    void onAppsSelected(List<String> selectedApps);
}
