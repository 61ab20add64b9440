/*
 * Fills the area from linePosition down to its bottom in backColor, with the top edge a quadratic
 * curve whose control point is (halfWidth, controlY). startSpring animates controlY from
 * maxControlY back to linePosition over amplitudeTime ms through an ElasticInterpolator, then
 * calls the OnSpringEndListener when the animation ends. setSpringPosition instead sets the curve
 * from a progress fraction.
 */
package com.duapps.resultcard.ui;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.duapps.resultcard.animation.ElasticInterpolator;
import com.duapps.antivirus.StyleableIds;
import com.duapps.utils.DensityUtils;

public class SpringRopeView extends View {

	private boolean enabled = true;

	private int linePosition;
	private int maxAmplitude;
	private int amplitudeCount;
	private int amplitudeTime;
	int controlY;
	private Paint paint;
	private Path path;
	private int viewWidth;
	private int viewHeight;
	private PaintFlagsDrawFilter drawFilter;
	OnSpringEndListener listener;
	private int backColor;

	public SpringRopeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	private void init(Context context,AttributeSet attrs) {
		// readAttributes must come before initPaint, because the paint takes its color from
		// backColor.
		readAttributes(context, attrs);
		initPath();
		initPaint();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(backColor);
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
		// Doubling the amplitude puts the curve's lowest point, which lies halfway to the control
		// point, exactly maxAmplitude below the line. With defaults of 0 and 50 dp, maxControlY is
		// 100 dp and the curve dips 50 dp.
		maxControlY = linePosition + 2 * maxAmplitude;
		controlY = maxControlY;
		backColor = attributes.getColor(StyleableIds.SpringRopeView_back_color, Color.WHITE);
		attributes.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		super.onDraw(canvas);
		path.reset();
		// The path runs down the left side, across the bottom and up the right side, then curves
		// back to the start.
		path.moveTo(0, linePosition);
		path.lineTo(0, viewHeight);
		path.lineTo(viewWidth, viewHeight);
		path.lineTo(viewWidth, linePosition);
		path.quadTo(halfWidth, controlY, 0, linePosition);
		canvas.drawPath(path, paint);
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
	}

	
	public void startSpring(){
		// Each start begins at full depth, wherever the curve was left.
		controlY = maxControlY;
		ValueAnimator anim = ValueAnimator.ofInt(new int[]{controlY, linePosition});
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// Every animation frame stores the new value and schedules a redraw.
				controlY = (Integer) valueAnimator.getAnimatedValue();
				postInvalidate();
			}
		});
		anim.addListener(new AnimatorListenerAdapter() {
			
			@Override
			public void onAnimationEnd(Animator animation) {
				if(listener  != null){
					listener.onSpringEnd();
				}
			}
		});
		anim.setDuration(amplitudeTime);
		ElasticInterpolator interpolator = new ElasticInterpolator();
		// With the default amplitudeCount of 5, the interpolator frequency is 5π.
		interpolator.setFrequency((float) (Math.PI * amplitudeCount));
		anim.setInterpolator(interpolator);
		anim.start();
	}
	
	public void setSpringPosition(float progress){
		// A progress of 0 makes the edge flat at linePosition and 1 gives the full depth; 0.25
		// with 0 and 100 gives 25, truncated by the cast.
		controlY = (int) (linePosition + (maxControlY-linePosition) * progress);
		postInvalidate();
	}
	
	public void setListener(OnSpringEndListener listener) {
		this.listener = listener;
	}
	
	public long getAmplitudeTime(){
		return amplitudeTime;
	}

	private int maxControlY;


}
