/*
 * Callback interface whose one method, onText, receives a text string.
 */
package com.duapps.search.ui.view;

public interface TextCallback {

    void onText(String text);
}
