/*
 * Stand-in for the callback of the modified Android-Lock9View fork (com.takwolf.android.lock9),
 * which no registry serves: the members that the lock screens implement.
 */
package com.takwolf.android.lock9;

import android.graphics.PointF;
import android.graphics.Rect;

public interface PatternCallBack {
    /** A finished pattern ("1".."9" per node); returns whether it was accepted. */
    boolean onFinish(String pattern);

    /** The pattern was cleared after it was shown. */
    void onCleared();

    /** A node was touched: its index (0-8), the touch point and the node's rect on screen. */
    void onNodeTouched(int index, PointF point, Rect rect);

    /** The nodes' rects on screen, once they are laid out. */
    void onNodesLaidOut(Rect[] rects);
}
