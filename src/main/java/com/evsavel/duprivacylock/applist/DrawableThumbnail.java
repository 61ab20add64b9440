package com.evsavel.duprivacylock.applist;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Small copies of a drawable (the wallpaper behind the lock screens): scaled down, and blurred
 * by scaling further down and back up.
 */
public class DrawableThumbnail {
    private static final int SIZE = 128;

    /** The drawable at most SIZE px on its longer side, keeping its shape. */
    public static Bitmap createThumbnail(Drawable drawable) {
        int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
        float scale = Math.min(1f, (float) SIZE / Math.max(w, h));
        int tw = Math.max(1, Math.round(w * scale)), th = Math.max(1, Math.round(h * scale));
        Bitmap bitmap = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, tw, th);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The thumbnail blurred: shrunk by the given factor and smoothly scaled back. */
    public static Bitmap createBlurredThumbnail(Drawable drawable, int factor) {
        Bitmap thumb = createThumbnail(drawable);
        int f = Math.max(1, factor);
        Bitmap small = Bitmap.createScaledBitmap(thumb, Math.max(1, thumb.getWidth() / f),
                Math.max(1, thumb.getHeight() / f), true);
        return Bitmap.createScaledBitmap(small, thumb.getWidth(), thumb.getHeight(), true);
    }
}
