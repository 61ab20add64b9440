/*
 * Draws press feedback for a host view without being a View itself: a translucent fill plus a
 * circle that grows from the touch point while its centre slides to the view's horizontal middle.
 * onTouchEvent drives the state. ACTION_DOWN computes durations and per-draw steps, ACTION_UP
 * turns the fill into a fade-out, and ACTION_CANCEL or a move outside the view stops the ripple at
 * once. Each draw paints one frame, advances alpha, centre and radius, and invalidates the view,
 * so frames continue while pressed is true. When a fade-out ends with a click recorded by
 * updateClickTime, a PerformClickRunnable is posted. screenWidth and lastTapTime are static and
 * shared by every instance.
 */
package com.baidu.landingpage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

public class RippleEffect {

    /**
     * Cached on the first press of any instance and never refreshed afterwards, for example after
     * a rotation.
     */
    private static int screenWidth;
    private int color; // the background color
    private int ringColor;
    private float cornerRadius = 0; // for round rect, 0 = plain rect

    final View view;
    private float centerX;
    private float centerY;
    private float targetX;
    private float speedX;
    private float radius;
    private float speedRadius;
    private float maxRadius;
    private float alpha;
    private float alphaTarget;
    private float alphaStep;
    private final Paint paint;
    private Runnable invalidateTask;

    /**
     * True from a press until the fade-out completes or the touch is cancelled; draw paints
     * nothing while it is false.
     */
    private boolean pressed;
    private boolean enabled = true;
    private int width;
    private int height;
    private boolean useFixedDuration = false;
    private int fixedDurationMs = 800;

    private int rippleDuration;
    private int shrinkDuration;
    private int fadeDuration;
    /**
     * Set by updateClickTime and consumed when the fade-out ends; while it is set, a new press is
     * ignored.
     */
    private boolean clickPending;
    private RectF bounds;

    private static long lastTapTime;

