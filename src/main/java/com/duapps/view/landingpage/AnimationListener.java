package com.duapps.view.landingpage;

/** Told when the completion-mark animation has finished. */
public interface AnimationListener {
    void onAnimationFinished();
}
