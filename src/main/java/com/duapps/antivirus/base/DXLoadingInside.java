package com.duapps.antivirus.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading spinner with the percentage done written under it.
 */
public class DXLoadingInside extends LinearLayout {
    private final TextView percentView;

    public DXLoadingInside(Context context) {
        this(context, null);
    }

    public DXLoadingInside(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        percentView = new TextView(context);
        addView(percentView);
    }

    public void setPercent(int percent) {
        percentView.setText(percent + "%");
    }
}
