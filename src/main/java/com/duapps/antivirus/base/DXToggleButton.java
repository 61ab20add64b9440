package com.duapps.antivirus.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.duapps.antivirus.StyleableIds;

/**
 * An on/off button; a disabled one is drawn with the disabledAlpha attribute (0.5 by default).
 */
public class DXToggleButton extends ToggleButton {
    private float disabledAlpha = 0.5f;

    public DXToggleButton(Context context) {
        this(context, null);
    }

    public DXToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.DXToggleButton);
            disabledAlpha = a.getFloat(StyleableIds.DXToggleButton_disabledAlpha, disabledAlpha);
            a.recycle();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : disabledAlpha);
    }
}
