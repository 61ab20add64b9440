/*
 * A FrameLayout whose height is capped at the hint_max_height dimension after FrameLayout has
 * measured it; the width is left as measured.
 */
package com.duapps.tools.wifi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.duapps.antivirus.R;

public class WiFiCheckHintLayout extends FrameLayout {

    public WiFiCheckHintLayout(Context context) {
        super(context);
    }

    public WiFiCheckHintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WiFiCheckHintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int maxHeight = (int) getContext().getResources().getDimension(R.dimen.hint_max_height);
        // With a 200 px cap, a measured 350 becomes 200 while 120 stays 120; the children were
        // measured against the original spec, so a taller child can be cut off.
        int minHeight = Math.min(maxHeight, getMeasuredHeight());
        setMeasuredDimension(getMeasuredWidth(), minHeight);
    }
}
