/*
 * Declares a callback interface with two no-argument hooks, onStart and onEnd.
 */
package com.baidu.landingpage.view;

public interface AnimationCallback {
    public void onStart();

    public void onEnd();
}
