/*
 * Draws two opposite stroked arcs inside the view's padded bounds, in a color that callers can
 * change. The constructors build one shared Paint. onSizeChanged caches the right and bottom
 * bounds and sets the 90-degree step. onDraw reuses one RectF and one Path on every frame. Nothing
 * is drawn before the first size change, because sweepStep stays 0 until then.
 */
package com.duapps.antivirus.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.library.util.DensityUtils;

public class FanView extends View {

	public static final int BLUE_COLOR = Color.parseColor("#ff14b9d6");
	public static final int ORANGE_COLOR = Color.parseColor("#fffc6b2d");
	private static final int TRANSPARENT_COLOR = Color.parseColor("#00000000");

	/**
	 * Angles are in degrees, measured clockwise from the positive x axis, so -90 starts the first
	 * arc at twelve o'clock.
	 */
	private float startAngle = -90;
	private float sweepStep;
	private int bottomBound;
	private int rightBound;
	private float strokeWidth;
	private int progressColor;
	private final RectF arcRect = new RectF();
	private final Path arcPath = new Path();
	private Paint paint;

	public FanView(Context context) {
		super(context);
		initPaint();
	}

	public FanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public FanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		strokeWidth = DensityUtils.dpToPx(2);
		progressColor = BLUE_COLOR;

		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setAlpha(102);
		paint.setColor(progressColor);
	}

	public int getProgressColor() {
		return progressColor;
	}

	public void setProgressColor(int color) {
		progressColor = color;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// These bounds are the measured size minus padding; the top and left edges are read from
		// padding at draw time instead.
		bottomBound = getMeasuredHeight() - getPaddingBottom();
		rightBound = getMeasuredWidth() - getPaddingRight();
		sweepStep = 90.0f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 画扇面
		paint.setColor(progressColor);
		// Only the even steps draw. With a 90-degree step, i=0 covers -90 to 10 degrees and i=2
		// covers 90 to 190. Each arc sweeps 100 degrees, so it runs 10 degrees past its quarter.
		for (int i = 0; i < 4; i++) {
			float startAngle = this.startAngle + i * sweepStep;
			if (i % 2 == 0) {
				arcPath.reset();
				// The rectangle is inset by the stroke width on every side, so the stroke, which
				// is centered on the path, is not clipped at the padding edge.
				arcRect.top = getPaddingTop() + strokeWidth;
				arcRect.left = getPaddingLeft() + strokeWidth;
				arcRect.bottom = bottomBound - strokeWidth;
				arcRect.right = rightBound - strokeWidth;
				arcPath.addArc(arcRect, startAngle, sweepStep + 10	);
				canvas.drawPath(arcPath, paint);
			}
		}
	}
}
