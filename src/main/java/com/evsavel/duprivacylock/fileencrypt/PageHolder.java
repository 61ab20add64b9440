/*
 * Tracks one pager page: its view, its position, its owning adapter, and whether destroyItem has
 * detached it.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.view.View;

class PageHolder {
    View view;
    boolean destroyed;
    int position;

    final PreviewPagerAdapter owner;

    PageHolder(PreviewPagerAdapter owner) {
        this.owner = owner;
    }
}
