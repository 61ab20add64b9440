/*
 * Settings row that shows only a fixed title, with no summary and no click action. It returns the
 * same type number, 1, as TipItem.
 */
package com.daldato.lazyswipe.settings.item;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.daldato.lazyswipe.StringResources;

public class SearchSettingsItem extends AbstractSettingItem {

    public SearchSettingsItem(Context context) {
        super(context);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(StringResources.search_settings);
    }

    @Override
    public String getSummary() {
        return null;
    }

    /**
     * A click on this row changes nothing.
     */
    @Override
    public void onClick(Context context, BaseAdapter adapter, View view) {

    }

}
