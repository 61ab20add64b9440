/*
 * Edge, left or right, that SwipeTriggerView derives from its TriggerSide.
 */
package com.daldato.lazyswipe.ui;

public enum SlideSide {
    LEFT, RIGHT
}
