/*
 * Lets the user collapse and expand a top view by dragging vertically, then settles it at one end
 * when the finger lifts. onInterceptTouchEvent decides when a drag belongs to this layout instead
 * of the RecyclerView below. onTouchEvent then moves the top view's topMargin within the range
 * from minMarginTop to alignParentTopMargin. Each margin change becomes progress, a fraction from
 * 0 to 1, which sets the collapsed flag and is sent to the OffsetListener. On release,
 * settleTopMargin animates margin and progress together to the chosen end.
 */
package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.DisplayUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;
import com.evsavel.duprivacylock.applist.RecyclerViewHelper;

public class ScrollRecycleViewLayout extends LinearLayout {
	private final String tag = getClass().getSimpleName();
	private RecyclerView recyclerView;
	private int touchSlop;
	private int lastTouchY;
	/**
	 * 上方顶距不低于此值
	 */
	private int minMarginTop = 0;
	/**
	 * 当前展开进度，0为收起，1为展开
	 */
	private float progress = 1.0f;
	/**
	 * Reset to true on each release, so the first ACTION_MOVE only records the position. When a
	 * drag is intercepted mid-gesture this view never receives ACTION_DOWN, and lastTouchY would
	 * still hold the previous gesture's value.
	 */
	private boolean firstMove = true;
	private VelocityTracker velocityTracker;
	/**
	 * 距离顶部的距离
	 */
	private int alignParentTopMargin;
	/**
	 * 移动范围
	 */
	private float marginRange;
	/**
	 * 视图是否已收起
	 */
	private boolean closed = false;
	private int interceptLastY;// 计算相对于滑过的距离，而不是相对于组件或者表格顶部的位置
	View topScrollView;
	RelativeLayout.LayoutParams topLayoutParams;
	/**
	 * Set by updateCollapsedState: true when progress is 0, false for any other progress;
	 * onInterceptTouchEvent reads it to choose which drags to take from the list.
	 */
	private boolean collapsed;

	private OffsetListener listener;

	/**
	 * Each constructor calls its superclass counterpart and then init, so the layout is
	 * inflated once.
	 */
	public ScrollRecycleViewLayout(Context context) {
		super(context);
		init(context);
	}

