/*
 * Adds an overscroll pull effect to a ListView on top of TouchPullHandler. onPositionChanged
 * shifts the list content by the pull offset, and onPositionSelected starts an animation that
 * steps touchDeltaY back to 0. A pull is allowed only at the very top or the very bottom of a
 * fully scrolled list. When the helper is built with compatibleWithPinnedHeader, it reads the
 * list's pending tap and long-press runnables through reflection. It removes those runnables, and
 * clears the pressed state, after a handled move and on touch up or cancel.
 */
package com.duapps.antivirus.base;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.duapps.antivirus.hook.ReflectUtil;

import java.lang.reflect.Field;

public class ListOverScrollHelper extends TouchPullHandler {
	ListView listView;
	private int lastTouchedPosition;
	private Field pendingTapField;
	private Field pendingLongPressField;

	public ListOverScrollHelper(ListView listView, boolean compatibleWithPinnedHeader) {
		this.listView = listView;
		this.reflectionEnabled = compatibleWithPinnedHeader;
		if (reflectionEnabled) {
			pendingLongPressField = ReflectUtil.findField(this.listView.getClass(), "mPendingCheckForLongPress");
			pendingTapField = ReflectUtil.findField(this.listView.getClass(), "mPendingCheckForTap");
		}
	}

	private boolean reflectionEnabled = false;

	@Override
	public void onPositionChanged(int pos) {
		listView.scrollTo(0, pos);
	}

	int scrollStep = 2;
	boolean scrollingUp = false;

	// Scrolls the list back to 0 with a growing step every frame
	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			// The direction is worked out again each frame from the sign of touchDeltaY. For
			// example, from 7 with step 2 the frames go to 5, then to 1 (step 4), then to -5 (step
			// 6). That last step crosses 0, so the list snaps to 0 and all state resets. A start
			// at 0 snaps after one frame.
			scrollingUp = touchDeltaY > 0;
			touchDeltaY += scrollingUp ? -scrollStep : scrollStep;
			listView.scrollTo(0, touchDeltaY);
			if ((scrollingUp && touchDeltaY <= 0)
					|| (!scrollingUp && touchDeltaY >= 0)) {
				listView.scrollTo(0, 0);
				touchDeltaY = 0;
				touchStartY = 0;
				scrollStep = 2;
			} else {
				scrollStep += 2;
				// 16 ms is roughly one frame at 60 Hz.
				listView.postDelayed(this, 16);
			}
		}
	};

	@Override
	public void onPositionSelected(int pos) {
		listView.post(scrollRunnable);
	}

	@Override
	public boolean onTouchDown(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();
		// pointToPosition returns -1 when the touch is not on a row. cancelPendingPresses then
		// gets an index outside the child range and skips un-pressing a row.
		lastTouchedPosition = listView.pointToPosition(x, y);
		return super.onTouchDown(e);

	}

	@Override
	public boolean onTouchMove(MotionEvent e) {
		boolean dealt = super.onTouchMove(e);
		// Pending presses are cancelled only when the superclass reports that it handled the move.
		if (dealt) {
			cancelPendingPresses();
		}
		return dealt;
	}

	@Override
	public boolean onTouchUp(MotionEvent e) {
		cancelPendingPresses();
		return super.onTouchUp(e);
	}

	@Override
	public boolean onTouchCancel(MotionEvent e) {
		cancelPendingPresses();
		return super.onTouchCancel(e);
	}

	@Override
	protected void resetPullState() {
		super.resetPullState();
	}

	@Override
	protected boolean isPullUpAllowed() {
		// True only when the first item is showing and its top is at or below the top padding, so
		// nothing is scrolled off above. An empty list never allows the pull.
		boolean ok = false;
		if (listView.getFirstVisiblePosition() == 0
				&& listView.getChildCount() > 0) {
			View view = listView.getChildAt(0);
			ok = view != null && view.getTop() >= listView.getPaddingTop();
		}
		return ok;
	}

	@Override
	protected boolean isPullDownAllowed() {
		// This mirrors the top check. The last item must be showing with its bottom at or above
		// the bottom padding line.
		boolean ok = false;
		if (listView.getLastVisiblePosition() == listView.getCount() - 1
				&& listView.getChildCount() > 0) {
			View view = listView.getChildAt(listView.getChildCount() - 1);
			ok = view != null && view.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
		}
		return ok;
	}

	protected void cancelPendingPresses() {
		if (reflectionEnabled) {
			listView.setPressed(false);
			// getChildAt counts only laid-out rows, so the adapter position is converted to a
			// child index by subtracting the first visible position.
			int index = lastTouchedPosition - listView.getFirstVisiblePosition();
			if (index >= 0 && index < listView.getChildCount()) {
				View view = listView.getChildAt(lastTouchedPosition - listView.getFirstVisiblePosition());
				if (view != null)
					view.setPressed(false);
			}

			// A value that is not a Runnable, including null, is skipped, so only a queued check
			// is removed.
			Object checkForTap = ReflectUtil.getFieldValue(pendingTapField, listView);
			if (checkForTap instanceof Runnable) {
				listView.removeCallbacks((Runnable) checkForTap);
			}
			Object checkForLongPress = ReflectUtil.getFieldValue(pendingLongPressField, listView);
			if (checkForLongPress instanceof Runnable) {
				listView.removeCallbacks((Runnable) checkForLongPress);
			}
		}
	}
}
