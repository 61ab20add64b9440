package com.duapps.antivirus.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;

/**
 * The wide action button at the bottom of a page: a background drawable holding a centred label, the
 * label being the view R.id.button that pages restyle.
 */
public class DXPageBottomButton extends FrameLayout {
    private final TextView label;

    public DXPageBottomButton(Context context) {
        this(context, null);
    }

    public DXPageBottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setId(R.id.button);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Sets the background from a drawable resource. */
    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void setText(int resId) {
        label.setText(resId);
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public void setTextColor(ColorStateList colors) {
        label.setTextColor(colors);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        label.setEnabled(enabled);
    }
}
