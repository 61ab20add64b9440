package com.duapps.search.internal.anim;

import android.view.animation.Animation;

/** An Animation listener whose callbacks do nothing, for callers that override only some. */
public class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
