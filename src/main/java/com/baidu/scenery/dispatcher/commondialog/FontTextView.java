/*
 * A TextView that applies a typeface picked by an integer font type and, with auto-resize on,
 * switches between two pixel text sizes depending on whether the text fits. The constructor sets
 * defaults, reads the XML attributes and then calls setFontType, so the attribute values,
 * including useFontEver, are in place before the typeface is chosen. onTextChanged, onSizeChanged
 * and onMeasure all funnel into fitTextSize, which measures the text on a copy of the view's
 * paint.
 */
package com.baidu.scenery.dispatcher.commondialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.baidu.resultcard.FontHelper;
import com.baidu.scenery.StyleableIds;

public class FontTextView extends TextView {

	private int fontType;
	private TextPaint textPaint;

	private int normalTextSize;
	private int reducedTextSize;
	private boolean autoResize;
	private boolean useFontEver;

	public FontTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Starts at -1 so that the first setFontType call with any other type passes the equality
		// check and applies a typeface.
		fontType = -1;
		initData();
		readAttributes(context, attrs);
	}
	
	private void initData(){
		// Pixel defaults kept when the attributes omit fontSize1 or fontSize2.
		normalTextSize = 50;// px
		reducedTextSize = 70;// px
		autoResize = false;
		useFontEver = false;
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					StyleableIds.FontTextView);
			int n = a.getIndexCount();
			// Defaults to 1, so setFontType(1) still runs when attributes exist but the font type
			// is absent; with null attrs setFontType is never called here.
			int fontTypeId = 1;
			for (int i = 0; i < n; ++i) {
				int index = a.getIndex(i);
				if (index == StyleableIds.FontTextView_dlsdk_fontType) {
					fontTypeId = a.getInteger(index, 1);
				} else if (index == StyleableIds.FontTextView_dlsdk_autoResize) {
					autoResize = a.getBoolean(index, autoResize);
				} else if (index == StyleableIds.FontTextView_dlsdk_fontSize1) {
					normalTextSize = a.getDimensionPixelSize(index,
							normalTextSize);
				} else if (index == StyleableIds.FontTextView_dlsdk_fontSize2) {
					reducedTextSize = a.getDimensionPixelSize(index,
							reducedTextSize);
				} else if (index == StyleableIds.FontTextView_dlsdk_isUseFontEver) {
					useFontEver = a.getBoolean(index, false);
				}
			}
			a.recycle();
			// Called after the loop so that useFontEver, which setFontType consults, has already
			// been read.
			setFontType(fontTypeId);
		}
	}

	/**
	 * Stores the type in this.fontType, so a repeated call with the same type is skipped and
	 * getFontType returns the last type set.
	 */
	public void setFontType(int fontType) {
		if (fontType != this.fontType) {
			this.fontType = fontType;
			// When neither condition holds, the type is still recorded but the typeface is
			// untouched, and a later call with the same type is skipped, so it will not be applied
			// then either.
			if (useFontEver || FontHelper.isEnglishLocale(getContext())) {
				Typeface typeface = FontHelper.getTypeface(fontType);
				if (typeface != null) {
					setIncludeFontPadding(false);
					setTypeface(typeface);
				}
			}
		}
	}

	public int getFontType() {
		return fontType;
	}

	/**
	 * Available width excludes horizontal padding; at 0 or less nothing changes. For example, with
	 * 300 px available and text measuring 320 px at normalTextSize, the reduced size is chosen.
	 */
	private void fitTextSize(String text, int width) {
		width = width - getPaddingLeft() - getPaddingRight();
		float textWidth;
		if (width > 0) {

			float targetTextSize = normalTextSize;

			if (textPaint == null) {
				textPaint = new TextPaint();
			}

			// Measures on a reused copy so that setting the trial size does not alter the view's
			// own paint.
			textPaint.set(getPaint());
			textPaint.setTextSize(targetTextSize);
			textWidth = textPaint.measureText(text);
			if (textWidth >= width) {
				targetTextSize = reducedTextSize;
			}

			setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);

		// Before layout getWidth is 0, so fitTextSize does nothing until a later measure or size
		// change.
		if (autoResize && length() > 0) {
			fitTextSize(text.toString(), getWidth());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw && autoResize && length() > 0) {
			fitTextSize(getText().toString(), w);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Uses the width from super.onMeasure, which must run first.
		if (autoResize && length() > 0) {
			fitTextSize(getText().toString(), getMeasuredWidth());
		}
	}
}