    public RippleEffect(final View view) {
        view.setClickable(true);
        this.view = view;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public static void onClick(final RippleEffect r) {
        r.dispatchItemClick();
    }

    /**
     * Recursive hit test in parent coordinates. Hidden children are skipped, and ViewGroups are
     * searched with the point shifted into their own coordinates. Only clickable non-group
     * children count, and the strict comparisons exclude edges.
     */
    private boolean hasClickableChildAt(final ViewGroup parent, final float x, final float y) {
        int ct = parent.getChildCount();
        if (ct <= 0) {
            return false;
        }

        for (int i = 0; i < ct; i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                if (child instanceof ViewGroup) {
                    if (x >= child.getRight() || x <= child.getLeft() || y >= child.getBottom()
                            || y <= child.getTop()) {
                    } else {
                        boolean ret =
                                hasClickableChildAt((ViewGroup) child, x - child.getLeft(), y
                                        - child.getTop());
                        if (ret) {
                            return ret;
                        }
                    }
                } else if (child.isClickable()) {
                    if (x < child.getRight() && x > child.getLeft() && y < child.getBottom()
                            && y > child.getTop()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static View getView(final RippleEffect r) {
        return r.view;
    }

    private void reverseRipple() {
        // The alphaStep > 0 guard makes this run once per press, since alphaStep is negative
        // afterwards, so the speeds are scaled only once.
        if (this.pressed && this.alphaStep > 0f) {
            // The fade-out always starts from the full 0.1 and takes 20 draws at a step of 0.005.
            this.alpha = 0.1f;
            this.alphaStep = -this.alphaStep;
            this.alphaTarget = 0f;
            // With rippleDuration 1000 and shrinkDuration 300, the remaining motion steps about
            // 3.33 times larger.
            this.speedX = this.speedX * this.rippleDuration / this.shrinkDuration;
            this.speedRadius = this.speedRadius * this.rippleDuration / this.shrinkDuration;
        }
    }

    private void dispatchItemClick() {
        try {
            // Any exception here, including a failed cast when the parent is not a View, is
            // printed and swallowed.
            View parent = (View) this.view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView list = (AdapterView) parent;
                int pos = list.getPositionForView(this.view);
                AdapterView.OnItemClickListener listener = list.getOnItemClickListener();
                if (listener != null) {
                    listener.onItemClick(list, this.view, pos, list.getItemIdAtPosition(pos));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the corner radius of the ripple background.
     * 
     * @param cornerRadius the corner radius in pixels. Use 0 for a plain rectangle.
     */
    public void setCornerRadius(final float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setColor(final int color) {
        this.color = color;
    }

    public void setRingColor(final int ringColor) {
        this.ringColor = ringColor;
    }

    public final void draw(final Canvas canvas) {
        if (!this.pressed || !this.enabled) {
            return;
        }
        canvas.save();
        // Translating by the scroll offset pins the fill to the visible area rather than to the
        // scrolled content origin.
        int dx = this.view.getScrollX();
        int dy = this.view.getScrollY();
        if ((dx != 0) || (dy != 0)) {
            canvas.translate(dx, dy);
        }
        // reset clears the SRC_IN transfer mode left on the paint by a previous rounded frame.
        this.paint.reset();

        this.paint.setAntiAlias(true);
        this.paint.setColor(this.color);
        if (this.cornerRadius == 0) {
            this.paint.setAlpha((int) (this.alpha * 255));
            canvas.drawRect(0, 0, this.width, this.height, this.paint);
        } else {
            canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.paint);
        }
        this.alpha = this.alpha + this.alphaStep;

        // A negative step means a fade-out; alphaTarget is 0 there, so pressed turns false once
        // alpha drops below zero.
        if (this.alphaStep < 0f) { // fade out
            if (this.alpha < this.alphaTarget) {
                this.alpha = this.alphaTarget;
                // stop
                this.pressed = false;
                if (this.clickPending) {
                    // Posted rather than called directly, so the click runs after this draw pass
                    // returns.
                    this.view.post(new PerformClickRunnable(this, this));
                    this.clickPending = false;
                }
            }
        } else { // fade in
            if (this.alpha > this.alphaTarget) {
                this.alpha = this.alphaTarget;
            }
        }

        if (this.cornerRadius == 0) {
            this.paint.setColor(this.ringColor);
            canvas.drawCircle(this.centerX, this.centerY, this.radius, this.paint);
        } else {
            // cut off the overflow rect
            canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.paint);
            // The layer holds a white rounded rectangle as a mask, and drawing the circle with
            // SRC_IN keeps only the part inside the rounded bounds.
            int l = canvas.saveLayer(this.bounds, this.paint, Canvas.ALL_SAVE_FLAG);
            this.paint.setColor(Color.WHITE);
            canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.paint);
            this.paint.setColor(this.ringColor);
            this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawCircle(this.centerX, this.centerY, this.radius, this.paint);
            canvas.restoreToCount(l);
        }

        this.centerX = this.centerX + this.speedX;
        if (this.speedX < 0f) { // moving left
            if (this.centerX < this.targetX) {
                this.centerX = this.targetX;
            }
        } else { // moving right
            if (this.centerX > this.targetX) {
                this.centerX = this.targetX;
            }
        }
        this.radius = this.radius + this.speedRadius;
        if (this.radius > this.maxRadius) {
            this.radius = this.maxRadius;
        }
        canvas.restore();
        // Schedules the next frame; once pressed is false, the next draw returns at the top and
        // the loop ends.
        this.view.invalidate();
    }

    public final void onTouchEvent(final MotionEvent event) {
        if (!this.enabled) {
            return;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startRipple(event);
            break;
        case MotionEvent.ACTION_MOVE:
            cancelIfOutside(event);
            break;
        case MotionEvent.ACTION_CANCEL:
            cancel();
            break;
        case MotionEvent.ACTION_UP:
            finish();
            break;
        default:
            this.useFixedDuration = false;
        }
    }

    private void startRipple(final MotionEvent event) {
        // No ripple starts while a click is pending, on a disabled view, or when the touch hits a
        // clickable child of a ViewGroup host.
        if (this.clickPending || !this.view.isEnabled() || this.view instanceof ViewGroup
                && hasClickableChildAt((ViewGroup) this.view, event.getX(), event.getY())) {
            return;
        }
        this.pressed = true;
        this.centerY = event.getY();

        if (screenWidth == 0) {
            screenWidth = ((WindowManager) this.view.getContext().getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        }
        this.width = this.view.getWidth();
        this.height = this.view.getHeight();
        if (this.bounds == null) {
            this.bounds = new RectF(0, 0, this.width, this.height);
        }
        if (!this.useFixedDuration) {
            // Duration scales with width relative to screen width, with a floor of 1000 ms. On a
            // 1080px screen, width 540 gives 1000, width 1080 gives 2000, and width 300 gives 555,
            // which is raised to 1000.
            this.rippleDuration = (int) (2000.0f * this.width / screenWidth);
            if (this.rippleDuration < 1000) {
                this.rippleDuration = 1000;
            }
        } else {
            this.rippleDuration = this.fixedDurationMs;
        }
        this.shrinkDuration = 300;
        this.fadeDuration = 400;

        this.centerX = event.getX();
        this.targetX = this.width >> 1;
        // Each draw moves distance*20/rippleDuration, so the slide takes rippleDuration/20 draws;
        // a touch at x 100 in a 540px view gives targetX 270 and speedX 3.4 over 50 draws.
        this.speedX = (this.targetX - this.centerX) * 20f / this.rippleDuration;

        this.radius = 0f;

        // This is the distance from (width/2, touch y) to a top corner for touches in the lower
        // half, otherwise to a bottom corner; width 540, height 200 and y 150 give about 308.9.
        if (this.centerY >= (this.height >> 1)) {
            this.maxRadius = (float) Math.sqrt(Math.pow(this.width >> 1, 2) + Math.pow(
                    this.centerY, 2));
        } else {
            this.maxRadius = (float) Math.sqrt(Math.pow(this.width >> 1, 2) + Math.pow(this.height
                    - this.centerY, 2));
        }
        this.speedRadius = (this.maxRadius - this.radius) * 20f / this.rippleDuration;

        this.alpha = 0f;
        this.alphaTarget = 0.1f;
        // Fades in by 0.005 per draw and reaches 0.1 after 20 draws.
        this.alphaStep = (2.0f) / this.fadeDuration;
        this.invalidateTask = new InvalidateRunnable(this);
        // The first redraw comes 100 ms after the press; cancel removes it if it is still queued.
        this.view.postDelayed(this.invalidateTask, 100);
    }

    private void cancelIfOutside(final MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Leaving the view stops the ripple at once: pressed is cleared, so no fade-out is drawn,
        // and any pending click is dropped.
        if (x < 0 || x > this.width || y < 0 || y > this.height) {
            reverseRipple();
            this.view.removeCallbacks(this.invalidateTask);
            this.invalidateTask = null;
            this.pressed = false;
            this.clickPending = false;
        }
    }

    private void cancel() {
        reverseRipple();
        this.view.removeCallbacks(this.invalidateTask);
        this.invalidateTask = null;
        this.pressed = false;
        this.clickPending = false;
    }

    /**
     * Unlike cancel, this leaves pressed true, so draw runs the fade-out and fires any pending
     * click at its end.
     */
    private void finish() {
        reverseRipple();
    }

    public final boolean isRunning() {
        return this.pressed;
    }

    public final void updateClickTime() {
        long tap = System.currentTimeMillis();
        // Rejected calls leave lastTapTime unchanged. With taps at 1000 and 1150 ms only the first
        // is kept, and a tap at 1250 ms is accepted.
        if (Math.abs(tap - lastTapTime) > 200) {
            lastTapTime = tap;
            this.clickPending = true;
        }
    }

    public void setSize(final int w, final int h) {
        this.width = w;
        this.height = h;
        if (this.bounds == null) {
            this.bounds = new RectF(0, 0, this.width, this.height);
        } else {
            this.bounds.set(0, 0, this.width, this.height);
        }
    }
}
