/*
 * ImageView that shows a bitmap with separate left and right corner radii.
 */
package com.lemon.sweetcandy.ad.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角
 */
public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundedBitmap(Bitmap bitmap, int radius_left, int radius_right) {
        // Wraps the bitmap and both radii in a RoundedDrawable and shows it, replacing any current
        // drawable.
        RoundedDrawable drawable = new RoundedDrawable(bitmap, radius_left, radius_right);
        setImageDrawable(drawable);
    }
}
