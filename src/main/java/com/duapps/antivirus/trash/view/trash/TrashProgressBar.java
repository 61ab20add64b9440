package com.duapps.antivirus.trash.view.trash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinner a junk row shows while its entry is being cleaned. */
public class TrashProgressBar extends ProgressBar {
    public TrashProgressBar(Context context) {
        super(context);
    }

    public TrashProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
