/*
 * One drawable piece of a ShapePath, drawn with whatever paint the caller passes.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 图形子线段
 */
interface Segment {
    void draw(Canvas canvas, Paint paint);
}
