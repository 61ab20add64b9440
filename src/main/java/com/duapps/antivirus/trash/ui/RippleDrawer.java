/*
 * Draws a press ripple for a host view and turns a tap into a delayed click. A down with no
 * clickable child under it sets expanding, computes steps and durations, and posts an
 * InvalidateRunnable. Each draw paints a tint and a circle, advances alpha, centre and radius one
 * step, then invalidates again. An up or cancel switches the tint to fading out. An up inside the
 * view posts ClickRunnable 250 ms later unless the last up on any drawer came within 500 ms.
 */
package com.duapps.antivirus.trash.ui;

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
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;

/**
 * 没有特意修改过界面的水波纹效果的辅助绘制类
 */
public class RippleDrawer {

    /**
     * Shared by all drawers and read once, on the first press, from the default display.
     */
    private static int screenWidth = 0;

    private static long lastTouchTime = 0;

    final View view;

    private RectF bounds;

    /**
     * True from a press until the fade-out drops below alphaLimit or the press is cancelled; draw
     * does nothing while false.
     */
    boolean expanding;

    private float radiusStep;
    private float radius;
    private float maxRadius;
    private float circleX;
    private float circleY;
    private float targetX;

    private float circleStepX;

    private int expandDuration;
    private int fadeOutDuration;
    private int fadeDuration;

    private final Paint paint;
    private float alpha;
    private float alphaStep;
    private float alphaLimit;

    private Runnable clickRunnable;
    private Runnable expandRunnable;

    private int width;
    private int height;

    private float cornerRadius;

    private int rippleColor = 0x00000000;
    private int innerColor = 0x00000000;

    private boolean enabled = true;

    private boolean useCustomDuration = false;

    private int customDuration = 800;

    /**
     * Set when onUp posts a click; while set, presses are ignored until ClickRunnable, cancel or
     * the end of the fade clears it.
     */
    boolean longPressed;
    boolean clicked = false;
    private GuideRippleListener listener;

    public RippleDrawer(View view) {
        view.setClickable(true);
        this.view = view;
        paint = new Paint();
        paint.setAntiAlias(true);
        this.clickRunnable = new ClickRunnable(this, this);
    }

    public static void onClick(RippleDrawer drawer) {
        drawer.performItemClick();
    }

