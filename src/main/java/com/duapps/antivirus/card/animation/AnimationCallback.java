/*
 * Hooks for list animation: start, end, then final completion.
 */
package com.duapps.antivirus.card.animation;

public interface AnimationCallback {

    public void onStart();  
    public void onEnd();
    public void onComplete();

}
