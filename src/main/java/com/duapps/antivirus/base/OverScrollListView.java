/*
 * A ListView that turns off the platform over-scroll effect and hands touches to
 * ListOverScrollHelper. A down event is recorded at intercept time, moves and ups are consumed
 * when the helper returns true, and cancel is forwarded. Two setters can stop over-scroll at the
 * top or at the bottom.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class OverScrollListView extends ListView {

	public OverScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public OverScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OverScrollListView(Context context) {
		this(context, null);
	}

	private ListOverScrollHelper overScrollHelper;

	private void init() {
		// 关闭系统自带的overScroll效果，由helper处理
		setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		overScrollHelper = new ListOverScrollHelper(this, true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Recording the down here lets the helper see it even when a child goes on to handle the
		// touch.
		case MotionEvent.ACTION_DOWN:
			overScrollHelper.onTouchDown(event);
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        boolean result=false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
			overScrollHelper.onTouchCancel(event);
			break;
		case MotionEvent.ACTION_UP:
            result=overScrollHelper.onTouchUp(event);
			// Returning true keeps this event from the ListView's own handling.
			if (result) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
            result=overScrollHelper.onTouchMove(event);
			if (result) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	public void setForbidOverScrollTop(boolean b) {
		overScrollHelper.setUpDisabled(b);
	}

	public void setForbidOverScrollBottom(boolean b) {
		overScrollHelper.setDownDisabled(b);
	}
}
