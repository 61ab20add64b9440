package com.evsavel.duprivacylock.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;


public class RippleEffect {

    private Paint paint;
    private Handler handler;
    private int frameDelay = 10;
    private int width;
    private int height;

    // the color of the expanding circle and of the persistent fill
    private int backgroundColor;

    // the color drawn over the whole view
    private int rippleColor;

    // the point in the view to center the ripple
    private float centerX = -1;
    private float centerY = -1;

    // the maximum radius the ripple will reach
    private float maxRadius = 0;

    // indicates if the effect is currently running
    private boolean running = false;

    // indicates if the effect is being removed
    private Boolean fading = false;

    // the current 'progress' of the ripple. Really just a counter
    private float progress = 0;

    // the length of the ripple in ms
    private int duration = 400;

    // the duration of the scale animation
    private int scaleDuration;

    // the alpha limit of the fade
    private int alphaLimit = 90;

    // The path used to restrict the ripple to a particular shape
    private Path clipPath = null;

    // restrict the ripple to only circles
    private Boolean circular = true;

    // indicates if the view is filled persistently
    private Boolean persistent = false;

    // indicates if the effect has ended
    private Boolean finished = false;

    // the view having the ripple effect
    View view;

    // touch id
    private int pointerId = -1;

    // animation for scaling the view
    private ScaleAnimation scaleAnimation;

    // the shape mode of the ripple
    private Integer shape;

    // the factor to scale the view
    private float scale;

    // flags
    private Boolean animateScale;
    private Boolean centerOnly;
    private Boolean instant;

    // extra radius added while flinging
    private float offset = 0;

    // the amount taken off the maximum radius
    private int inset;

    // the speed the ripple will race to fill
    private float speed = 0;
    private Boolean decelerating = false;

    // cached drawing of the view
    private Bitmap drawingCache;

    // optional listener to attach
    private RippleListener listener;

    // frame counter
    private int frameCount = 0;

    public RippleEffect(View view) {
        this.view = view;
    }

    public void init(Context context) {
        backgroundColor = 0x2E000000;
        shape = 0;
        persistent = false;
        circular = true;
        animateScale = false;
        centerOnly = false;
        instant = false;
        inset = 0;
        handler = new Handler();
        scale = 1.03f;
        rippleColor = 0x0D000000;


        // create the reusable paint
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
    }

    /**
     * Draw the current frame of the ripple
     */
    protected void drawFrame(Canvas canvas) {

        Paint p = new Paint();
        int alpha = 255;

        // fade away if removing
        if (fading) {

            progress += 1;
            if (duration < progress * frameDelay) {
                // stopped fade, end
                progress = 0;
                fading = false;
                alpha = 0;
                view.invalidate();
            } else {

                // still fading, continue
                handler.postDelayed(invalidateTask, frameDelay);                                                // run again
                alpha = (int) (255 - ((float) progress * frameDelay / duration * 255));    // calculate current alpha value to fade
            }
            paint.setAlpha(Color.alpha(backgroundColor) * alpha / 255);
        }

        p.setAntiAlias(true);

        // fill color for the whole view
        p.setColor(rippleColor);
        p.setAlpha(Color.alpha(rippleColor) * alpha / 255);
        p.setStrokeWidth(0);
        p.setStyle(Paint.Style.FILL);

        if (circular) {

            // adjust x/y to include the radius of a circle
            float dx = width          / 2;
            float dy = height         / 2;
            float radius = Math.max(width, height) / 2f;
            canvas.drawCircle(dx, dy, radius, p);

            if (!running && finished) {

                // paint with background color to stay a permanent circle
                canvas.drawCircle(dx, dy, radius, paint);
            }
        } else {

            // use a rectangle
            Rect r = new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            canvas.drawRect(r, p);

            if (!running && finished) {

                // paint with background color to stay a permanent rectangle
                canvas.drawRect(r, paint);
            }
        }
    }

    // minimize garbage collection. Defined here rather than at the top of drawFrame
    private final Runnable invalidateTask = new Runnable() {

        @Override
        public void run() {
            if (view != null)
                view.invalidate();
        }
    };

