package com.duapps.antivirus.base;

import android.widget.ListView;

/**
 * Smooth scrolling of a list to a row, placed the given number of pixels below the list's top.
 */
class ListScroller {
    static void scrollTo(ListView listView, int position, int offset) {
        listView.smoothScrollToPositionFromTop(position, offset);
    }
}
