/*
 * Declares a listener interface with one no-argument hook, onCancel.
 */
package com.baidu.landingpage.view;

public interface OnCancelListener {

    public void onCancel();
}
