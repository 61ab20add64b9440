/*
 * Callbacks that report when an animation starts and when it ends.
 */
package com.duapps.antivirus.security.antivirus.view;

public interface AnimationListener {
    public void onStart();
    public void onEnd();
}
