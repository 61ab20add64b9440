/*
 * Listener interface whose onClick receives the title of the clicked item.
 */
package com.duapps.search.ui.view;

public interface ItemClickListener {

    void onClick(String title);

}
