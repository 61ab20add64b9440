package com.duapps.ad.video.utils;

import android.graphics.Bitmap;

/**
 * Blurs the video screen's backdrop: the image is scaled down to a quarter, then each pixel
 * becomes the average of the (2r+1)x(2r+1) box around it (one horizontal and one vertical pass).
 */
public class FastBlur {
    private static final int SCALE = 4;

    public static Bitmap doRewardVideoBlur(Bitmap src, int radius) {
        int w = Math.max(1, src.getWidth() / SCALE);
        int h = Math.max(1, src.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Math.max(1, radius);
        int[] tmp = new int[pixels.length];
        box(pixels, tmp, w, h, r, 1, w);
        box(tmp, pixels, h, w, r, w, 1);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Averages along {@code lines} lines of {@code len} pixels; {@code step} moves along a line, {@code lineStep} to the next. */
    private static void box(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, green = 0, blue = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int c = in[line * lineStep + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    green += (c >> 8) & 0xff;
                    blue += c & 0xff;
                }
                out[line * lineStep + i * step] = (a / n) << 24 | (red / n) << 16 | (green / n) << 8 | blue / n;
            }
        }
    }
}
