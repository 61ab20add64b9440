/*
 * Plays a two-stage completion animation: a bitmap mark grows from nothing to its full radius with
 * an overshoot, then a white ring expands outward from just inside the mark while fading out. The
 * two ValueAnimators only write fields (currentRadius, circleRadius, alpha); onDraw reads those
 * fields and, while running is true, posts another invalidate so every frame picks up the latest
 * values. start() sets running and launches the grow stage, and the end of that stage starts the
 * fade stage. The fade's start fires the listener's onCancel and its end clears running, which
 * stops the redraw loop. The center comes from onSizeChanged, so nothing is drawn before the view
 * has a size.
 */
package com.baidu.landingpage.view;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.Animator;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.baidu.scenery.DimenIds;
import com.baidu.scenery.DrawableDecimalIds;
import com.baidu.scenery.helper.SceneryLog;

public class CompleteMarkView extends View {

    /**
     * Full radius of the mark in pixels, read from a dimension resource; the grow stage scales it
     * by the animated fraction.
     */
    int maxRadius;

    private Paint paint;

    OnCancelListener animationListener;

    /**
     * Half the side of the square the bitmap is stretched into; radiusAnimator drives it.
     */
    int currentRadius;

    private Bitmap bitmap;

    private Rect bounds;

    /**
     * While true, each onDraw schedules the next frame.
     */
    boolean running;

    /**
     * Ring radius during the fade stage; it stays 0, which keeps the ring hidden, until the fade
     * begins.
     */
    int circleRadius;

    int minRadius;

    /**
     * Half the smaller view side, the radius the ring reaches when the fade ends.
     */
    int halfSize;

    private Point center;

    private ValueAnimator radiusAnimator;

    ValueAnimator fadeAnimator;

    /**
     * Ring alpha, written by the fade listener and read by drawRing; it runs from 153 down to 0.
     */
    int alpha;

    private DrawFilter drawFilter;

    public CompleteMarkView(final Context context) {
        super(context);
        init(context);
    }

    public CompleteMarkView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CompleteMarkView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CompleteMarkView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(final Context context) {
        running = false;
        
        int radius = context.getResources().getDimensionPixelSize(DimenIds.dlsdk_recommend_complete_mark_max_radius);
        // A stroke width of 0 px makes Paint draw the ring as a hairline.
        int strokeWidth = dipToPx(context, 0);
        
        maxRadius = radius;
        // the expanding ring starts slightly inside the mark's full size
        minRadius = (int) (maxRadius * 0.83732057f);

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAlpha(alpha);

        // Both animators run a 0 to 1 fraction, and the update listeners map it to pixels and
        // alpha.
        radiusAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);

        radiusAnimator.setDuration(700);
        fadeAnimator.setDuration(1000);

        // OvershootInterpolator runs past 1 before settling, so currentRadius briefly exceeds
        // maxRadius and the mark pops slightly larger than its final size.
        radiusAnimator.setInterpolator(new OvershootInterpolator());
        fadeAnimator.setInterpolator(new DecelerateInterpolator());

        radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float v = (float) animator.getAnimatedValue();
                // Example: maxRadius 100 and fraction 0.5 give currentRadius 50. The listener does
                // not invalidate, so only the redraw loop in onDraw puts the change on screen.
                currentRadius = (int) (maxRadius * v);
            }
        });

        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float v = (float) animator.getAnimatedValue();

                // Example: minRadius 83, halfSize 120 and v 0.5 give circleRadius 83 + 37 * 0.5 =
                // 101 and alpha (1 - 0.5) * 153 = 76.
                circleRadius = (int) (minRadius + (halfSize - minRadius) * v);
                alpha = (int) ((1 - v) * 153.0f);
            }
        });

        // Chains the stages, so the ring starts only after the mark has finished growing.
        radiusAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                fadeAnimator.start();
            }
        });

        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The listener is told when the fade begins, not when it ends.
                if (animationListener != null) {
                    animationListener.onCancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // With running cleared, the next onDraw finishes without posting another frame.
                running = false;
            }
        });

        // A null drawable leaves bitmap null, and drawMarkBitmap then draws nothing.
        BitmapDrawable bmp = ((BitmapDrawable) context.getResources().getDrawable(DrawableDecimalIds.dlsdk_complete_mark));
        bitmap = bmp == null ? null : bmp.getBitmap();

        bounds = new Rect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateCenter(w, h);
    }

    private void updateCenter(int w, int h) {
        // When width and height differ, the smaller side is used for both the center and halfSize, so
        // the mark sits in a square placed at the top-left.
        int size = Math.min(w, h);

        halfSize = size / 2;
        center = new Point(size / 2, size / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);

        super.onDraw(canvas);

        // Bitmap first and ring second, so the ring is painted over the mark.
        drawMarkBitmap(canvas);
        drawRing(canvas);

        // This runs after drawing; without it the animators' new values would never reach the
        // screen.
        invalidateIfRunning();
    }

    private void invalidateIfRunning() {
        if (running) {
            postInvalidate();
        }
    }

    private void drawRing(final Canvas canvas) {
        // Skips the ring before the fade stage, while circleRadius is still below minRadius, and
        // before the first size change.
        if (circleRadius < minRadius || center == null) {
            return;
        }

        paint.setAlpha(alpha);
        canvas.drawCircle(center.x, center.y, circleRadius, paint);
    }

    private void drawMarkBitmap(Canvas canvas) {
        if (bounds == null || bitmap == null || center == null) {
            return;
        }

        // A square of side 2 * currentRadius centred on center; for example, center (120, 120) and
        // currentRadius 50 give (70, 70, 170, 170).
        bounds.set(center.x - currentRadius, center.y - currentRadius, center.x + currentRadius, center.y + currentRadius);

        SceneryLog.info("drawCompleteMark", bounds.toString());
        // A null source rect stretches the whole bitmap into bounds.
        canvas.drawBitmap(bitmap, null, bounds, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Converts density-independent pixels to pixels and drops any fraction.
     */
    static int dipToPx(final Context context, final int dipValue) {
        Resources r = context.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, r.getDisplayMetrics());
        return (int) px;
    }

    public void setAnimationListener(OnCancelListener listener) {
        animationListener = listener;
    }

    public void start() {
        running = true;
        // Resets alpha to 0 before the first frame of a new run.
        alpha = 0;

        // Starts the redraw loop, which onDraw keeps going while running is true.
        postInvalidate();
        radiusAnimator.start();
    }
}
