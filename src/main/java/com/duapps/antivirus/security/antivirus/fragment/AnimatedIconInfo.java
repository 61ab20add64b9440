/*
 * Plain holder pairing an image view with an index and a point.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.graphics.Point;
import android.widget.ImageView;

class AnimatedIconInfo {
    ImageView icon;
    int iconIndex;
    Point position;
}
