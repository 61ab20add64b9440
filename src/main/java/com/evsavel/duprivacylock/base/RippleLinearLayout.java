/*
 * Paints a ripple or zoom animation over a LinearLayout and replays a click at the last touched
 * point once the animation ends. onInterceptTouchEvent runs onTouchEvent on each event. A tap, a
 * long press or a zoom-mode move saves a copy in lastEvent and starts the RippleEffect, and while
 * a copy is held the layout both intercepts and consumes the gesture. When RippleEffect calls
 * onRippleEnd, the saved raw point is used to find and click a view, with dispatching set so touch
 * handling stays idle meanwhile.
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
import android.widget.LinearLayout;

import com.duapps.antivirus.StyleableIds;

/**
 * Same ripple and click-replay behaviour as RippleFrameLayout, with the two-argument and
 * three-argument constructors available.
 */
public class RippleLinearLayout extends LinearLayout implements RippleListener {

	private GestureDetector gestureDetector;
	Boolean longPressed;
	Boolean dispatching;
	RippleEffect rippleEffect;
	/**
	 * A copy made by MotionEvent.obtain, because the original is recycled after dispatch; null
	 * means no replay is pending.
	 */
	MotionEvent lastEvent;

	public RippleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRipple(context, attrs);
	}

	/**
	 * Constructor with an explicit default style.
	 */
	public RippleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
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
			// Nothing is replayed in zoom mode. Otherwise the search starts at this layout and
			// prefers the deepest, topmost clickable view under the raw point.
			if (!this.rippleEffect.isZoom() && !dispatchClickAt(this, x, y)) {
				performClickAt(this, x, y);
			}
			dispatching = false;

		}
	}

	private boolean performClickAt(View targetView, int x, int y) {
		boolean clicked = false;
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
			// Walks from the last index down, mapped through this layout's drawing order when that
			// is customised. Example: children 0 to 2 all under the point; child 2's subtree is
			// tried before 1's and 0's, and this group itself comes last.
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
	 * Raw coordinates compared with the global visible rect, edges inclusive.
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
		// In the layout editor none of this runs, so rippleEffect and gestureDetector stay null;
		// draw and onSizeChanged guard against that.
		if (!isInEditMode()) {
			longPressed = false;
			dispatching = false;
			this.rippleEffect = new RippleEffect(this);
			this.rippleEffect.init(context);

			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.RippleView);
			// Attribute indices: 0 enables the ripple, 1 zoom, 2 zoom-and-ripple, 3 ripple colour,
			// 4 pressed colour, 5 ripple duration with default 200.
			this.rippleEffect.setZoom(a.getBoolean(1, false));
			this.rippleEffect.setZoomAndRipple(a.getBoolean(2, false));
			this.rippleEffect.setRippleEnabled(a.getBoolean(0, false));
			this.rippleEffect.setRippleColor(a.getColor(3, 0x21000000));
			this.rippleEffect.setPressedColor(a.getColor(4, 0x0D000000));
			this.rippleEffect.setZoomScale(1.03f);
			this.rippleEffect.setRippleDuration(a.getInt(5, 200));
			this.rippleEffect.setZoomDuration(300);
			a.recycle();

			setWillNotDraw(false);
			setOnRippleCompleteListener(this);
			// Returning true from onSingleTapUp makes the detector report true when a tap lifts,
			// and onTouchEvent treats that as the start of a short ripple.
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

		// Skipped during a replay. A detected tap saves a copy and restarts the ripple from
		// progress 0 with a 200 zoom duration.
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

		// Comes after the tap branch, so with ripple enabled a copy saved on this same lift is
		// cleared, and a later ripple end replays nothing.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.rippleEffect.setSpeedFactor(1.5f);
			if (rippleEffect.isRippleEnabled()) {
				lastEvent = null;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// A held copy follows the finger, so the replayed click lands where the finger was on
			// the latest move, not where it went down.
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

		// Consumes the event whenever a replay is pending, so LinearLayout's own handling sees
		// only events with nothing saved.
		return lastEvent == null ? super.onTouchEvent(event) : true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		lastEvent = null;
		if (!dispatching) {
			onTouchEvent(event);
		}
		// lastEvent was cleared at entry, so true here means this event itself started a
		// replayable gesture, and the children lose the rest of it.
		return lastEvent != null ? true : super.onInterceptTouchEvent(event);
	}

	public void setOnRippleCompleteListener(RippleListener listener) {
		if (this.rippleEffect != null) {
			this.rippleEffect.setOnRippleCompleteListener(listener);
		}
	}
}
