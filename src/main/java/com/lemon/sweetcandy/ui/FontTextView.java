/*
 * TextView that reads custom XML attributes for a font type, auto-resize, two pixel sizes and an
 * always-use-custom-font flag, and applies the typeface through FontLoader. When auto-resize is
 * on, every text change, width change and measure pass measures the text at the first size. If the
 * text does not fit within the width minus padding, the second size is used instead.
 */
package com.lemon.sweetcandy.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.lemon.sweetcandy.StyleableIds;

/**
 * 可设置自定义字体的TextView，通过字体类型ID来改变字体。
 */
public class FontTextView extends TextView {
    /**
     * -1 means no font type has been recorded yet.
     */
    private int fontType = -1;
    /**
     * Both sizes are in pixels and can be overridden from XML; the second one is used only when
     * text measured at the first does not fit.
     */
    private int normalTextSize = 50;
    private int shrunkTextSize = 70;
    private boolean autoResize = false;
    private boolean alwaysUseCustomFont = false;
    /**
     * Scratch paint for measuring, created on first use and reused after that.
     */
    private TextPaint textPaint;

    public FontTextView(Context context) {
        this(context, null, 0);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * 从xml读取属性。
     * 
     * @param context
     * @param attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes nothing is read and setFontType is not called, so the view keeps the
        // default typeface and fontType stays -1.
        if (attrs != null) {
            TypedArray ta =
                    context.obtainStyledAttributes(attrs,
                            StyleableIds.lsFontTextView);
            // Local value that defaults to 1 when the XML gives no font type; it shadows the
            // field.
            int fontType = 1;
            // Walks only the attributes actually set in XML; the others keep the field defaults.
            final int N = ta.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = ta.getIndex(i);
                if (attr == StyleableIds.lsFontTextView_lsFontType) {
                    fontType =
                            ta.getInteger(attr,
                                    1);
                } else if (attr == StyleableIds.lsFontTextView_lsAutoResize) {
                    autoResize =
                            ta.getBoolean(attr,
                                    autoResize);
                } else if (attr == StyleableIds.lsFontTextView_lsFontSize1) {
                    normalTextSize =
                            ta.getDimensionPixelSize(attr,
                                    normalTextSize);
                } else if (attr == StyleableIds.lsFontTextView_lsFontSize2) {
                    shrunkTextSize =
                            ta.getDimensionPixelSize(attr,
                                    shrunkTextSize);
                } else if (attr == StyleableIds.lsFontTextView_lsIsUseFontEver) {
                    alwaysUseCustomFont =
                            ta.getBoolean(attr,
                                    false);
                }
            }
            ta.recycle();
            // Called after the loop, so alwaysUseCustomFont is already known whatever order the
            // attributes come in.
            setFontType(fontType);
        }
    }

    /**
     * 设置字体。
     */
    public void setFontType(int type) {
        // The font is loaded only for a new type, and only if the always flag is set or FontLoader
        // reports custom fonts enabled. A null typeface leaves the current one in place.
        if (type != fontType && (alwaysUseCustomFont || FontLoader.isCustomFontEnabled(getContext()))) {
            Typeface font = FontLoader.getTypeface(getContext(), type);
            if (font != null) {
                // Turn off extra font padding.
                setIncludeFontPadding(false);
                setTypeface(font);
            }
        }
        // Recorded even when no typeface was applied, so a later call with the same type makes no
        // new attempt.
        fontType = type;
    }

    /**
     * 获取字体类型。
     */
    public int getFontType() {
        return fontType;
    }

    // 文本宽度超出可用宽度时改用第二种字号
    private void fitTextToWidth(String text, int width) {
        // Before layout the width is 0, which leaves nothing available, so the size stays
        // unchanged.
        int availableWidth = width - getPaddingLeft() - getPaddingRight();
        if (availableWidth > 0) {
            int textSize = normalTextSize;
            if (textPaint == null) {
                textPaint = new TextPaint();
            }
            // Copies the view's paint so the measurement uses the current typeface, then applies
            // the first size.
            textPaint.set(getPaint());
            textPaint.setTextSize(textSize);
            float textWidth = textPaint.measureText(text);
            // Example: 300 px available and text measuring 320 px at the first size switches to
            // the second size; text that fits goes back to the first size.
            textSize = textWidth >= availableWidth ? shrunkTextSize : textSize;
            // Pixel units match the values from getDimensionPixelSize.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (autoResize && length() > 0) {
            // getWidth is 0 until layout, so text set early is fitted later by onSizeChanged or
            // onMeasure.
            fitTextToWidth(text.toString(), getWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits only when the width changes; height-only changes are ignored.
        if (w != oldw && autoResize && length() > 0) {
            fitTextToWidth(getText().toString(), w);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (autoResize && length() > 0) {
            // Runs after super.onMeasure so the measured width is already valid.
            fitTextToWidth(getText().toString(), getMeasuredWidth());
        }
    }
}
