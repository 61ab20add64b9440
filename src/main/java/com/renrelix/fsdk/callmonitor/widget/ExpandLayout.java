/*
 * A RelativeLayout whose own height is animated between 0 and contentHeight. animateToggle runs a
 * ValueAnimator whose updates, through ExpandUpdateListener, set the view's layout height on each
 * frame. An ExpandLayoutStarter is posted at construction to run on the UI queue.
 */
package com.renrelix.fsdk.callmonitor.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ExpandLayout extends RelativeLayout {
    public long animDuration = 300L;
    /**
     * Target height for animateToggle. Nothing in this class assigns it, and while it is 0 the
     * animation goes from 0 to 0.
     */
    int contentHeight;
    public View content;
    public boolean expanded;

    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ExpandLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.expanded = true;
        // content refers to this layout itself, so height changes apply to the whole view.
        this.content = this;
        this.content.post(new ExpandLayoutStarter(this));
    }

    /**
     * The view must already have layout params; requestLayout makes the new height take effect on
     * the next layout pass.
     */
    public static void setViewHeight(View view, int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    public final void animateToggle(long duration) {
        new StringBuilder("animateToggle >>> ").append(this.contentHeight);
        ValueAnimator offAnimator;
        // When expanded is true the height grows from 0 to contentHeight. This method does not
        // change expanded.
        if (this.expanded) {
            offAnimator = ValueAnimator.ofFloat(0.0f, (float) this.contentHeight);
        } else {
            offAnimator = ValueAnimator.ofFloat((float) this.contentHeight, 0.0f);
        }
        // Half the duration is spent waiting and half animating: 300 gives a 150 ms delay followed
        // by 150 ms of change.
        offAnimator.setDuration(duration / 2);
        offAnimator.setStartDelay(duration / 2);
        offAnimator.addUpdateListener(new ExpandUpdateListener(this));
        offAnimator.start();
    }
}
