/*
 * Lifecycle hooks for a list layout animation; ListAnimationListener calls onStart when it starts,
 * then onEnd and onFinish when it ends.
 */
package com.duapps.resultcard.animation;

public interface AnimationCallback {
    public void onStart();

    public void onEnd();

    public void onFinish();
}