    /**
     * x and y are in the parent's coordinates, and recursion shifts them by the child's left and
     * top. Edges do not count: for a child spanning 10 to 50, x = 10 is outside. Invisible
     * children are skipped.
     */
    private boolean hasClickableChildAt(ViewGroup parent, float x, float y) {
        int count = parent.getChildCount();

        if (count <= 0) {
            return false;
        }

        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);

            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }

            if (child instanceof ViewGroup) {
                if (x >= child.getRight() || x <= child.getLeft() || y >= child.getBottom() ||
                        y <= child.getTop()) {
                    continue;
                }

                // A clickable child found by the nested check stops the ripple.
                if (hasClickableChildAt((ViewGroup) child, x - child.getLeft(), y -
                        child.getTop())) {
                    return true;
                }
            } else {
                if (child.isClickable() && x < child.getRight() && x > child.getLeft() && y < child
                        .getBottom() && y > child.getTop()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static View getView(RippleDrawer drawer) {
        return drawer.view;
    }

    /**
     * Only a ripple still fading in is reversed, so a second call changes nothing and the steps
     * are never sped up twice.
     */
    private void reverseExpansion() {
        if (!expanding) {
            return;
        }
        // Decreasing the alpha
        if (alphaStep > 0) {
            // Completing the expanding process.
            alpha = .1f;
            alphaStep = -alphaStep;
            alphaLimit = 0;
            // With expandDuration 2000 and fadeDuration 300, a circle step of 4.4 becomes about
            // 29.3, and alpha falls from 0.1 to 0 in 20 draws.
            circleStepX = circleStepX * expandDuration / fadeDuration;
            radiusStep = radiusStep * expandDuration / fadeDuration;

        }
    }

    private void performItemClick() {
        try {
            // Only a host whose direct parent is an AdapterView gets an item click. A parent that
            // is not a View fails the cast and is caught like any other exception.
            ViewParent parent = view.getParent();
            View parentView = (View) parent;
            if (parentView instanceof AdapterView) {
                AdapterView adapterView = (AdapterView) parentView;
                int position = adapterView.getPositionForView(view);
                AdapterView.OnItemClickListener listener = adapterView.getOnItemClickListener();
                if (listener != null) {
                    listener.onItemClick(adapterView, view, position, adapterView.getItemIdAtPosition
                            (position));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
    }

    public void setInnerColor(int innerColor) {
        this.innerColor = innerColor;
    }

    public final void draw(Canvas canvas) {
        if (!expanding || !enabled) {
            return;
        }
        canvas.save();
        int scrollX = view.getScrollX(), scrollY = view.getScrollY();
        // The scroll offset keeps the ripple over the visible area when the host's content is
        // scrolled.
        if (scrollX != 0 || scrollY != 0) {
            canvas.translate(scrollX, scrollY);
        }

        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(rippleColor);
        // With no corner radius, the tint alpha is applied as 255 * alpha, so 0.1 gives 25.
        if (cornerRadius == 0) {
            paint.setAlpha((int) (255 * alpha));
            canvas.drawRect(0, 0, width, height, paint);
        } else {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }

        // Updating the alpha
        alpha += alphaStep;
        // Fading in holds at alphaLimit, while fading out ends the ripple once alpha passes below
        // it.
        if (alphaStep < 0) {
            if (alpha < alphaLimit) {
                alpha = alphaLimit;
                expanding = false;
                longPressed = false;
            }
        } else {
            if (alpha > alphaLimit) {
                alpha = alphaLimit;
            }
        }
        if (cornerRadius == 0) {
            paint.setColor(innerColor);
            canvas.drawCircle(circleX, circleY, radius, paint);
        } else {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            // The white rounded rect in a separate layer acts as a mask: SRC_IN keeps only the
            // part of the circle inside it, clipping the ripple to the corners before the layer is
            // merged back.
            int count = canvas.saveLayer(bounds, paint, Canvas.ALL_SAVE_FLAG);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            paint.setColor(innerColor);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawCircle(circleX, circleY, radius, paint);
            canvas.restoreToCount(count);
        }

        // Updating the x position of the circle
        circleX += circleStepX;
        if (circleStepX < 0) {
            if (circleX < targetX) {
                circleX = targetX;
            }
        } else {
            if (circleX > targetX) {
                circleX = targetX;
            }
        }
        // Updating the radius
        radius += radiusStep;
        if (radius > maxRadius) {
            radius = maxRadius;
        }
        canvas.restore();
        // Requests the next frame; the loop stops once expanding is false, since draw then returns
        // early.
        view.invalidate();
    }

    public final void onTouch(MotionEvent event) {
        if (!enabled) {
            return;
        }
        clicked = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;
            case MotionEvent.ACTION_UP:
                onUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                break;
            default:
                useCustomDuration = false;
                break;
        }
    }

    private void onDown(MotionEvent event) {
        // A press is ignored while a click is pending, while the host is disabled, or when a
        // clickable child lies under the touch.
        if (longPressed) {
            return;
        }
        if (!view.isEnabled()) {
            return;
        }
        if (view instanceof ViewGroup) {
            if (hasClickableChildAt((ViewGroup) view, event.getX(), event.getY())) {
                return;
            }
        }

        expanding = true;

        circleY = event.getY();

        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            screenWidth = wm.getDefaultDisplay().getWidth();
        }
        width = view.getWidth();
        height = view.getHeight();
        if (bounds == null) {
            bounds = new RectF(0, 0, width, height);
        }
        if (!useCustomDuration) {
            // Width 1080 on a 1080-wide screen gives 2000 ms; width 540 gives 1000, and anything
            // narrower is raised to the 1000 floor.
            expandDuration = (int) (2000f * width / screenWidth);
            if (expandDuration < 1000) {
                expandDuration = 1000;
            }
        } else {
            expandDuration = customDuration;
        }
        fadeDuration = 300;
        fadeOutDuration = 400;

        // The circle always expand to the center of the layout.
        circleX = event.getX();
        // Width 1080 and touch x 100 give targetX 540, so with 2000 ms the centre moves 20 * 440 /
        // 2000 = 4.4 per draw.
        targetX = width >> 1;
        // The x step is calculated based on the duration and the target x.
        circleStepX = 20f * (targetX - circleX) / expandDuration;

        // The radius always expand from 0 to the maximum length between the
        // top/bottom and the touch point.
        this.radius = 0;
        // Height 200 and y 150 give sqrt(540² + 150²) * 1.5, about 840.7, and a radius step near
        // 8.4 for 2000 ms.
        if (circleY >= (this.height >> 1)) {
            // The touch point is bottom of the layout.
            maxRadius = (float) Math.sqrt(Math.pow((width >> 1), 2) + Math.pow(circleY, 2)) * 1.5f;
        } else {
            // The touch point is top of the layout.
            maxRadius = (float) Math.sqrt(Math.pow((width >> 1), 2) + Math.pow(this.height -
                    circleY, 2)) * 1.5f;
        }
        radiusStep = 20f * (maxRadius - radius) / expandDuration;

        // Preparing the alpha
        alpha = 0;
        alphaLimit = .1f;
        // Alpha rises by 2 / 400 = 0.005 per draw and reaches the 0.1 limit after 20 draws.
        alphaStep = 2f / fadeOutDuration;

        expandRunnable = new InvalidateRunnable(this);
        // The first redraw comes 100 ms later; cancel removes it if the press ends before then.
        view.postDelayed(expandRunnable, 100);

    }

    private void onMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (x < 0 || x > width || y < 0 || y > height) {
            cancel();
        }
    }

    private void cancel() {
        reverseExpansion();
        // Removing both runnables also drops a click posted by an earlier up that has not run yet.
        view.removeCallbacks(expandRunnable);
        view.removeCallbacks(clickRunnable);
        expandRunnable = null;
        expanding = false;
        longPressed = false;
        view.clearFocus();
    }

    private void onUp(MotionEvent event) {
        reverseExpansion();
        float x = event.getX();
        float y = event.getY();
        if (x < 0 || x > width || y < 0 || y > height) {
            return;
        }

        long currentTouchTime = System.currentTimeMillis();
        long delta = currentTouchTime - lastTouchTime;
        long interValue = 500l;
        // Ups at 0 and 300 ms post one click, since the second comes within 500 ms of the first;
        // lastTouchTime moves on either way.
        if (Math.abs(delta) > interValue) {
            longPressed = true;
            view.postDelayed(this.clickRunnable, 250);
        }
        lastTouchTime = currentTouchTime;
    }

    public final boolean isClicked() {
        return clicked;
    }

    /**
     * Called by the host on each size change so the bounds used for rounded drawing match the
     * view.
     */
    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
        if (bounds == null) {
            bounds = new RectF(0, 0, width, height);
        } else {
            bounds.set(0, 0, width, height);
        }
    }

    public void setListener(GuideRippleListener listener) {
        this.listener = listener;
    }
}
