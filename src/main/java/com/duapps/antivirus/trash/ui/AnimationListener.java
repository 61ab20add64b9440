/*
 * Callbacks LinearGradientView fires when a colour animation starts and ends.
 */
package com.duapps.antivirus.trash.ui;

public interface AnimationListener {

    void onAnimationStart();

    void onAnimationEnd();
}
