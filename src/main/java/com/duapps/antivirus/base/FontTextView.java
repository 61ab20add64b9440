/*
 * A TextView that applies a custom typeface chosen by an integer font type. The three-argument
 * constructor reads XML attributes, and the other two constructors delegate to it. That pass ends
 * in setFontType, which asks TypefaceProvider for the typeface. The typeface is applied only in an
 * English locale, unless the view is forced to use it.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.duapps.antivirus.StyleableIds;

/**
 * 负责设置不同的字体
 *
 */
public class FontTextView extends TextView {
    // 文字类型
    private int fontType = -1;

    //字体最小宽度
    private int minSize = 50;

    //字体最大宽度
    private int maxSize = 70;

    private boolean typefaceFlag = false;

    // 强制设置为特效字体
    private boolean forceTypeface = false;

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public FontTextView(Context context) {
        this(context, null, 0);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 从xml解析字体样式属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // With no attributes, for example from the one-argument constructor, fontType stays -1 and
        // the default typeface remains.
        if (attrs == null) {
            return;
        }
        // Starts at 0, so XML without da_fontType still calls setFontType(0). That call runs
        // because 0 differs from the initial -1.
        int fontType = 0;

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.DAFontTextView);
        final int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            // getIndex lists only the attributes actually set, so unset ones keep their field
            // defaults.
            int attrIndex = a.getIndex(i);
            if (attrIndex == StyleableIds.DAFontTextView_da_fontType) {
                fontType = a.getInteger(attrIndex, 0);
            } else if (attrIndex == StyleableIds.DAFontTextView_da_autoResize) {
                typefaceFlag = a.getBoolean(attrIndex, typefaceFlag);
            } else if (attrIndex == StyleableIds.DAFontTextView_da_fontSize1) {
                minSize = a.getDimensionPixelSize(attrIndex, minSize);
            } else if (attrIndex == StyleableIds.DAFontTextView_da_fontSize2) {
                maxSize = a.getDimensionPixelSize(attrIndex, maxSize);
            } else if (attrIndex == StyleableIds.DAFontTextView_da_isUseFontEver) {
                forceTypeface = a.getBoolean(attrIndex, false);
            }
        }
        a.recycle();

        setFontType(fontType);
    }

    /**
     * 设置字体样式
     */
    public void setFontType(final int fontType) {
        // Skip when the requested type is already the current one.
        if (fontType == this.fontType) {
            return;
        }
        // The type is stored before the locale check, so getFontType reports the requested type
        // even when no typeface was applied.
        this.fontType = fontType;
        if (!forceTypeface) {
                if (!TypefaceProvider.isEnglishLocale(getContext())) {
                    return;
                }
        }
        final Typeface typeface = TypefaceProvider.getTypeface(fontType);
        // A null typeface leaves the current one in place.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    /***
     * 获取字体的类型
     */
    public int getFontType() {
        return fontType;
    }

}
