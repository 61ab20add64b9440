/*
 * Tracks a vertical drag to drive a pull gesture. onTouchDown records the start point and asks
 * subclasses which directions are allowed. onTouchMove reports half the drag distance to
 * onPositionChanged once it passes a 20-pixel slop. onTouchUp passes the last offset to
 * onPositionSelected. Calls must come in down, move, up order, because move measures from the
 * point set by down.
 */
package com.duapps.antivirus.base;

import android.view.MotionEvent;

public abstract class TouchPullHandler implements IndexChangeListener {
    protected int touchStartY = 0;
    protected int touchDeltaY = 0;
    protected boolean canPullUp = false;
    protected boolean canPullDown = false;
    private boolean upDisabled = false;
    private boolean downDisabled = false;

    public boolean onTouchDown(MotionEvent event) {
        this.canPullUp = this.isPullUpAllowed();
        this.canPullDown = this.isPullDownAllowed();
        this.touchStartY = (int)event.getY();
        this.touchDeltaY = 0;
        return false;
    }

    public boolean onTouchMove(MotionEvent event) {
        // dy is positive when the finger has moved up. A dy above 20 needs pull-down allowed and
        // enabled, and one below -20 needs pull-up. Example: start 500, now 440 gives dy 60 and an
        // offset of 30.
        int dy = (int)((float)this.touchStartY - event.getY());
        if((this.upDisabled || !this.canPullUp || dy >= -20) && (this.downDisabled || !this.canPullDown || dy <= 20)) {
            this.touchDeltaY = 0;
            return false;
        } else {
            this.touchDeltaY = dy / 2;
            // Offsets beyond 300 still consume the event and update touchDeltaY, but they are not
            // reported.
            if(Math.abs(this.touchDeltaY) <= 300) {
                this.onPositionChanged(this.touchDeltaY);
            }

            return true;
        }
    }

    public boolean onTouchUp(MotionEvent event) {
        // A nonzero offset means a drag was active; it is handed over and both direction flags are
        // cleared.
        if(this.touchDeltaY != 0) {
            this.onPositionSelected(this.touchDeltaY);
            this.resetPullState();
            return true;
        } else {
            return false;
        }
    }

    public boolean onTouchCancel(MotionEvent event) {
        return false;
    }

    protected void resetPullState() {
        this.canPullUp = false;
        this.canPullDown = false;
    }

    protected boolean isPullUpAllowed() {
        return true;
    }

    protected boolean isPullDownAllowed() {
        return true;
    }

    public void setUpDisabled(boolean value) {
        this.upDisabled = value;
    }

    public void setDownDisabled(boolean value) {
        this.downDisabled = value;
    }
}
