/*
 * RippleEffect.draw posts this Runnable when a fade-out ends with a click pending; it dispatches
 * the adapter item click for the target and then calls performClick on the target's view.
 */
package com.baidu.landingpage.view;

public final class PerformClickRunnable implements Runnable {
    private final RippleEffect target;
    final RippleEffect owner;

    public PerformClickRunnable(RippleEffect owner, RippleEffect target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        RippleEffect.onClick(this.target);
        RippleEffect.getView(this.target).performClick();
    }
}
