/*
 * Callback interface whose one method, onChanged, receives a new boolean value.
 */
package com.duapps.search.ui.view;

public interface BooleanCallback {

    void onChanged(boolean newValue);
}
