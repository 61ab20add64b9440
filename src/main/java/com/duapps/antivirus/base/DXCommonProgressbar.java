package com.duapps.antivirus.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar.
 */
public class DXCommonProgressbar extends ProgressBar {

    public DXCommonProgressbar(Context context) {
        this(context, null);
    }

    public DXCommonProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
