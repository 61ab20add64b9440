/*
 * Paints a ripple or zoom animation over a RelativeLayout and, after it finishes, replays a click
 * at the saved touch point. Each event passes through onTouchEvent from onInterceptTouchEvent. A
 * tap, a long press or a zoom-mode move stores a copy in lastEvent and starts the RippleEffect,
 * and while a copy is stored the layout intercepts and consumes the gesture. onRippleEnd, called
 * by RippleEffect, then clicks a view under the saved raw point, with dispatching raised so the
 * touch path starts nothing meanwhile.
 */
package com.evsavel.duprivacylock.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duapps.antivirus.StyleableIds;

public class RippleRelativeLayout extends RelativeLayout implements RippleListener {

	private GestureDetector gestureDetector;
	Boolean longPressed;
	Boolean dispatching;
	RippleEffect rippleEffect;
	/**
	 * Copied with MotionEvent.obtain because the framework recycles the original; moves update it,
	 * and null means no click is pending.
	 */
	MotionEvent lastEvent;

	/**
	 * Runs initRipple with no attribute set, so the ripple uses its default values.
	 */
	public RippleRelativeLayout(Context context) {
		super(context);
		initRipple(context, null);
	}

	public RippleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRipple(context, attrs);
	}

	public RippleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initRipple(context, attrs);
	}

	public RippleEffect getRippleEffect() {
		return rippleEffect;
	}

	@Override
	public void onRippleEnd(RippleEffect rippleEffect) {
		longPressed = false;
		if (lastEvent != null) {
			dispatching = true;
			int x = (int) lastEvent.getRawX();
			int y = (int) lastEvent.getRawY();
			// Zoom mode never replays a click; otherwise the search starts at this layout with the
			// raw coordinates.
			if (!this.rippleEffect.isZoom() && !dispatchClickAt(this, x, y)) {
				performClickAt(this, x, y);
			}
			dispatching = false;

		}
	}

	private boolean performClickAt(View targetView, int x, int y) {
		boolean clicked = false;
		// All three checks must hold, and performClick's result is what lets the search stop at
		// the first view that handled it.
		if (targetView.isClickable() && targetView.getVisibility() == View.VISIBLE && isPointInView(targetView, x, y)) {
			clicked = targetView.performClick();
		}

		return clicked;
	}

	private boolean dispatchClickAt(View targetView, int x, int y) {

		if (targetView instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) targetView;

			final int count = parent.getChildCount();
			final boolean useCustomOrder = isChildrenDrawingOrderEnabled();
			// Highest index first, mapped through this layout's getChildDrawingOrder if custom
			// order is on. Example: with children 0, 1 and 2 all under the point, 2's subtree is
			// searched, then 1's, then 0's, and this group is tried last.
			for (int i = count - 1; i >= 0; i--) {
				final int childIndex = useCustomOrder ? getChildDrawingOrder(count, i) : i;
				final View child = parent.getChildAt(childIndex);
				if (isPointInView(child, x, y)) {
					boolean res = dispatchClickAt(child, x, y);
					if (res) {
						return res;
					}
				}
			}
		}
		return performClickAt(targetView, x, y);
	}

	/**
	 * Raw screen coordinates against the global visible rect, edges inclusive.
	 */
	private boolean isPointInView(View targetView, int x, int y) {
		Rect bound = new Rect();
		targetView.getGlobalVisibleRect(bound);

		if (y >= bound.top && y <= bound.bottom && x >= bound.left
				&& x <= bound.right) {
			return true;
		}

		return false;
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (this.rippleEffect != null) {
			this.rippleEffect.reset();
		}
	}

	private void initRipple(Context context, AttributeSet attrs) {
		// Skipped in the layout editor, so rippleEffect and gestureDetector stay null there; draw
		// and onSizeChanged check before use.
		if (!isInEditMode()) {
			longPressed = false;
			dispatching = false;

			rippleEffect = new RippleEffect(this);
			rippleEffect.init(context);

			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.RippleView);
			// From StyleableIds.RippleView: index 0 turns the ripple on, 1 zoom, 2
			// zoom-and-ripple, 3 and 4 give the ripple and pressed colours, 5 the duration.
			rippleEffect.setZoom(a.getBoolean(1, false));
			rippleEffect.setZoomAndRipple(a.getBoolean(2, false));
			rippleEffect.setRippleEnabled(a.getBoolean(0, false));
			rippleEffect.setRippleColor(a.getColor(3, 0x21000000));
			rippleEffect.setPressedColor(a.getColor(4, 0x0D000000));
			rippleEffect.setZoomScale(1.03f);
			rippleEffect.setRippleDuration(a.getInt(5, 200));
			rippleEffect.setZoomDuration(300);
			a.recycle();
			setWillNotDraw(false);
			setOnRippleCompleteListener(this);
			// onSingleTapUp returning true makes the detector's onTouchEvent return true on a
			// tap's lift, which is the signal onTouchEvent reacts to.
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
					if (!dispatching) {
						longPressed = true;
						if (rippleEffect.isRippleEnabled()) {
							lastEvent = MotionEvent.obtain(event);
							rippleEffect.setFrameRate(10);
							rippleEffect.setZoomDuration(600);
							rippleEffect.setTouchPoint(event, false);
							rippleEffect.startAnimation(true);
						}
					}

				}
			});
			setDrawingCacheEnabled(true);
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

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.rippleEffect.setTouchDown(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			this.rippleEffect.setTouchDown(false);
		}

		// Not fed during a replay. On a tap a copy is saved and the ripple restarts from progress
		// 0 with a 200 zoom duration, shorter than the 600 used for long presses.
		if (!dispatching && gestureDetector.onTouchEvent(event)) {
			lastEvent = MotionEvent.obtain(event);
			if (rippleEffect.isRippleEnabled()) {
				rippleEffect.setFrameRate(10);
				rippleEffect.setZoomDuration(200);
				rippleEffect.setTouchPoint(event, false);
				rippleEffect.setProgress(0);
				rippleEffect.startAnimation(false);
			}
		}

		// Runs after the tap branch, so with ripple enabled even a copy saved on this same lift is
		// dropped, and a ripple ending afterwards replays nothing.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.rippleEffect.setSpeedFactor(1.5f);
			if (rippleEffect.isRippleEnabled()) {
				lastEvent = null;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (lastEvent != null) {
				lastEvent = MotionEvent.obtain(event);
			}

			if (!rippleEffect.isZoom()) {
				this.rippleEffect.setSpeedFactor(1.5f);
			} else {
				if (rippleEffect.isRippleEnabled() && !rippleEffect.isAnimating()) {
					lastEvent = MotionEvent.obtain(event);
					rippleEffect.setFrameRate(10);
					rippleEffect.setZoomDuration(600);
					rippleEffect.setTouchPoint(event, false);
					rippleEffect.startAnimation(true);
				}
			}
		}

		return lastEvent == null ? super.onTouchEvent(event) : true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		lastEvent = null;
		if (!dispatching) {
			onTouchEvent(event);
		}
		// Because lastEvent was cleared at entry, true here means this event started a replayable
		// gesture, and the children lose the rest of it.
		return lastEvent != null ? true : super.onInterceptTouchEvent(event);
	}

	public void setOnRippleCompleteListener(RippleListener listener) {
		if (this.rippleEffect != null) {
			this.rippleEffect.setOnRippleCompleteListener(listener);
		}
	}
}
