package com.daldato.lazyswipe.ui;

/**
 * Receives the allowed range, then the current percent value.
 */
public interface PercentListener {

    void onRangeChanged(int min, int max);

    void onPercent(int percent);
}
