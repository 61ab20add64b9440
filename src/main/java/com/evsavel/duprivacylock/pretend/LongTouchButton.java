/*
 * A Button that reports long presses to a LongPressListener. A touch down calls onLongPressStart
 * and schedules onLongPressComplete after the delay given to setListener. An up or cancel calls
 * onLongPressCancel and unschedules it. setListener must run before the first touch, because
 * onTouchEvent calls the listener without a null check. Touches are still passed to Button, so
 * click listeners fire as usual.
 */
package com.evsavel.duprivacylock.pretend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class LongTouchButton extends Button {

	private boolean pressed = false;
	private Runnable longTouchRunnable = null;
	LongPressListener listener;
	private int delay;

	public LongTouchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// One Runnable is made per button, so removeCallbacks can find and drop the exact instance
		// that postDelayed scheduled.
		longTouchRunnable = new Runnable() {
			@Override
			public void run() {
				if (LongTouchButton.this.listener != null) {
					LongTouchButton.this.listener.onLongPressComplete();
				}
			}
		};
	}

	/**
	 * ACTION_DOWN schedules the long-press callback after the given delay, and ACTION_UP or
	 * ACTION_CANCEL cancels it, so releasing early never completes.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.listener.onLongPressStart();
			// delay is 0 until setListener runs, so before that the completion callback would be
			// posted for immediate run.
			postDelayed(longTouchRunnable, delay);
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			this.listener.onLongPressCancel();
			removeCallbacks(longTouchRunnable);
		}

		// Passing the event on keeps the normal press state and click handling.
		return super.onTouchEvent(event);
	}

	public void setListener(LongPressListener listener, int delay) {
		this.listener = listener;
		this.delay = delay;
	}
}
