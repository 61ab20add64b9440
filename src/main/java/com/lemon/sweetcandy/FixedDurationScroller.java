/*
 * Scroller that pins every scroll started through either startScroll overload to one fixed
 * duration.
 */
package com.lemon.sweetcandy;

import android.content.Context;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    final SweetCandyContainer container;
    /**
     * Measured in milliseconds, like all Scroller durations; nothing in this class reassigns it,
     * so every scroll lasts 1000 ms.
     */
    private int duration = 1000;

    public FixedDurationScroller(SweetCandyContainer container, Context context) {
        super(context);
        this.container = container;
    }

    // The requested duration is ignored; every scroll uses the fixed duration.
    @Override // android.widget.Scroller
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    /**
     * Without this override, the four-argument form would use Scroller's own default duration
     * instead of the fixed one.
     */
    @Override // android.widget.Scroller
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
