/*
 * Static screen-metric helpers: dp-to-pixel conversion by display density, a view's natural
 * height, a density test and the status bar height, cached once found.
 */
package com.lemon.sweetcandy.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class DisplayUtils {

  private static int statusBarHeight = 0;

  public static int dpToPx(Context context, int dp) {
    // Rounds to nearest: density 1.5 and 3 dp give 4.5 + 0.5 = 5 pixels.
    return (int) (getDensity(context) * (float) dp + 0.5F);
  }

  public static float dpToPxFloat(Context context, int dp) {
    // Adds the same 0.5, so density 2 and 10 dp return 20.5, not 20.
    return getDensity(context) * (float) dp + 0.5F;
  }

  public static float getDensity(Context context) {
    // Falls back to 1 when the metrics lookup fails, so callers always get a nonzero factor.
    float density = 1.0F;

    try {
      DisplayMetrics metrics = new DisplayMetrics();
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      wm.getDefaultDisplay().getMetrics(metrics);
      density = metrics.density;
    } catch (Exception e) {
      // keep the default density
    }

    return density;
  }

  public static int getViewHeight(View view) {
    int result = 0;
    if (view != null) {
      // Both specs are zero, which is UNSPECIFIED mode, so the view reports the height its content
      // wants without a parent limit.
      view.measure(0, View.MeasureSpec.makeMeasureSpec(0, 0));
      result = view.getMeasuredHeight();
    }
    return result;
  }

  public static boolean isHighDensity(Context mContext) {
    boolean isHighDensity = false;

    Resources resources = mContext.getResources();
    if (resources != null) {
      DisplayMetrics metrics = resources.getDisplayMetrics();
      // The threshold is inclusive: 160 dpi counts, 120 does not; missing resources or metrics
      // give false.
      if (metrics != null && metrics.densityDpi >= 160) {
        isHighDensity = true;
      }
    }

    return isHighDensity;
  }

  public static int getStatusBarHeight(Context context) {
    // Zero means not yet found, so a failed lookup is retried on the next call.
    if (statusBarHeight != 0) {
      return statusBarHeight;
    }

    // read the internal status bar dimension through reflection
    try {
      Class dimenClass = Class.forName("com.android.internal.R$dimen");
      Object dimenInstance = dimenClass.newInstance();
      Field heightField = dimenClass.getField("status_bar_height");
      statusBarHeight = context.getResources()
          .getDimensionPixelSize((Integer) heightField.get(dimenInstance));

    } catch (Exception e) {
      // height stays unknown
    }

    return statusBarHeight;

  }

}
