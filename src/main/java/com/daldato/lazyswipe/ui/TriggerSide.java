/*
 * Six trigger-area placements, each mapped to a SlideSide and a window position.
 */
package com.daldato.lazyswipe.ui;

public enum TriggerSide {
    EnumTriggerSideLeft, EnumTriggerSideLeftBottom, EnumTriggerSideLeftAdd, EnumTriggerSideRight, EnumTriggerSideRightBottom, EnumTriggerSideRightAdd
}
