/*
 * Hooks that CardManager calls on each handler when the screen is set up, resumed, paused and
 * destroyed.
 */
package com.lemon.sweetcandy.notification.guide;

public interface CardLifecycle {

    void register();

    void onShow();

    void onHide();

    void unregister();

}
