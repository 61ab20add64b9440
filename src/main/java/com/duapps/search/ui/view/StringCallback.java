/*
 * Callback that receives a single string result from an operation.
 */
package com.duapps.search.ui.view;

public interface StringCallback {
    void onResult(String result);
}
