/*
 * Callback receiving the on or off state of both edges together.
 */
package com.daldato.lazyswipe.ui;

public interface EdgeListener {

    void onEdgeChanged(boolean left, boolean right);
}
