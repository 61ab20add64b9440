/*
 * Callback run once an animation step has finished, with no arguments.
 */
package com.duapps.antivirus.security.antivirus.fragment;

public interface AnimationEndListener {
    void onFinished();
}
