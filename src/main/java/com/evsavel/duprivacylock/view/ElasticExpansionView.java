/*
 * Clips this layout to a shape whose bottom edge springs as the height changes. Every size change
 * starts a 300ms animation from the old height to the new one, and each tick sets aheadY (the
 * curve's control point) and backY (the side edges), then redraws. onDraw builds a path from the
 * top edge down to backY with a quadratic bottom curve through aheadY and clips the canvas to it.
 */
package com.evsavel.duprivacylock.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.duapps.antivirus.base.Logger;

public class ElasticExpansionView extends FrameLayout {
	private ValueAnimator expandAnimator;
	private RectF rect = new RectF();
	private Path path = new Path();
	/**
	 * Current animated height, used as the curve's control point; backY is the height at the left
	 * and right edges.
	 */
	int aheadY;
	int backY;

	public ElasticExpansionView(Context context) {
		super(context);
		init();
	}

	public ElasticExpansionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ElasticExpansionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();

	}

	void init() {
		// ViewGroups skip onDraw by default; without this the clip path would never be applied.
		this.setWillNotDraw(false);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// On first layout oldh is 0, so the view grows in from the top.
		startAnimator(oldh, h);
	}

	private void startAnimator(int startY, final int endY) {
		if (null != expandAnimator) {
			expandAnimator.cancel();
		}
		expandAnimator = ValueAnimator.ofInt(startY, endY);
		expandAnimator.setDuration(300);
		expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				aheadY = (Integer) animation.getAnimatedValue();
				int distance = endY - startY;
				// Example for 0 to 400 at aheadY 200: progress 0.5, effect 0.5 * 0.5 = 0.25,
				// capped to 0.2, so backY = 200 - 80 = 120 and the middle leads the edges.
				float progress = (aheadY - (float) (startY)) / (float) (distance);
				double effectVal = 0.5 * Math.min(progress, 1 - progress);
				effectVal = Math.min(effectVal, 0.2);// 效果最大不让底部曲度超过20（%）
				backY = aheadY - (int) (distance * effectVal);
				invalidate();
				Logger.logInfo("startAnimator", "progress" + progress + "" + "  aheadY" + aheadY + "  abackY" + backY);
			}
		});
		expandAnimator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();

		path.reset();
		path.moveTo(0, 0);
		path.lineTo(0, backY);
		path.quadTo(width / 2, aheadY, width, backY);
		path.lineTo(width, 0);
		path.lineTo(0, 0);
		path.close();
		// Content drawn on this canvas after the clip is confined to the curved shape.
		canvas.clipPath(path);
		super.onDraw(canvas);

	}
}
