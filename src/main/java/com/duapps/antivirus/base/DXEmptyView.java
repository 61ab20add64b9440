package com.duapps.antivirus.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * What a list shows when it is empty: a picture above a line of text.
 */
public class DXEmptyView extends TextView {

    public DXEmptyView(Context context) {
        this(context, null);
    }

    public DXEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setContent(int imageResId, int textResId) {
        setCompoundDrawablesWithIntrinsicBounds(0, imageResId, 0, 0);
        setText(textResId);
    }
}
