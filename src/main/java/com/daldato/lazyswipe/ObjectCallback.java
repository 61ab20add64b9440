package com.daldato.lazyswipe;

/** Told the tag of the panel item that was tapped. */
public interface ObjectCallback {
    void onItemClicked(Object tag);
}
