package com.evsavel.duprivacylock.view;

/**
 * Told when a SlideButton is switched.
 */
public interface OnCheckChangedListener {
    void onCheckChanged(boolean isChecked);
}
