/*
 * Declares a listener interface with one no-argument hook, onFinish.
 */
package com.baidu.landingpage.view;

public interface OnFinishListener {
    public void onFinish();
}
