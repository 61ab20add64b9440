/*
 * A custom view that fills, in the app's primary color, the area between its top and a moving
 * bottom edge that curves downward. startAnimation runs a ValueAnimator whose updates set progress
 * (0 to 1) and a wave depth, then invalidate the view. onDraw turns those into a clip path and
 * floods it with color. The edge moves from startOffset to the full height when expanding, or the
 * opposite way otherwise. shrinkCover scales the current edge and, if asked, freezes it against
 * later progress updates.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.duapps.antivirus.R;
import com.duapps.antivirus.compat.DeviceCompat;
import com.duapps.antivirus.base.AntivirusApp;

public class SlowCoverView extends View {
    private float startOffset;
    float progress;
    private Path coverPath;
    private Paint fillPaint;
    float waveOffset = 0;
    private float coverBottom;
    private boolean expanding;
    private boolean holdPosition = false;
    /**
     * Read once when the class loads, through the application singleton, so the color doesn't
     * follow configuration changes made later.
     */
    private static final int primaryColor = AntivirusApp.getInstance().getResources().getColor(R.color.primary_color);
    private ValueAnimator animator;
    public SlowCoverView(Context context) {
        super(context);
        init();
    }

    public SlowCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlowCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * On the matching device model, or when DeviceCompat asks for it, init switches this view to a
     * software layer.
     */
    private boolean needsSoftwareLayer() {
        return android.os.Build.DEVICE.equals("hwPE") || DeviceCompat.requiresSoftwareLayer();
    }

    private void init(){
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        coverPath = new Path();
        if (needsSoftwareLayer()) {
            this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * The animator counts from 0 to duration in milliseconds, and dividing by duration in the
     * update gives a progress of 0 to 1. The listener's onStart and onStop calls are tied to the
     * animator's start and end.
     */
    public void startAnimation(int offset, long duration, final CleanListener listener, boolean expanding) {
        startOffset = offset;
        this.expanding = expanding;
        animator = ValueAnimator.ofFloat(0, duration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // For example, duration 1000 and animated value 250 give progress 0.25 and a wave
                // depth of 0.25 × 2 × 900 = 450. The depth peaks at 900 at the halfway point and
                // returns to 0 at the end.
                progress = (float) animation.getAnimatedValue()/duration;
                if (progress <= 0.5){
                    waveOffset = progress*2*900;
                } else{
                    waveOffset = (1-progress)*2*900;
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                listener.onStop();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                listener.onStart();
            }
        });
        animator.setDuration(duration);
        // This replaces the AccelerateInterpolator set earlier, so progress advances linearly in
        // time.
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While holdPosition is set, the edge keeps the value shrinkCover left, ignoring progress.
        if (!holdPosition) {
            if (expanding) {
                // With height 1000, offset 200 and progress 0.25, the edge is at 200 + 800 × 0.25
                // = 400 when expanding, or 1000 − 200 = 800 when collapsing.
                coverBottom = startOffset + (canvas.getHeight() - startOffset) * progress;
            } else {
                coverBottom = canvas.getHeight() - (canvas.getHeight() - startOffset) * progress;
            }
        }

        coverPath.reset();
        coverPath.moveTo(0, 0);
        coverPath.lineTo(canvas.getWidth(),0);
        coverPath.lineTo(canvas.getWidth(), coverBottom);
        float controlX = canvas.getWidth()/2f;
        // curved bottom edge, bulging down by waveOffset at the center
        coverPath.quadTo(controlX, coverBottom + waveOffset, 0, coverBottom);
        coverPath.lineTo(0,0);
        coverPath.close();

        // Clipping first means drawColor fills only the area enclosed by the path.
        canvas.clipPath(coverPath);
        canvas.drawColor(primaryColor);
    }

    /**
     * Multiplies the current edge, so 800 with a factor of 0.25 becomes 600. Without immediate,
     * the next onDraw recomputes the edge from progress and overwrites this value.
     */
    public void shrinkCover(float shrinkFactor, boolean immediate) {
        holdPosition = immediate;
        coverBottom *= (1 - shrinkFactor);
        postInvalidate();
    }
}
