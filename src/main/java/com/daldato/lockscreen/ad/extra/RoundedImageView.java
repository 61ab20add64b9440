/*
 * ImageView that shows a bitmap through a RoundedCornerDrawable built from the given corner and
 * border values. The constructors only pass through to ImageView.
 */
package com.daldato.lockscreen.ad.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {


    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call builds a new drawable and replaces whatever drawable was set before.
     */
    public void setRoundedBitmap(Bitmap bitmap, int corners, int border) {
        setImageDrawable(new RoundedCornerDrawable(bitmap, corners, border));
    }
}
