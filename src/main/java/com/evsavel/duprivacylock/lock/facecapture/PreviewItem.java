/*
 * Pairs a pager page's view with the package whose icon finishUpdate shows.
 */
package com.evsavel.duprivacylock.lock.facecapture;

import android.view.View;

class PreviewItem {
    public View view;
    public String packageName;
    final PreviewPagerAdapter owner;

    PreviewItem(PreviewPagerAdapter adapter) {
        this.owner = adapter;
    }
}
