/*
 * Callback that draws a slot's icon, either from a styled drawable id or from a bitmap.
 */
package com.baidu.grid.view;

import android.graphics.Bitmap;

public interface GridIconListener {
    void showStyledIcon(int sid, String text, int bitmapId);

    void showBitmapIcon(int sid, String text, Bitmap bitmap);
}
