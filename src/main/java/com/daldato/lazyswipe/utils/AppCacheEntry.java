/*
 * Holds one package's cached label and a weak reference to its icon; either may be null.
 */
package com.daldato.lazyswipe.utils;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

class AppCacheEntry {
    final AppCache owner;
    String label;
    WeakReference<Drawable> iconRef;


    AppCacheEntry(AppCache owner) {
        this.owner = owner;
    }

}
