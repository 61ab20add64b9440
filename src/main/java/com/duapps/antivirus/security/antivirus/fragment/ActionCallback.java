/*
 * Callback with one method, called to signal that an action has finished.
 */
package com.duapps.antivirus.security.antivirus.fragment;

public interface ActionCallback {
    public void onFinished();
}
