package com.evsavel.duprivacylock.view;

/**
 * Callbacks of FloatButton: the round button toggled the menu, the dimmed background was tapped,
 * or a menu item (by the tag given to addItem) was chosen.
 */
public interface FloatButtonListener {
    void onToggle();

    void onBackgroundClick();

    void onItemSelected(String tag);
}
