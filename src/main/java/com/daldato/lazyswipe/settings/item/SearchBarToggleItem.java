/*
 * Settings row that flips the search bar setting on each click and then refreshes the list. Its
 * enabled state mirrors that setting rather than the swipe switch.
 */
package com.daldato.lazyswipe.settings.item;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.utils.SwipeSettings;
import com.duapps.ad.base.LogHelper;

public class SearchBarToggleItem extends AbstractSettingItem {
    public SearchBarToggleItem(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(StringResources.duswipe_search_bar_enable);
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void onClick(Context context, BaseAdapter adapter, View view) {
        LogHelper.d("swipeSwitch", "onclick b = " + isEnabled());
        // Negates the value read through the overridden isEnabled, so each click flips it. The log
        // lines around this call show the value before and after.
        SwipeSettings.getInstance().setSearchBarEnabled(!isEnabled());
        LogHelper.d("swipeSwitch", "onclick A = " + isEnabled());
        // The refresh lets the list redraw this row with the new value.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled() {
        return SwipeSettings.getInstance().isSearchBarEnabled();
    }
}
