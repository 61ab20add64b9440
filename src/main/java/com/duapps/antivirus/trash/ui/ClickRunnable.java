/*
 * The delayed click RippleDrawer posts on touch-up: it clears the press flags, sets clicked so the
 * host's performClick passes, then fires the item click and the view click.
 */
package com.duapps.antivirus.trash.ui;

public final class ClickRunnable implements Runnable {

    final RippleDrawer owner;
    private final RippleDrawer helper;

    public ClickRunnable(RippleDrawer owner, RippleDrawer helper) {
        this.owner = owner;
        this.helper = helper;
    }

    @Override
    public final void run() {
        this.owner.expanding = false;
        this.owner.clicked = true;
        this.owner.longPressed = false;
        RippleDrawer.onClick(helper);
        RippleDrawer.getView(helper).performClick();
    }
}
