/*
 * Converts dp values to pixels, tests for a low screen density and blends two ARGB colours by a
 * fraction. The legacy converter and the blender keep static state between calls: a density read
 * once, and the channels of the last colour pair.
 */
package com.duapps.antivirus.handler;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 工具类
 */
public class DisplayUtils {
    /**
     * Density is kept after the first call and reused for every later context.
     */
    private static float cachedDensity = 0;

    /**
     * 转换DP为PX,数值四舍五入到整数
     *
     * @param context 上下文
     * @param dp      dp
     * @return px值
     */
    @Deprecated
    public static int dpToPxLegacy(Context context, float dp) {
        // A null context or a non-positive dp gives 0.
        if (context == null || dp <= 0f) {
            return 0;
        }
        // A density of 0 means not yet read; after the first read every later context reuses it,
        // even if its own density differs.
        if (cachedDensity == 0) {
            cachedDensity = context.getResources().getDisplayMetrics().density;
        }
        // Adds 0.5 before truncating, to round: 1.3 dp at density 1.5 gives 1.95 + 0.5 = 2.45, so
        // 2 px.
        return (int)(dp * cachedDensity + 0.5f);
    }

    public static boolean isLowDpi() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // True at DENSITY_MEDIUM (160 dpi) or below, read from the system resources rather than
        // from any context.
        return metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM;
    }

    public static int dpToPx(Context context, float dp) {
        if (context == null || dp <= 0f) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Unlike the legacy method the result is truncated: 1.3 dp at density 1.5 gives 1.95, so 1
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    private static int lastFromColor;
    private static int lastToColor;
    private static int alpha;
    private static int red;
    private static int green;
    private static int blue;
    private static int alphaDelta;
    private static int redDelta;
    private static int greenDelta;
    private static int blueDelta;

    public static int blendColors(int fromColor, int toColor, float fraction) {
        // Channels and deltas are recomputed only when the pair changes, so repeated calls for one
        // pair reuse them. Both last colours start at 0, so a first call blending 0 into 0 skips
        // the recompute and still yields 0.
        if (fromColor != lastFromColor || toColor != lastToColor) {
            lastFromColor = fromColor;
            lastToColor = toColor;

            alpha = Color.alpha(fromColor);
            red = Color.red(fromColor);
            green = Color.green(fromColor);
            blue = Color.blue(fromColor);

            alphaDelta = Color.alpha(toColor) - alpha;
            redDelta = Color.red(toColor) - red;
            greenDelta = Color.green(toColor) - green;
            blueDelta = Color.blue(toColor) - blue;
        }
        // Each channel is from + delta * fraction, truncated: black 0xFF000000 to white 0xFFFFFFFF
        // at 0.5 gives red 127.5, so 127, with alpha staying 255, producing 0xFF7F7F7F. Fractions
        // outside 0..1 are not clamped.
        return Color.argb((int) (alphaDelta * fraction + alpha), (int) (redDelta * fraction + red),
                (int) (greenDelta * fraction + green), (int) (blueDelta * fraction + blue));
    }
}
