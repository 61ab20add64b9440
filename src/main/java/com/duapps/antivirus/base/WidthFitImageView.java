/*
 * Keeps the drawable's aspect ratio by deriving the height from the measured width.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WidthFitImageView extends ImageView {
    public WidthFitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getDrawable().getIntrinsicHeight();
        int origWidth = getDrawable().getIntrinsicWidth();
        // Needs a drawable set; without positive intrinsic size the standard measurement stays.
        // Example: width 720, drawable 360x200 gives 720*200/360 = 400.
        if (height > 0 && origWidth > 0) {
            height = width * height / origWidth;
            setMeasuredDimension(width, height);
        }
    }
}
