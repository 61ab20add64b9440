/*
 * Callback with no arguments, run when a shown ad card is clicked.
 */
package com.duapps.search.ui.view;

public interface AdClickListener {
    void onClick();
}
