/*
 * Single-method callback run when a load finishes.
 */
package com.daldato.lazyswipe.ad.extra;

public interface LoadCallback {
    public void onLoaded();
}
