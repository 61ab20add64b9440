package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Screen size and the thumbnail grid's column count: 3 columns, 4 once the screen is 360dp wide or
 * more (the row layout holds at most 4 thumbnails).
 */
public class ColumnCalculator {

    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    public static int getColumnCount(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return getScreenSize(context).x / density >= 360 ? 4 : 3;
    }

    public static int calculate(Context context) {
        return getColumnCount(context);
    }
}
