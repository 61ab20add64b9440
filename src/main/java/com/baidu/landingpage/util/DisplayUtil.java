/*
 * Converts density-independent sizes to pixels, rounding by adding 0.5 before truncating: 3 dp at
 * density 1.5 gives 4.5 + 0.5, so 5 px.
 */
package com.baidu.landingpage.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {

	private static float cachedDensity = 0;

	public static int dipToPx(Context context, int dip) {
		float density = getDensity(context);
		float pxf = (dip * density);

		return (int) (pxf + 0.5f);
	}

	/**
	 * 获取屏幕密度
	 */
	public static float getDensity(Context context) {
		// Reads the density from the default display on each call; cachedDensity plays no part
		// here.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}

	/**
	 * DP转化为PX
	 */
	public static int dpToPx(Context context, float dp) {
		if (context == null || dp <= 0) {
			return 0;
		}
		// The density is read once and kept in a static field for all later calls.
		if (cachedDensity == 0) {
			cachedDensity = context.getResources().getDisplayMetrics().density;
		}
		return (int) (cachedDensity * dp + 0.5f);
	}
}
