/*
 * Adds a single foreground Drawable on top of ImageView's own image. Both setters go through
 * setForegroundInternal, which moves the drawable callback from the old drawable to the new one
 * and copies the view's current state, size and visibility onto it. The lifecycle overrides keep
 * state and visibility in step afterwards, and onDraw paints the foreground last, stretched over
 * the full view.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.duapps.antivirus.StyleableIds;

/**
 * Image view that draws a foreground drawable over its content, sized to the whole view.
 */
public class TripleImageView extends ImageView {
    
    int resourceId = 0;
    Drawable foreground = null;

    public TripleImageView(Context context) {
        super(context);
    }

    public TripleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The foreground can come from XML: index 0 of StyleableIds.TripleImageView is read as a
        // drawable, and a missing attribute leaves foreground null.
        TypedArray a =
                context.obtainStyledAttributes(
                        attrs, StyleableIds.TripleImageView, defStyle, 0);

        Drawable d = a.getDrawable(0);
        if (d != null) {
            setForegroundInternal(d);
        }
        
        a.recycle();
    }

    public TripleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The drawable is replaced like setForegroundDrawable does, and its bounds are reset on each onDraw.
     */
    public void setForegroundResource(int resid) {
        resourceId = resid;
        // getDrawable returns a new Drawable instance, so this replaces the foreground even when
        // resid is unchanged, unlike the identity check in setForegroundDrawable.
        setForegroundInternal(this.getResources().getDrawable(resourceId));
        invalidate();
    }
    
    public void setForegroundDrawable(Drawable drawable) {
        if (foreground != drawable) {
            setForegroundInternal(drawable);

            invalidate();
        }
    }

    private void setForegroundInternal(Drawable drawable) {
        // The old drawable's callback is cleared and its scheduled frames are removed so it no
        // longer invalidates or schedules through this view.
        if (foreground != null) {
            foreground.setCallback(null);
            unscheduleDrawable(foreground);
        }

        foreground = drawable;

        if (drawable != null) {
            drawable.setCallback(this);
            if (drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }
            // These bounds use the current size, which is 0 by 0 before layout; onDraw resets them
            // on every draw.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.setVisible(getVisibility() == VISIBLE, true);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable foreground = this.foreground;
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foreground != null) foreground.jumpToCurrentState();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (foreground != null) {
            foreground.setVisible(visibility == VISIBLE, false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (foreground != null) {
            foreground.setVisible(getVisibility() == VISIBLE, false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (foreground != null) {
            foreground.setVisible(false, false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw runs first so the foreground is painted over the image.
        super.onDraw(canvas);

        if (foreground != null) {
            foreground.setBounds(0, 0, getWidth(), getHeight());
            foreground.draw(canvas);
        }
    }

}
