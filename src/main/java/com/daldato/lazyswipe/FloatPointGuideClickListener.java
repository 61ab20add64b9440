/*
 * Click handler for the float-point guide. It reports a stat event, builds a new SwipeDialog
 * stored on the manager, and wires its dismiss and radio-choice callbacks before showing it. When
 * the dialog is dismissed while the swipe window is still showing, the guide view fades out over
 * 500 ms, becomes GONE when the fade ends, and the search bar and ad are refreshed.
 */
package com.daldato.lazyswipe;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.daldato.lazyswipe.dialog.SwipeDialog;
import com.daldato.lazyswipe.utils.SimpleAnimationListener;
import com.daldato.lazyswipe.utils.StatsReporter;

class FloatPointGuideClickListener implements View.OnClickListener {
    final SwipeWindowManager manager;

    FloatPointGuideClickListener(SwipeWindowManager manager) {
        this.manager = manager;
    }

    public void onClick(View view) {
        StatsReporter.reportEvent(this.manager.context, "ds_fpgpk", "ds_fpgpc");
        this.manager.swipeDialog = new SwipeDialog(this.manager.context);
        this.manager.swipeDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // Nothing is animated or refreshed while windowShowing is false.
                if (FloatPointGuideClickListener.this.manager.windowShowing) {
                    final AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
                    fadeOut.setDuration(500L);
                    FloatPointGuideClickListener.this.manager.floatPointGuideView.startAnimation(fadeOut);
                    // The view stays in layout during the fade and is set to GONE only once the
                    // animation has ended.
                    fadeOut.setAnimationListener(new SimpleAnimationListener() {
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);
                            FloatPointGuideClickListener.this.manager.floatPointGuideView.setVisibility(View.GONE);
                        }
                    });
                    FloatPointGuideClickListener.this.manager.refreshSearchAndAd();
                }

                // Removing the dismiss listener keeps this callback from staying attached to the
                // dialog.
                if (FloatPointGuideClickListener.this.manager.swipeDialog != null) {
                    FloatPointGuideClickListener.this.manager.swipeDialog.setDismissListener(null);
                }

            }
        });
        this.manager.swipeDialog.setCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is compared with the literal 0. Only that value closes the dialog with
                // true; any other choice closes it with false and also clears
                // floatPointGuideShown.
                if (checkedId == 0) {
                    FloatPointGuideClickListener.this.manager.swipeDialog.closeDialog(true);
                } else {
                    FloatPointGuideClickListener.this.manager.swipeDialog.closeDialog(false);
                    FloatPointGuideClickListener.this.manager.floatPointGuideShown = false;
                }

            }
        });
        this.manager.swipeDialog.show();
    }
}
