/*
 * Paints a ripple or zoom animation over a FrameLayout and, when the animation ends, replays a
 * click at the touched point. Every touch first reaches onInterceptTouchEvent, which runs
 * onTouchEvent itself. A tap, a long press or a move in zoom mode stores a copy of the event in
 * lastEvent and starts the RippleEffect, and a stored event makes the layout claim the rest of the
 * gesture from its children. RippleEffect then calls onRippleEnd, which looks under the saved raw
 * point for a view to click, with dispatching raised so touch handling starts nothing meanwhile.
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
import android.widget.FrameLayout;

import com.duapps.antivirus.StyleableIds;

public class RippleFrameLayout extends FrameLayout implements RippleListener {

	private GestureDetector gestureDetector;
	Boolean longPressed;
	Boolean dispatching;
	RippleEffect rippleEffect;
	/**
	 * Holds a copy from MotionEvent.obtain, since the framework recycles the original after
	 * dispatch; null means there is nothing to replay.
	 */
	MotionEvent lastEvent;

	/**
	 * This constructor runs initRipple without attributes, so defaults apply.
	 */
	public RippleFrameLayout(Context context) {
		super(context);
		initRipple(context, null);
	}

	public RippleFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRipple(context, attrs);
	}

	public RippleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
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
			// Zoom mode replays no click. The raw coordinates are matched against global visible
			// rects by isPointInView.
			if (!this.rippleEffect.isZoom() && !dispatchClickAt(this, x, y)) {
				performClickAt(this, x, y);
			}
			dispatching = false;

		}
	}

	private boolean performClickAt(View targetView, int x, int y) {
		boolean clicked = false;
		// Clicks only a clickable, VISIBLE view that contains the point, and returns
		// performClick's result so the search can stop at the first view that handled it.
		if (targetView.isClickable() && targetView.getVisibility() == View.VISIBLE && isPointInView(targetView, x, y)) {
			clicked = targetView.performClick();
		}

		return clicked;
	}

	// 遍历Z轴高度从高到低所有view找到第一个可点击view点击处理
	private boolean dispatchClickAt(View targetView, int x, int y) {

		if (targetView instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) targetView;

			final int count = parent.getChildCount();
			final boolean useCustomOrder = isChildrenDrawingOrderEnabled();
			// With this layout's custom drawing order enabled, indices go through its
			// getChildDrawingOrder. Example: children at indices 0 to 2, all under the point;
			// child 2's subtree is tried first, then 1's, then 0's, and this group itself only if
			// none of them clicked.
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
	 * Uses raw screen coordinates against the global visible rect; edges are inclusive.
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
		// Skipped in the layout editor, leaving rippleEffect and gestureDetector null; draw and
		// onSizeChanged check for that.
		if (!isInEditMode()) {
			longPressed = false;
			dispatching = false;
			rippleEffect = new RippleEffect(this);
			rippleEffect.init(context);

			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.RippleView);
			// Indices into StyleableIds.RippleView: 0 enables the ripple, 1 zoom mode, 2
			// zoom-and-ripple, 3 and 4 the ripple and pressed colours, 5 the ripple duration.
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
			if (rippleEffect.isZoomAndRipple()) {
				this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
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
							// A long press keeps its own copy and starts the animation with true
							// and a 600 zoom duration, against false and 200 for a tap.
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

		// While a replay runs the detector is not fed. It reports true when a tap lifts, because
		// onSingleTapUp returns true; a copy is then saved and the ripple restarts from progress
		// 0.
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

		// This runs after the tap branch, so with ripple enabled it also clears a copy saved on
		// this same event, and a ripple that ends later finds lastEvent null.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.rippleEffect.setSpeedFactor(1.5f);
			if (rippleEffect.isRippleEnabled()) {
				lastEvent = null;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (lastEvent != null) {
			}

			if (!rippleEffect.isZoom()) {
				this.rippleEffect.setSpeedFactor(1.5f);
			}

			// In zoom mode, an enabled effect that is not animating restarts its zoom animation at
			// the moved point and saves that event.
			if (rippleEffect.isRippleEnabled() && !rippleEffect.isAnimating() && rippleEffect.isZoom()) {
				lastEvent = MotionEvent.obtain(event);
				rippleEffect.setFrameRate(10);
				rippleEffect.setZoomDuration(600);
				rippleEffect.setTouchPoint(event, false);
				rippleEffect.startAnimation(true);
			}

		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Cleared first, so after onTouchEvent a non-null value means this event started a
		// replayable gesture; returning true then takes the rest of the gesture from the children.
		lastEvent = null;
		if (!dispatching) {
			onTouchEvent(event);
		}
		return lastEvent != null ? true : super.onInterceptTouchEvent(event);
	}

	public void setOnRippleCompleteListener(RippleListener listener) {
		if (this.rippleEffect != null) {
			this.rippleEffect.setOnRippleCompleteListener(listener);
		}
	}
}
