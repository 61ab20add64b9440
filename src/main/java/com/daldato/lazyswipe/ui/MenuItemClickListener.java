/*
 * Handles taps in one SlideMenuView list, chosen by the category index given at construction. Each
 * tap reports a stats event keyed by category and position. Unless the menu is editing, it then
 * runs the item's own click and passes the item's tag to the menu's item-click listener.
 */
package com.daldato.lazyswipe.ui;

import android.view.View;
import android.widget.AdapterView;

import com.daldato.lazyswipe.tile.ContentItem;
import com.daldato.lazyswipe.tile.ContentItemBase;
import com.daldato.lazyswipe.utils.StatsReporter;

/**
 * OnItemClickListener for list view in slide menu view
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final SlideMenuView menuView;

    private int category;

    public MenuItemClickListener(SlideMenuView slideMenuView, int cate) {
        menuView = slideMenuView;
        category = cate;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // category selects the page and position selects the item, so the list must show exactly
        // that page's items in the same order.
        final ContentItem item = (ContentItem) menuView.pages[category].getItems().get(position);
        // Categories other than 0, 1 and 2 report no stats event.
        if (category == 0) {
            StatsReporter.reportEvent(menuView.appContext, "ds_racpk", String.valueOf(position));
        } else if (1 == category) {
            StatsReporter.reportEvent(menuView.appContext, "ds_facpk", String.valueOf(position));
        } else if (2 == category) {
            StatsReporter.reportEvent(menuView.appContext, "ds_sscpk", String.valueOf(position));
        }

        // While editing, only ContentItemBase entries still respond; other items ignore the tap.
        if (!menuView.editController.isEditing()
                || item instanceof ContentItemBase) {
            item.onClick(view);
            if (menuView.itemClickListener != null) {
                menuView.itemClickListener.onItemClicked(item.getTag());
            }
        }
    }
}
