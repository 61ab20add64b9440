/*
 * Bridges a list layout animation to an AnimationCallback, either of which may be null. Start
 * forwards onStart. End forwards onEnd, then, if a view was given, shows it and re-enables the
 * list's vertical scroll bar, and finally forwards onFinish.
 */
package com.duapps.resultcard.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

final class ListAnimationListener implements Animation.AnimationListener {
    final AnimationCallback callback;
    final View view;
    final ListView listView;

    ListAnimationListener(AnimationCallback callback, View view, ListView listView) {
        this.callback = callback;
        this.view = view;
        this.listView = listView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (null != callback) {
            callback.onStart();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (null != callback) {
            callback.onEnd();
        }
        // onFinish is called in both branches, so the caller gets it whether or not a view was
        // passed; listView is only touched when view is non-null.
        if (null != view) {
            view.setVisibility(View.VISIBLE);
            listView.setVerticalScrollBarEnabled(true);
            if (null != callback) {
                callback.onFinish();
            }
        } else if (null != callback) {
            callback.onFinish();
        }
    }
}
