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
     * @param cornerRadius - 圆角的半径
     * @param corners - 要圆的角（RoundedBitmapDrawable 的角掩码）
     */
    public void setRoundedBitmap(Bitmap bitmap, int cornerRadius, int corners) {
        // The drawable is rebuilt on every call, so changing the radius or corners means calling this
        // again with the same bitmap.
        setImageDrawable(new RoundedBitmapDrawable(bitmap, cornerRadius, corners));
    }
}
