package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of FloatButton's expanded menu: a title on the left and a round button on the right.
 */
public class FloatMenuItemView extends LinearLayout {
    private final TextView titleView;
    private final ImageButton button;

    public FloatMenuItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(0, 0, pad, 0);
        addView(titleView);
        button = new ImageButton(context);
        addView(button);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setButtonBackground(int resId) {
        button.setBackgroundResource(resId);
    }

    public void setButtonClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
