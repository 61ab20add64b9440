/*
 * Callback delivering a width and height once they are available.
 */
package com.daldato.lazyswipe.ui;

interface SizeCallback {
    void onSizeReady(int width, int height);
}
