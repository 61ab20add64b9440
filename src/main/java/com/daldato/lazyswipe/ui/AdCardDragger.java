/*
 * Moves a card edge view up and down by changing its FrameLayout top margin as the finger drags,
 * then animates it to a resting place on release. Moves keep dragDistance between 0 and the limit
 * and report it through TriggerAreaListener. On release, settle() picks up or down from the last
 * step and the fling speed, and its animator's end or cancel runs finishRelease, which fixes
 * dragDistance and the refresh flags. In free mode moves are unbounded and any release flings the
 * view off the top, and a running fling blocks all touch handling.
 */
package com.daldato.lazyswipe.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldato.lazyswipe.Dimen;
import com.daldato.lazyswipe.utils.AnimatorAdapter;
import com.daldato.lazyswipe.utils.Logger;
import com.daldato.lazyswipe.utils.StatsReporter;

/**
 * 广告卡片处理手势的边缘view
 */
public class AdCardDragger extends ImageView {
    /**
     * 横线的高度 单位：px
     */
    private int lineLength;
    /**
     * Gets edge, percent, release and reset callbacks; every call site checks it for null first.
     */
    TriggerAreaListener draggerListener;
    /**
     * When true, moves are neither clamped nor velocity-tracked, and release always flings the
     * view off the top instead of settling.
     */
    private boolean free;
    /**
     * 最大拉动距离
     */
    int distanceYLimit;
    /**
     * 当前拉动距离
     */
    int dragDistance;
    /**
     * 判断是否正在刷新
     */
    private boolean refreshing;
    /**
     * While it runs, animating is true, and a new ACTION_DOWN ends it early.
     */
    private ValueAnimator settleAnimator;
    private ValueAnimator flingAnimator;
    /**
     * True when the last release went downward; free mode always sets it, and notifyRelease passes
     * it on.
     */
    private boolean settleDown;
    private int refreshTrimLength;//回弹动画末段回缩的距离
    private VelocityTracker velocityTracker = null;
    /**
     * Pixels per second from the last move, positive downward; settle() compares its size with the
     * platform minimum fling velocity.
     */
    private float yVelocity;
    /**
     * Set together with distanceYLimit; used as the downward cap and in settle targets and
     * durations.
     */
    private int initialDistanceLimit;
    boolean animating;
    private int lastTouchY;
    /**
     * Becomes true after a downward settle finishes and false after an upward one; settle() copies
     * it into refreshing, so the first downward release after construction does not refresh.
     */
    private boolean refreshEnabled;
    /**
     * Amount the top margin changes on this move, after any clamping.
     */
    private int moveOffset;
    /**
     * Last per-move finger step; settle() reads its sign to choose the direction.
     */
    private int deltaY;

    public AdCardDragger(Context context) {
        super(context);
        initFromResources(context);
    }

    public AdCardDragger(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromResources(context);
    }

    public AdCardDragger(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromResources(context);
    }

    /**
     * Both lengths are in pixels and serve as top-margin offsets in the clamp and settle math.
     */
    private void initFromResources(Context context) {
        refreshTrimLength = getResources().getDimensionPixelSize(Dimen.duswipe_ad_card_line_trim_length);
        lineLength = getResources().getDimensionPixelSize(Dimen.duswipe_ad_card_line_length);
    }

    public void setDraggerListener(TriggerAreaListener listener) {
        draggerListener = listener;
    }

    /**
     * Sets both the reported limit and the cap used for clamping and settle targets.
     */
    public void setDistanceYLimit(int value) {
        this.distanceYLimit = value;
        this.initialDistanceLimit = value;
    }

    /**
     * 当没有广告数据的时候传值true，点击卡片消失
     *
     * @param isFree 是否拖拽到哪都消失
     */
    public void setFree(boolean isFree) {
        this.free = isFree;
    }

