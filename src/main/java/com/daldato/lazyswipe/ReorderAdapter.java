package com.daldato.lazyswipe;

/** An adapter whose items the user can drag to new places. */
public interface ReorderAdapter {
    /** Moves the item at origin to target, shifting the ones between. */
    void reorderElements(int origin, int target);

    boolean canReorder(int position);
}
