/*
 * Receives trigger resets, percent changes, and single or paired edge state and hiding updates.
 */
package com.daldato.lazyswipe.ui;

public interface TriggerAreaListener {
    void onTriggerReset();

    void onPercentChanged(int percent);

    void onEdgeChanged(boolean left);

    void onEdgesChanged(boolean left, boolean right);

    void onEdgesHidden(boolean left, boolean right);
}
