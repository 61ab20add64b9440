package com.duapps.search.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The circle that spreads from the floating search icon when it is tapped; setHeight gives the circle's diameter.
 */
public class CircleFloatView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int diameter;

    public CircleFloatView(Context context) {
        super(context);
        paint.setColor(0xFF2A8CE6);
    }

    public void setHeight(int diameter) {
        this.diameter = diameter;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(0, 0, diameter, paint);
    }
}
