package com.daldato.lazyswipe.ui;

/**
 * Receives the allowed range, then the current percent value.
 */
public interface PercentListener {

    void onRangeChanged(int min, int max);

    void onPercent(int percent);

    /** A drag of the item at position has started. */
    void onDragStarted(int position);
}
