package com.duapps.view.landingpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame of the CPU picture that the cooler flips around its Y axis. */
public class CpuAnimatorLayout extends FrameLayout {
    public CpuAnimatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