	public ScrollRecycleViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollRecycleViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (firstMove) {
				lastTouchY = y;
				firstMove = false;
			}
			// Delta since the previous event, not since ACTION_DOWN, so the margin follows the
			// finger step by step.
			int deltaY = y - lastTouchY;
			if (recyclerView.getVisibility() == View.VISIBLE) {
				moveTopView(topScrollView, topLayoutParams, deltaY);
			}
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			firstMove = true;
			// The release position picks the end to animate to; the tracker is then recycled so
			// the next gesture obtains a fresh one.
			settleTopMargin(topLayoutParams.topMargin);
			clearVelocityTracker();
			break;
		}
		postInvalidate();
		// Consumes every event, so once a drag is intercepted the rest of the gesture keeps
		// arriving here.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		Logger.logDebug(tag, "\u76f8\u5bf9\u4e8e\u7ec4\u4ef6\u6ed1\u8fc7\u7684\u8ddd\u79bb==getY()\uff1a" + y);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			interceptLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// interceptLastY is not updated on move, so this is the total travel since
			// ACTION_DOWN; any drag shorter than touchSlop stays with the list.
			int deltaY = y - interceptLastY;
			if (Math.abs(deltaY) >= touchSlop) {
				if (collapsed && RecyclerViewHelper.isAtTop(recyclerView) && deltaY > 0) {// 展开状态，需要满足recyclerview滑动到顶部，并且手指向下滑动,这时拦截事件并从父组件开始滑动事件
					return true;
				} else if (!collapsed && RecyclerViewHelper.isAtTop(recyclerView)) {// 折叠未完毕，拦截，需要折叠完成。由于需要满足这个条件，所以收起时，不能滑动recyclerview
					return true;
				}
			}
			break;
		}
		// Every other case, including each ACTION_DOWN, leaves the event to the children.
		return false;
	}

	private void init(Context context) {
		inflate(context, R.layout.scroll_recycle_view, this);
		// The 2 dp slop is converted to pixels once, at construction.
		touchSlop = DisplayUtils.dpToPx(context, 2.0f);
		alignParentTopMargin = getResources().getDimensionPixelSize(R.dimen.scroll_view_align_parent);
		// With minMarginTop at 0 the range equals alignParentTopMargin, e.g. 200 px of travel
		// between collapsed and expanded.
		marginRange = alignParentTopMargin - minMarginTop;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		recyclerView = (RecyclerView) findViewById(R.id.scan_result_list);
		topScrollView = findViewById(R.id.top_scroll_view);
		// The cast requires topScrollView's parent in the inflated layout to be a RelativeLayout;
		// the touch code reads and writes this same params object.
		topLayoutParams = (RelativeLayout.LayoutParams) topScrollView.getLayoutParams();
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	private void clearVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.clear();
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void moveTopView(View view, RelativeLayout.LayoutParams params, int dY) {
		// Already fully expanded and dragging further down: nothing changes, so there is no layout
		// pass and no listener call.
		if (dY > 0 && topLayoutParams.topMargin == alignParentTopMargin) {
			return;
		}
		if (dY == 0) {
			return;
		}
		// With alignParentTopMargin 200: margin 150 plus dY +80 gives 230, clamped to 200; margin
		// 30 plus dY -50 gives -20, clamped to 0.
		int newMargin = topLayoutParams.topMargin + dY;
		if (newMargin <= minMarginTop) {
			newMargin = minMarginTop;
		}

		if (newMargin >= alignParentTopMargin) {
			newMargin = alignParentTopMargin;
		}
		params.topMargin = newMargin;
		updateMargin(newMargin);
		view.setLayoutParams(params);
	}

	private void updateMargin(int newMargin) {
		computeProgress(newMargin);
		updateCollapsedState();
		// computeProgress always clamps to 0..1, so in practice this only requires a listener to
		// be set.
		if (0 <= progress && progress <= 1 && listener != null) {
			notifyProgress(progress);
		}
	}

	private void updateCollapsedState() {
		if (progress == 0) {
			collapsed = true;
		} else if (progress <= 1) {
			collapsed = false;
		}
	}

	private float computeProgress(int marginTop) {
		// Fraction of the travel range: margin 100 with a range of 200 gives 0.5.
		progress = (marginTop - minMarginTop) / (marginRange / 1);
		if (progress <= 0) {
			progress = 0;
		} else if (progress >= 1) {
			progress = 1;
		}
		return progress;
	}

	private void settleTopMargin(int finalTopMargin) {
		float progress = computeProgress(finalTopMargin);
		updateCollapsedState();
		ValueAnimator animator0, animator;
		// The threshold depends on the state. An expanded view closes when released below 0.8,
		// e.g. at 0.7, while a closed view needs at least 0.2 to reopen, e.g. 0.3 opens it.
		if (progress < (closed ? 0.2f : 0.8f)) {
			// progress and collapsed take their final values before the animation starts, so
			// interception during the 150 ms already acts on the target state.
			this.progress = 0;
			closed = true;
			updateCollapsedState();
			animator0 = ValueAnimator.ofFloat(topLayoutParams.topMargin, minMarginTop);
			animator0.setDuration(150);
			animator = ValueAnimator.ofFloat(progress, 0);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float progress = ((Float) animation.getAnimatedValue()).floatValue();
					notifyProgress(progress);
				}
			});
			animator.setDuration(150);
		} else {
			this.progress = 1;
			closed = false;
			updateCollapsedState();
			animator0 = ValueAnimator.ofFloat(topLayoutParams.topMargin, alignParentTopMargin);
			animator0.setDuration(150);
			animator = ValueAnimator.ofFloat(progress, 1);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float progress = ((Float) animation.getAnimatedValue()).floatValue();
					notifyProgress(progress);
				}
			});
			animator.setDuration(150);
		}
		// This animator writes each interpolated margin back into the params and reapplies them,
		// while the other only reports progress; both run 150 ms together to stay in step.
		animator0.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float topMargin = ((Float) animation.getAnimatedValue()).floatValue();
				topLayoutParams.topMargin = (int) topMargin;
				topScrollView.setLayoutParams(topLayoutParams);
			}
		});
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animator0, animator);
		animatorSet.start();
	}

	public void show() {
		// Puts the top view at margin 0 without touching progress, collapsed, closed or the
		// listener.
		topLayoutParams.topMargin = 0;
		topScrollView.setLayoutParams(topLayoutParams);
		topScrollView.setVisibility(VISIBLE);
	}

	public void resetTopMargin() {
		topLayoutParams.topMargin = 0;
		topScrollView.setLayoutParams(topLayoutParams);
	}

	public void setListener(OffsetListener listener) {
		this.listener = listener;
	}

	private void notifyProgress(float progress) {
		if (listener != null) {
			listener.onOffsetChanged(progress);
		}
	}

}
