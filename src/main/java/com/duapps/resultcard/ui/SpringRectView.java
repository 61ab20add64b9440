/*
 * Draws a white filled curve hanging from its bottom edge. It is a quadratic curve from the
 * bottom-left to the bottom-right corner whose control point lies currentControlY pixels below
 * that edge, closed along the edge itself. The depth is set directly through setCurrentControlY,
 * or as a fraction between linePosition and maxControlY through setSpringPosition.
 */
package com.duapps.resultcard.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.duapps.antivirus.StyleableIds;
import com.duapps.utils.DensityUtils;

public class SpringRectView extends View {

	private boolean enabled = true;

	private int linePosition;
	private int maxAmplitude;
	private int amplitudeCount;
	private int amplitudeTime;
	private Paint paint;
	private Path path;
	private int viewWidth;
	private int viewHeight;
	private PaintFlagsDrawFilter drawFilter;
	private int currentControlY;
	private RectF bounds = new RectF();

	public SpringRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	private void init(Context context,AttributeSet attrs) {
		readAttributes(context, attrs);
		initPath();
		initPaint();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// A draw filter that clears no flags and sets anti-aliasing, so the canvas smooths the
		// path.
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xffffffff);
		paint.setStyle(Paint.Style.FILL);
	}

	private void initPath() {
		path = new Path();
	}

	private void readAttributes(Context context,AttributeSet attrs) {
		
		TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.SpringRopeView);
		maxAmplitude = attributes.getDimensionPixelOffset(StyleableIds.SpringRopeView_max_amplitude, DensityUtils.dip2px(context, 50));
		linePosition = attributes.getDimensionPixelOffset(StyleableIds.SpringRopeView_line_position, DensityUtils.dip2px(context, 0));
		amplitudeCount = attributes.getInteger(StyleableIds.SpringRopeView_amplitude_count, 5);
		amplitudeTime = attributes.getInteger(StyleableIds.SpringRopeView_amplitude_time, 1000);
		// Both start at maxAmplitude, 50 dp by default, so the first frame uses the full depth.
		currentControlY = maxControlY = maxAmplitude;
		attributes.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		super.onDraw(canvas);
		int linePoisition = viewHeight;
		path.reset();
		path.moveTo(0, viewHeight);
		// A quadratic curve's midpoint sits halfway to its control point: with currentControlY
		// 100, the curve's lowest point is 50 px below the bottom edge.
		path.quadTo(halfWidth, linePoisition + currentControlY, viewWidth, viewHeight);
		path.close();
		canvas.drawPath(path, paint);
	}
	
	public void setCurrentControlY(int currentControlY) {
		// Redraws only when the value changes.
		if(this.currentControlY != currentControlY){
			this.currentControlY = currentControlY;
			invalidate();
		}
	}
	
	public int getCurrentControlY() {
		return currentControlY;
	}

	private int halfWidth;
	private int halfHeight;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		halfWidth = viewWidth / 2;
		halfHeight = viewHeight / 2;
		bounds.set(0, 0, viewWidth, viewHeight);
	}

	public void setSpringPosition(float progress){
		// For example, linePosition 0, maxControlY 100 and progress 0.4 give 40. The cast
		// truncates, and postInvalidate allows calls from threads other than the UI thread.
		int controlY = (int) (linePosition + (maxControlY-linePosition) * progress);
		currentControlY = controlY;
		postInvalidate();
	}
	
	public long getAmplitudeTime(){
		return amplitudeTime;
	}

	private int maxControlY;
	/**
	 * Does not redraw; the new maximum takes effect on the next setSpringPosition.
	 */
	public void setMaxControlY(int maxControlY) {
		this.maxControlY = maxControlY;
	}


}
