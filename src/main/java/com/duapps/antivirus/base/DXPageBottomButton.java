package com.duapps.antivirus.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The wide action button at the bottom of a page: a centred label on a background drawable.
 */
public class DXPageBottomButton extends TextView {

    public DXPageBottomButton(Context context) {
        this(context, null);
    }

    public DXPageBottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** Sets the background from a drawable resource. */
    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }
}