    public boolean isFree() {
        return this.free;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are still consumed while the fling runs, so the view cannot be grabbed
        // mid-fling.
        if (flingAnimator == null || !flingAnimator.isRunning()) {
            int rawY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isAnimating()) { //正在动画时结束动画
                        // end() runs the end listener at once, finishing the previous release
                        // before this drag starts.
                        settleAnimator.end();
                    }
                    if (draggerListener != null) {
                        draggerListener.onEdgeChanged(refreshing);
                    }
                    lastTouchY = rawY;

                    if (!free) {
                        if (velocityTracker == null) { //判断并获取加速度追踪者
                            velocityTracker = VelocityTracker.obtain();
                        }
                        velocityTracker.addMovement(event);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // settle() recycles the tracker obtained on DOWN or MOVE, and it sets
                    // settleDown before notifyRelease reads it.
                    if (!free) {
                        settle();
                    } else {
                        settleDown = true;
                        startFling(true);
                    }
                    notifyRelease(settleDown);
                    break;
                case MotionEvent.ACTION_MOVE:
                    deltaY = rawY - lastTouchY;
                    moveOffset = deltaY;
                    lastTouchY = rawY;
                    if (!free) {
                        if (velocityTracker == null) { //判断并获取加速度追踪者
                            velocityTracker = VelocityTracker.obtain();
                        }
                        velocityTracker.addMovement(event);

                        // 单位为每秒多少像素
                        velocityTracker.computeCurrentVelocity(1000);// 初始化速率的单位
                        yVelocity = velocityTracker.getYVelocity();

                        dragDistance += deltaY;
                        if (dragDistance <= 0) { // 拉动距离不小于0
                            // Move only back by the old distance: with dragDistance 30 and deltaY
                            // -50 the sum is -20, so moveOffset = -(-20 + 50) = -30 and the view
                            // stops at the top edge.
                            moveOffset = -(dragDistance - deltaY);  // 上滑到上边缘处的实际位移
                            dragDistance = 0;
                        }
                        //下拉不超过最大拉动距离
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                        // Keeps the margin from passing initialDistanceLimit + lineLength: with
                        // limit 400, lineLength 20, topMargin 410 and deltaY 30, 400 <= 420, so
                        // moveOffset becomes 400 - 390 = 10 and the margin stops at 420.
                        if (deltaY > 0 && initialDistanceLimit <= (params.topMargin + moveOffset - lineLength)) {
                            moveOffset = initialDistanceLimit - (params.topMargin - lineLength);
                            dragDistance = initialDistanceLimit;
                        }
                    }
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                    // In free mode moveOffset is the raw step, so the view follows the finger with
                    // no bounds.
                    params.topMargin = params.topMargin + moveOffset;
                    setLayoutParams(params);
                    // Percent updates stop once dragDistance exceeds distanceYLimit.
                    if (dragDistance <= distanceYLimit && draggerListener != null) {
                        draggerListener.onPercentChanged(dragDistance);
                    }
                    break;
            }
        }
        return true;
    }

    private void settle() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        int topMargin = params.topMargin;
        boolean isUp;
        int endValue;


        // Settles down unless the last step went up and the flick beats the minimum fling
        // velocity; a slow upward release still settles down.
        if ((deltaY >= 0) || (Math.abs(yVelocity) <= ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity())) {
            refreshing = refreshEnabled;
            isUp = false;
            if (refreshing) {
                // Refreshing brings the margin to initialDistanceLimit + lineLength, the same spot
                // the drag cap uses; otherwise the view moves by the distance left below the
                // limit.
                endValue = (initialDistanceLimit - (topMargin - lineLength));
            } else {
                endValue = (initialDistanceLimit - dragDistance);
            }
        } else {
            isUp = true;
            refreshing = false;
            // Undoes the whole drag.
            endValue = -dragDistance;
        }
        settleDown = !isUp;

        if (Logger.DEBUG) {
            Logger.d("AdCardDragger", "isRefresh:" + refreshing + "; isUp:" + isUp + "; endValue:" + endValue + ";" + "RefreshDistance+" + refreshTrimLength);
        }
        if (isUp) {
            // Goes up to topMargin - dragDistance, then to a final margin of exactly lineLength,
            // since topMargin + endValue + lineLength - topMargin + dragDistance = lineLength.
            settleAnimator = ValueAnimator.ofFloat(0, endValue, endValue + lineLength - (topMargin - dragDistance));
            settleAnimator.setDuration(300);
        } else {

            // Overshoots to endValue, then pulls back by refreshTrimLength.
            settleAnimator = ValueAnimator.ofFloat(0, endValue, endValue - refreshTrimLength);
            if (endValue < 0) {
                settleAnimator.setDuration(200);
            } else {
                // Longer drops run longer: endValue 200 with limit 400 gives 300 + 500 * 200 / 400
                // = 550 ms, in integer math.
                settleAnimator.setDuration(300 + 500 * endValue / initialDistanceLimit);
            }
        }

        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private boolean clamped; // 是否已经边界修正
            private int lastValue;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = ((Float) animation.getAnimatedValue()).intValue();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                // Offsets apply to the margin captured when settle() began, not to the live one.
                params.topMargin = topMargin + value;
                setLayoutParams(params);

                if (!clamped) {
                    // 修正边界值
                    if ((dragDistance + value) <= distanceYLimit) {
                        if (isUp) {
                            clamped = lastValue < value;
                            if (clamped) {
                                value = -dragDistance;
                            }
                        } else {
                            clamped = lastValue > value;
                            if (clamped) {
                                value = distanceYLimit - dragDistance;
                            }
                        }

                        // 通知拉动距离变化
                        if (draggerListener != null) {
                            draggerListener.onPercentChanged(dragDistance + value);
                        }
                    } else if (draggerListener != null) {
                        // Past the limit the reported value is pinned at distanceYLimit.
                        draggerListener.onPercentChanged(distanceYLimit);
                    }
                }
                lastValue = value;
            }
        });

        settleAnimator.addListener(new AnimatorAdapter() {
            private boolean released;

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Cancel or end, whichever comes first, finishes the release once, so dragDistance
                // and the listener are reset even when the view is detached.
                if (!released) {
                    released = true;
                    finishRelease(isUp);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!released) {
                    released = true;
                    finishRelease(isUp);
                }
            }
        });

        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.start();
        // The next DOWN or MOVE obtains a fresh tracker.
        velocityTracker.recycle();
        velocityTracker = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 取消动画
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
        if (flingAnimator != null) {
            flingAnimator.cancel();
            flingAnimator = null;
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Leaves dragDistance at distanceYLimit after a downward settle or 0 after an upward one, so
     * the next drag counts from the view's new place, then clears animating and signals the reset.
     */
    private void finishRelease(boolean isUp) {
        notifyStateChanged(isUp);

        if (!isUp) {
            dragDistance = distanceYLimit;
        } else {
            dragDistance = 0;
            StatsReporter.report(getContext(), "ds_acuk", "3");//stats ad card gesture up back
        }

        animating = false;
        if (draggerListener != null) {
            draggerListener.onTriggerReset();
        }
    }

    private void startFling(final boolean isUp) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        final int topMargin = lp.topMargin;
        // Final margin is -height, so the view ends fully above its parent's top.
        int endValue = -topMargin - getHeight();
        flingAnimator = ValueAnimator.ofFloat(0, endValue);
        flingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = ((Float) animation.getAnimatedValue()).intValue();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                params.topMargin = topMargin + value;
                setLayoutParams(params);
            }
        });
        flingAnimator.setDuration(300);
        // flingAnimator is kept after it ends; onTouchEvent checks isRunning, not null.
        flingAnimator.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isUp && draggerListener != null) {
                    draggerListener.onEdgesHidden(true, false);
                }
            }
        });
        flingAnimator.setInterpolator(new AccelerateInterpolator());
        flingAnimator.start();
    }

    private void notifyRelease(boolean isRelease) {
        if (draggerListener != null) {
            draggerListener.onEdgesChanged(refreshing, isRelease);
        }
    }

    /**
     * isRelease is the upward flag from finishRelease: upward turns refresh off, downward enables
     * it for the next release; the listener then gets whether the settle went down and the
     * refreshing flag.
     */
    private void notifyStateChanged(boolean isRelease) {
        refreshEnabled = true;//.覆盖之前的值
        if (isRelease) {//向上滑动时关闭刷新
            refreshEnabled = false;
            refreshing = false;
        }

        if (draggerListener != null) {
            draggerListener.onEdgesHidden(!isRelease, refreshing);
        }
    }

    /**
     * Shifts the counted drag without moving the view; later clamps and settle targets use the
     * shifted value.
     */
    public void adjustDistance(int adjust) {
        dragDistance += adjust;
    }

    /**
     * Returns the trim length, not a drag distance.
     */
    public int getRefreshDistance() {
        return refreshTrimLength;
    }
}
