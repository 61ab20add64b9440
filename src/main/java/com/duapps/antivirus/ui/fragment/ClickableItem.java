/*
 * Describes a list item that reports its view type and click listener.
 */
package com.duapps.antivirus.ui.fragment;

import android.view.View;

public interface ClickableItem {
    int getViewType();

    View.OnClickListener getClickListener();
}
