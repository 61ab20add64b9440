/*
 * Paints a RippleEffect over a TextView, started at the touch point by a tap or a long press. Only
 * the ripple colour, a 1.03 zoom scale and the duration are configured, and the view registers no
 * completion listener of its own; callers add one through setOnRippleCompleteListener.
 */
package com.evsavel.duprivacylock.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import com.duapps.antivirus.StyleableIds;

public class RippleTextView extends TextView {

	private GestureDetector gestureDetector;
	RippleEffect rippleEffect;

	public RippleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRipple(context, attrs);
	}

	public RippleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initRipple(context, attrs);
	}

	public RippleEffect getRippleEffect() {
		return rippleEffect;
	}

	/**
	 * In edit mode nothing is created; draw and onSizeChanged skip the ripple there, and
	 * onTouchEvent dereferences the null fields.
	 */
	private void initRipple(Context context, AttributeSet attrs) {
		if (!isInEditMode()) {
			rippleEffect = new RippleEffect(this);
			rippleEffect.init(context);

			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.RippleView);
			// Index 3 of StyleableIds.RippleView gives the colour, falling back to Color.BLUE;
			// index 5 gives the duration, falling back to 200.
			rippleEffect.setRippleColor(a.getColor(3, Color.BLUE));
			rippleEffect.setZoomScale(1.03f);
			rippleEffect.setRippleDuration(a.getInt(5, 200));
			a.recycle();

			setWillNotDraw(false);
			gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
					return true;
				}

				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					return true;
				}

				@Override
				public void onLongPress(MotionEvent event) {
					super.onLongPress(event);
					rippleEffect.setTouchPoint(event, false);
					// A long press starts the animation with true, while a tap in onTouchEvent
					// uses false.
					rippleEffect.startAnimation(true);
				}
			});
			setDrawingCacheEnabled(true);
			// Clickable so TextView accepts ACTION_DOWN and keeps receiving the rest of the
			// gesture, which the detector needs in order to recognise a tap.
			setClickable(true);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (this.rippleEffect != null) {
			this.rippleEffect.draw(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (this.rippleEffect != null) {
			this.rippleEffect.onSizeChanged(w, h, oldw, oldh);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// True when a tap lifts, since onSingleTapUp returns true; super.onTouchEvent still runs
		// for every event.
		if (gestureDetector.onTouchEvent(event)) {
			rippleEffect.setTouchPoint(event, false);
			rippleEffect.startAnimation(false);
		}
		return super.onTouchEvent(event);
	}

	public void setOnRippleCompleteListener(RippleListener listener) {
		rippleEffect.setOnRippleCompleteListener(listener);
	}
}
