/*
 * Callback that pairs a scrollability check with notifications of new scroll offsets.
 */
package com.daldato.lazyswipe.ui;

public interface ScrollListener {

    boolean isScrollable();


    void onScroll(int scrollX, int scrollY);
}
