package com.duapps.antivirus.base;

/**
 * Told when the toolbar's back arrow is tapped.
 */
public interface OnNavigateBackListener {
    void onNavigateBack();
}
