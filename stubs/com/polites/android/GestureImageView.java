/*
 * Stand-in for GestureImageView (jasonpolites/gesture-imageview), which no registry serves: an
 * ImageView that zooms with two fingers, with the members that the previews call.
 */
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class GestureImageView extends ImageView {
    private final ScaleGestureDetector detector;
    private boolean scaleEnabled = true;
    private float scale = 1f;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                scale = Math.max(1f, Math.min(5f, scale * d.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setEnableScale(boolean enabled) {
        scaleEnabled = enabled;
        if (!enabled) {
            scale = 1f;
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    /** The area the picture is fitted into: the screen, for the full-screen previews. */
    public void setDisplaySize(int width, int height) {
        setMinimumWidth(width);
        setMinimumHeight(height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scaleEnabled) {
            return super.onTouchEvent(event);
        }
        detector.onTouchEvent(event);
        return true;
    }
}
