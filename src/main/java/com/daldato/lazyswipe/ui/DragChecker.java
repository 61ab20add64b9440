/*
 * Callback with one yes-or-no query about whether dragging is allowed.
 */
package com.daldato.lazyswipe.ui;

public interface DragChecker {
    public boolean canDrag();
}
