/*
 * Settings row that only shows a tip title. It has no summary, no click action, and the same type
 * number as SearchSettingsItem.
 */
package com.daldato.lazyswipe.settings.item;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.daldato.lazyswipe.StringResources;

public class TipItem extends AbstractSettingItem {

    public TipItem(Context context) {
        super(context);
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * A click on the tip changes nothing.
     */
    @Override
    public void onClick(Context context, BaseAdapter adapter, View view) {

    }

    @Override
    public String getTitle() {
        return context.getString(StringResources.setting_tip);
    }

    @Override
    public String getSummary() {
        return null;
    }
}
