/*
 * Gives no-op bodies for all four nineoldandroids AnimatorListener callbacks, so a subclass only
 * has to override the callbacks it needs.
 */
package com.duapps.antivirus.base;

/**
 * Animation listener whose callbacks do nothing.
 */
public class EmptyAnimationListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    
    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
        
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
        
    }

}
