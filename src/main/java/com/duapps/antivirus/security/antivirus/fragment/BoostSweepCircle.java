package com.duapps.antivirus.security.antivirus.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.duapps.antivirus.StyleableIds;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.utils.DensityUtils;

public class BoostSweepCircle extends View {
	public BoostSweepCircle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public BoostSweepCircle(Context context) {
		this(context, null);
	}
	public BoostSweepCircle(Context context, AttributeSet attrs, int defAttr) {
		super(context, attrs, defAttr);
		// Indices 0 to 4 follow the attribute order in StyleableIds.boostCircleView; percent is
		// read from 3 and showTicks from 2.
		TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.boostCircleView, defAttr, 0);
		startColor = ta.getColor(0, 0xFFFFC556);
		endColor = ta.getColor(1, 0xFFFF754A);
		percent = ta.getFloat(3, 0.0F);
		showTicks = ta.getBoolean(2, false);
		tickColor = ta.getColor(4, 0xAAFFFFFF);
		ta.recycle();
		// Field initializers have already run here, so strokeWidth is set before the paints use
		// it.
		initPaints();
	}
	
	private void initPaints() {
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setColor(Color.BLACK);
		
		trackPaint = new Paint();
		trackPaint.setAntiAlias(true);
		trackPaint.setStrokeWidth(strokeWidth);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeCap(Paint.Cap.ROUND);
		trackPaint.setColor(Color.TRANSPARENT);
		
		tickPaint = new Paint();
		tickPaint.setColor(tickColor);
		tickPaint.setAntiAlias(true);
		tickPaint.setStrokeWidth(DensityUtils.dpToPx(AntivirusApp.getInstance(), 1));
		
		gradient = new SweepGradient(viewWidth / 2, viewHeight / 2, 0xFFFFC556, 0xFFFF754A);
	}

	private Paint strokePaint, trackPaint, tickPaint;
	private SweepGradient gradient;
	private RectF bounds;
	/**
	 * Start color of arc progress indicator
	 */
	private int startColor = 0xFFFFC556;
	/**
	 * End color of arc progress indicator
	 */
	private int endColor = 0xFFFF754A;
	/**
	 * Color of tick lines
	 */
	private int tickColor = 0xAAFFFFFF;
	/**
	 * Current percent value of the progress indicator. In range of 0-1.
	 */
	private float percent = 0;
	/**
	 * Is this indicator show tick lines. If true, tick lines will be shown.
	 */
	private boolean showTicks = false;
	/**
	 * Stroke width of the progress indicator
	 */
	private int strokeWidth = DensityUtils.dpToPx(AntivirusApp.getInstance(), 17);
	/**
	 * Inset of the arc bounds from the view edges. <i>radius = strokeWidth / 2</i>
	 */
	private int radius = strokeWidth / 2;
	/**
	 * View width of this view
	 */
	private int viewWidth;
	/**
	 * View height of this view
	 */
	private int viewHeight;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (gradient == null) {
			gradient = new SweepGradient(viewWidth / 2, viewHeight / 2, startColor, endColor);
		}
		if (bounds == null) {
			// Insetting by half the stroke keeps the stroke inside the view. With a 50px stroke,
			// the arc runs 25px in from each edge.
			bounds = new RectF(radius, radius, viewWidth - radius, viewHeight - radius);
		}
		canvas.drawArc(bounds, 0, 360, false, trackPaint);
		strokePaint.setShader(gradient);
		// This rotation is not restored, so the shader and the tick loop below both inherit it.
		// The gradient's colour seam at 0° lands at the bottom, inside the gap.
		canvas.rotate(90, viewWidth / 2, viewHeight / 2);
		// After the 90° turn, 45° starts at lower-left, leaving a 90° gap at the bottom. A percent
		// of 1 sweeps the full 270°, and 0.5 reaches the top.
		canvas.drawArc(bounds, 45, 270 * percent, false, strokePaint);
		if (showTicks) {
			int lineHeight = DensityUtils.dpToPx(AntivirusApp.getInstance(), 10);
			int restore = canvas.save();
			canvas.rotate(45, viewWidth / 2, viewHeight / 2);
			// Ticks start at y = strokeWidth, the inner edge of the arc band. The extra 45° puts
			// the first tick at lower-right, where the arc ends.
			canvas.drawLine(viewWidth / 2, strokeWidth, viewWidth / 2, strokeWidth + lineHeight, tickPaint);
			// 45 steps of -6° cover 270°, giving 46 ticks, one every 6° along the arc.
			for (int i = 1; i < 46; i++) {
				canvas.rotate(-6, viewWidth / 2, viewHeight / 2);
				canvas.drawLine(viewWidth / 2, strokeWidth, viewWidth / 2, strokeWidth + lineHeight, tickPaint);
			}
			canvas.restoreToCount(restore);
		}
	}

	/**
	 * Set current percent of the indicator.
	 * @param per In range of 0-1
	 */
	public void setCurrentPercent(float per) {
		// Stored as given with no clamping; the next draw sweeps 270 * per degrees.
		percent = per;
		invalidate();
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(viewWidth, viewHeight);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// Centre and bounds depend on size, so both are rebuilt on every resize.
		gradient = new SweepGradient(viewWidth / 2, viewHeight / 2, startColor, endColor);
		bounds = new RectF(radius, radius, viewWidth - radius, viewHeight - radius);
	}
}
