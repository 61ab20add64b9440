package com.evsavel.duprivacylock.applist;

import android.support.v7.widget.RecyclerView;

/**
 * Scroll-position checks for RecyclerView.
 */
public class RecyclerViewHelper {
    /** True when the list can't scroll further up (its first row is fully shown, or it is empty). */
    public static boolean isAtTop(RecyclerView recyclerView) {
        return !recyclerView.canScrollVertically(-1);
    }
}
