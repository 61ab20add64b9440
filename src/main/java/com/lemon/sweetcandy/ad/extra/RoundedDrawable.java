package com.lemon.sweetcandy.ad.extra;

import android.graphics.Bitmap;

import com.daldato.lazyswipe.ad.extra.RoundedBitmapDrawable;

/** A bitmap with rounded corners: the swipe panel's rounded drawable, under the lock screen's name. */
class RoundedDrawable extends RoundedBitmapDrawable {
    RoundedDrawable(Bitmap bitmap, int radiusLeft, int radiusRight) {
        super(bitmap, radiusLeft, radiusRight);
    }
}
