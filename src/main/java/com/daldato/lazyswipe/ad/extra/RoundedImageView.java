package com.daldato.lazyswipe.ad.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片控制类，使用方法同<code>ImageView</code>。
 */
public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置圆角图片
     *
     * @param bitmap  - 位图
     * @param cornerX - 圆角X轴的弧度
     * @param cornerY - 圆角Y轴的弧度
     */
    public void setRoundedBitmap(Bitmap bitmap, int cornerX, int cornerY) {
        // The drawable is rebuilt on every call, so changing the corner radii means calling this
        // again with the same bitmap.
        setImageDrawable(new RoundedBitmapDrawable(bitmap, cornerX, cornerY));
    }
}
