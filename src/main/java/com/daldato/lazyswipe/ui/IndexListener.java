/*
 * Callback that receives the integer index of a selected entry.
 */
package com.daldato.lazyswipe.ui;

public interface IndexListener {

    void onIndexSelected(int index);
}
