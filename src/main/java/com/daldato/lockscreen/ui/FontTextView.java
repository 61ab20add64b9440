/*
 * TextView that can take a custom typeface from FontManager and can choose between two pixel text
 * sizes according to width. XML attributes set the font type, the two sizes (default 50 and 70
 * px), auto-resize, and a flag that applies the font even when FontManager reports fonts disabled.
 * The typeface is applied only after all attributes are read. With auto-resize on, text changes,
 * width changes and measuring each rerun fitTextToWidth. That method measures the text at the
 * first size and switches to the second size when it does not fit.
 */
package com.daldato.lockscreen.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.daldato.lockscreen.ResourceIds;

public class FontTextView extends TextView {

    /**
     * -1 means no type has been applied yet, so the first real type passes the equality check in
     * setFontType.
     */
    private int fontType;
    private int fontSize1;
    private int fontSize2;
    private boolean autoResize;
    private boolean useFontEver;

    /**
     * Created lazily on the first fit and reused after that; it is reset from the view's paint
     * each time so typeface and style match.
     */
    private TextPaint measurePaint;

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fontType = -1;
        fontSize1 = 50;
        fontSize2 = 70;
        autoResize = false;
        useFontEver = false;
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes, as in code construction, no typeface is set and fontType stays -1.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.lsFontTextView);
            int count = a.getIndexCount();
            // Type 1 is applied even when the XML sets no lsFontType.
            int type = 1;

            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);

                if (attr == ResourceIds.lsFontTextView_lsFontType) {
                    type = a.getInteger(attr, 1);
                } else if (attr == ResourceIds.lsFontTextView_lsAutoResize) {
                    autoResize = a.getBoolean(attr, autoResize);
                } else if (attr == ResourceIds.lsFontTextView_lsFontSize1) {
                    fontSize1 = a.getDimensionPixelSize(attr, fontSize1);
                } else if (attr == ResourceIds.lsFontTextView_lsFontSize2) {
                    fontSize2 = a.getDimensionPixelSize(attr, fontSize2);
                }
                else if (attr == ResourceIds.lsFontTextView_lsIsUseFontEver) {
                    useFontEver = a.getBoolean(attr, false);
                }

            }

            a.recycle();

            // Runs after the loop so useFontEver is already known, whatever order the attributes
            // arrive in.
            setFontType(type);
        }
    }

    public void setFontType(int type) {
        // fontType is stored before the enabled check, so a later call with the same type returns
        // here even if no typeface was applied the first time.
        if (type == fontType) {
            return;
        }
        fontType = type;

        if (useFontEver || FontManager.isFontEnabled(getContext())) {
            Typeface typeface = FontManager.getTypeface(getContext(), type);
            if (typeface != null) {
                // Font padding is turned off only when a typeface is actually applied.
                setIncludeFontPadding(false);
                setTypeface(typeface);
            }
        }
    }

    public int getFontType() {
        return fontType;
    }

    private void fitTextToWidth(String text, int viewWidth) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int availableWidth = viewWidth - horizontalPadding;

        // Before layout the width is 0, so nothing is resized until a real width arrives through
        // onSizeChanged or onMeasure.
        if (availableWidth <= 0) {
            return;
        }

        int preferredTextSize = fontSize1;
        int actualTextSize;

        if (measurePaint == null) {
            measurePaint = new TextPaint();
        }

        // Measuring always at fontSize1, not at the current size, means repeated calls from
        // onMeasure reach the same choice.
        measurePaint.set(getPaint());
        measurePaint.setTextSize(preferredTextSize);
        float textWidth = measurePaint.measureText(text);

        // Example: with 300 px available, text measuring 320 px at fontSize1 gets fontSize2, while
        // text measuring 280 px keeps fontSize1. An exact match also counts as not fitting.
        if (textWidth >= availableWidth) {
            actualTextSize = fontSize2;
        } else {
            actualTextSize = preferredTextSize;
        }

        // Both sizes are already pixels from getDimensionPixelSize or the defaults, hence
        // COMPLEX_UNIT_PX.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, actualTextSize);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        if (autoResize && length() > 0) {
            fitTextToWidth(text.toString(), getWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only width affects the fit, so changes to height alone are ignored.
        if (w != oldw && autoResize && length() > 0) {
            fitTextToWidth(getText().toString(), w);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs after the superclass measure so that getMeasuredWidth holds the new value.
        if (autoResize && length() > 0) {
            fitTextToWidth(getText().toString(), getMeasuredWidth());
        }
    }
}
