package com.evsavel.duprivacylock.view;

/**
 * Told how far (0 to 1) a ScrollRecycleViewLayout is folded.
 */
public interface OffsetListener {
    void onOffsetChanged(float offset);
}