    /**
     * Calculates the radius for the given time
     *
     * @param time     progress * frameDelay
     * @param duration
     */
    private float computeRadius(float time, float duration) {

        // account for starting velocity
        if (decelerating)
            offset += speed;

        return duration > 0 ? ((maxRadius * time) / duration) + offset : maxRadius;
    }

    /**
     * Called by the view that is paired with this ripple
     * All drawing comes through here
     */
    public void onDraw(Canvas canvas) {

        if (running) {
            float radius = computeRadius(progress * frameDelay, duration);

            if (radius >= maxRadius) {

                // ripple effect is complete
                finished = true;
                running = false;

                // reset all properties
                progress = 0;
                pointerId = -1;
                frameCount = 0;
                decelerating = false;

                offset = 0;
                speed = 0;

                if (listener != null)
                    listener.onRippleEnd(this);

                if (persistent) {

                    // keep it persistent with one last draw of the finished state
                    drawFrame(canvas);
                }

                if (!persistent) {

                    // stop drawing
                    fading = true;
                    handler.postDelayed(invalidateTask, frameDelay);
                }

            } else {

                if (!instant)
                    handler.postDelayed(invalidateTask, frameDelay);                        // run again

                if (progress == 0) {
                }

                // clip the view to a circle
                Boolean clipped = false;
                if (circular) {

                    canvas.save();
                    float dx = width / 2;
                    float dy = height / 2;
                    float clipRadius = Math.min(width, height) / 2f;

                    // build the clip path
                    try {
                        if (clipPath != null && !clipPath.isEmpty()) {
                            canvas.clipPath(clipPath);
                        } else {
                            Path circle = new Path();
                            circle.addCircle(dx, dy, clipRadius, Path.Direction.CW);
                            canvas.clipPath(circle);
                        }
                        clipped = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // step 1 - draw the background. This is drawFrame() and it's also called at the end if the ripple is meant to stay there
                drawFrame(canvas);

                // step 2 - expand the ripple. This is only drawn here until it's peak
                paint.setColor(backgroundColor);

                // draw the expanding ripple
                if (clipped || !circular)
                    canvas.drawCircle(centerX, centerY, radius, paint);

                if (circular) {
                    canvas.restore();
                }

                progress += 1;
            }
        } else {

            if (persistent || fading) {

                // persistent fill, or the fill fading out
                // just draw the background
                drawFrame(canvas);
            }
        }
    }

    /**
     * Called by the view from onSizeChanged
     *
     * @param w    the new width
     * @param h    the new height
     * @param oldw the old width
     * @param oldh the old height
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        // adjust the view
        width = w;
        height = h;

        // recalculate the clip path
        if (circular) {

            int size = Math.min(w, h);
            clipPath = new Path();
            try {
                clipPath.addOval(new RectF((w - size) / 2f, (h - size) / 2f, (w + size) / 2f, (h + size) / 2f), Path.Direction.CW);
                clipPath.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                clipPath = null;
            }
        }

        if (animateScale) {

            // prep the scale
            scaleAnimation = new ScaleAnimation(1, scale, 1, scale, w / 2, h / 2);
            scaleAnimation.setDuration(scaleDuration);
            scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
            scaleAnimation.setRepeatCount(1);
        }
    }

    /**
     * Starts the ripple at the point of the given touch event
     */
    public void onTouchDown(MotionEvent event, Boolean instant) {

        this.instant = instant;

        // start the ripple at the touch point
        startRipple(event.getX(), event.getY());
    }

    /**
     * Starts the ripple preparation. Sets some initial flags and changes some
     * properties
     */
    private void startRipple(float x, float y) {

        if (!view.isEnabled())
            return;

        if (!running) {

            if (animateScale && scaleAnimation != null) {

                view.startAnimation(scaleAnimation);
            }

            paint.setAlpha(255);
            progress = 0;
            decelerating = false;
            offset = 0;
            speed = 0;

            // stop any fade in progress
            fading = false;

            pointerId = -1;
            frameCount = 0;

            // establish the maximum radius of the ripple.
            // it's the larger of width and height
            maxRadius = Math.max(width, height);
            if (shape != 2)
                maxRadius /= 2;
            maxRadius = maxRadius - inset;

            if (centerOnly || shape == 1) {

                centerX = view.getMeasuredWidth() / 2;
                centerY = view.getMeasuredHeight() / 2;

            } else {

                centerX = x;
                centerY = y;

                PointF touchPoint = new PointF(x, y);
                PointF tl = new PointF(0, 0);
                PointF tr = new PointF(width, 0);
                PointF bl = new PointF(0, height);
                PointF br = new PointF(width, height);

                int tld = (int) h.a(tl, touchPoint);
                int trd = (int) h.a(tr, touchPoint);
                int bld = (int) h.a(bl, touchPoint);
                int brd = (int) h.a(br, touchPoint);

                // determine the max distance
                maxRadius = Math.abs(tld);
                if (maxRadius < Math.abs(trd))
                    maxRadius = Math.abs(trd);
                if (maxRadius < Math.abs(bld))
                    maxRadius = Math.abs(bld);
                if (maxRadius < Math.abs(brd))
                    maxRadius = Math.abs(brd);
            }

            running = true;
            if (shape == 1 && drawingCache == null)
                drawingCache = view.getDrawingCache(true);
            view.invalidate();
        }
    }

    public void performItemClick(Boolean longClick) {
        if (view.getParent() instanceof AdapterView<?>) {

            AdapterView<?> adapter = (AdapterView<?>) view.getParent();

            int position = adapter.getPositionForView(view);
            long id = adapter.getItemIdAtPosition(position);

            if (longClick) {

                if (adapter.getOnItemLongClickListener() != null)
                    adapter.getOnItemLongClickListener().onItemLongClick(adapter, view, position, id);
            } else {

                if (adapter.getOnItemClickListener() != null)
                    adapter.getOnItemClickListener().onItemClick(adapter, view, position, id);
            }
        }
    }

    public void reset() {
        progress = 0;
        fading = false;
        running = false;
        view.invalidate();
    }

    /**
     * Indicates whether the effect has finished.
     */
    public Boolean isFinished() {
        return finished;
    }

    public Boolean isPersistent() {
        return persistent;
    }

    /**
     * Controls the persistence of the effect.
     * If true, the effect stays drawn.
     * If false, it will fade out and disappear.
     */
    public void setPersistent(Boolean persistent) {
        this.persistent = persistent;

        if (this.persistent) {
            // not finished. Keeps it persistent
            finished = false;
        } else {
            // fade out unless running
            if (!running)
                fading = true;
        }

        view.invalidate();
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setRippleColor(int color) {
        rippleColor = color;
    }

    public void setCenterOnly(Boolean centerOnly) {
        this.centerOnly = centerOnly;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setScaleDuration(int duration) {
        this.scaleDuration = duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFrameDelay(int delay) {
        this.frameDelay = delay;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Speeds up the ripple so that it fills sooner.
     * The velocity is not used.
     */
    public void fling(float velocity) {

        // prepare to speed up the ripple
        decelerating = true;

        float time = progress * frameDelay;

        float radius = computeRadius(time, duration);
        float diff = maxRadius - radius;

        // if more than 200 ms remain, cover the rest faster
        if (duration - time - 200 > 0) {

            // the fling goes pretty far
            speed = diff / 20;

        } else {

            // for soon ending event, shorten it up by half
            speed = diff / 40;
        }
    }

    public Boolean isCircular() {
        return circular;
    }

    /**
     * Sets whether the ripple is clipped to a circle
     */
    public void setCircular(Boolean circular) {
        this.circular = circular;
        view.invalidate();
    }

    /**
     * Sets whether or not the shape should just appear instead of progress outward
     */
    public void setInstant(Boolean instant) {
        this.instant = instant;
    }

    /**
     * Indicates if the effect is idle
     */
    public Boolean isIdle() {
        return !running;
    }

    public void setListener(RippleListener listener) {
        this.listener = listener;
    }
}
