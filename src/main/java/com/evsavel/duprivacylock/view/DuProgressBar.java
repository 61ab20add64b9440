package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.duapps.antivirus.StyleableIds;
import com.evsavel.duprivacylock.applist.DisplayUtils;

/**
* @Description 自定义加载动画,可代替ProgressBar,分大小两种样式(XML)
*/
public class DuProgressBar extends View {
	
	private final static String TAG = DuProgressBar.class.getSimpleName();
	
	/**
	 * Set only when the attribute at index 0 equals 1; a missing attribute defaults to 2, which
	 * gives the small style.
	 */
	private boolean isLarge = false;
	private ProgressArcDrawable progressDrawable;
	/**
	 * Target arc size in pixels, converted once from dp; used by onMeasure and as an upper cap in
	 * updateArcBounds.
	 */
	private int diameter;
	

	public DuProgressBar(Context context) {
		this(context, null);
	}

	public DuProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attr = context.obtainStyledAttributes(attrs, StyleableIds.DuProgressBar);
		readAttributes(attr);
		initDimensions(context);
	}
	
	private void readAttributes(TypedArray attr) {
		// 1:large
		int size = attr.getInt(0, 2);
		if (size == 1) {
			isLarge = true;
		}
		// Recycling here means the TypedArray must not be read again after this call.
		attr.recycle();
	}
	
	private void initDimensions(Context cxt) {
		// Depends on isLarge, so it must run after readAttributes: 3.33dp stroke and 46dp size for
		// large, 1.33dp and 19.66dp for small.
		float strokeWidth = DisplayUtils.dpToPx(cxt, isLarge ? 3.33f : 1.33f);
		progressDrawable = new ProgressArcDrawable(strokeWidth, 300f, !isLarge);
		diameter = DisplayUtils.dpToPx(cxt, isLarge ? 46 : 19.66f);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Desired size is the diameter plus padding; for example diameter 100px with 10px padding
		// on each side asks for 120px.
		int desiredWidth = diameter + getPaddingLeft() + getPaddingRight();
		int desiredHeight = diameter + getPaddingTop() + getPaddingBottom();
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
        int height;

        // Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
        	// Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
            // Be whatever you want
            width = desiredWidth;
        }

        // Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
        	// Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
            // Be whatever you want
            height = desiredHeight;
        }
        
        setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		progressDrawable.reset();
		updateArcBounds(w, h);
		invalidate();
	}
	
	private void updateArcBounds(int w, int h)
	{
		float strokeWidth= progressDrawable.strokeWidth;
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		// The side is the smaller of content width and content height, capped at twice the
		// diameter minus twice the stroke. Example: w=h=120, padding 10, diameter 100, stroke 4
		// gives content 100, cap 192, so the side is 100.
		float squre= Math.min(Math.min(w - paddingLeft - paddingRight, h - paddingBottom - paddingTop), diameter*2 - strokeWidth*2);
		// Centres the square in the content area; in the example left = 10 + (100 - 100) / 2 = 10.
		float left = paddingLeft + (w - paddingLeft - paddingRight - squre) / 2f;
		float top = (h - paddingTop - paddingBottom - squre) / 2f + paddingTop;
		// Insets by the stroke on every side so the stroke stays inside the square: the example
		// gives bounds 14,14 to 106,106.
		progressDrawable.bounds = new RectF(left + strokeWidth, top + strokeWidth,
				left + squre - strokeWidth, top + squre - strokeWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		progressDrawable.draw(canvas);
		
		// Requesting a redraw from inside onDraw is what keeps the arc animating; nothing else
		// schedules frames.
		invalidate();
	}

}
