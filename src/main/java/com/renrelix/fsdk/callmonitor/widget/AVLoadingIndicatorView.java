package com.renrelix.fsdk.callmonitor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The overlay's loading dots (an adapted copy of AVLoadingIndicatorView): a BallScaleIndicator
 * that shows only after a short delay, so that a quick answer shows no flicker. The overlay's
 * code drives its fields directly: showPosted, a show is posted; dismissed; hideRunnable, the
 * delayed hide; showRunnable, the delayed show.
 */
public class AVLoadingIndicatorView extends View {
    public boolean showPosted;
    public boolean dismissed;
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };
    public final Runnable showRunnable = new IndicatorShowRunnable(this);
    private final BallScaleIndicator indicator = new BallScaleIndicator();

    public AVLoadingIndicatorView(Context context) {
        super(context);
        indicator.setCallback(this);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator.setCallback(this);
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        indicator.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            indicator.start();
        } else {
            indicator.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        indicator.stop();
        removeCallbacks(hideRunnable);
        removeCallbacks(showRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        indicator.draw(canvas);
    }
}
