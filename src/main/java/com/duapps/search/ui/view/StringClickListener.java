/*
 * Listener called with the string tied to the clicked item.
 */
package com.duapps.search.ui.view;

public interface StringClickListener {
    void onClick(String string);
}
