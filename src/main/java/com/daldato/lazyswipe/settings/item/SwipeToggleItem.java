/*
 * Master switch row for the swipe feature. A click records a stats event for the direction of
 * change, then saves the negated setting through DuSwipeManager. After that it updates the float
 * helper and refreshes the list.
 */
package com.daldato.lazyswipe.settings.item;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.ui.FloatHelperManager;
import com.daldato.lazyswipe.utils.SwipeSettings;
import com.daldato.lazyswipe.utils.StatsReporter;

public class SwipeToggleItem extends AbstractSettingItem {

    public SwipeToggleItem(Context context) {
        super(context);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void onClick(Context context, BaseAdapter adapter, View view) {
        // Read once before saving, so both the reported event and the saved value are based on the
        // state before the click.
        Boolean enabled = isEnabled();
        if (enabled) {
            // Reports with the item's own context, not the one passed to the click.
            StatsReporter.reportEvent(this.context, "ds_sbs", "ds_ssotf");
        } else {
            StatsReporter.reportEvent(this.context, "ds_sbs", "ds_ssfto");
        }
        DuSwipeManager.getInstance().saveSwipeSetting(!enabled);
        // Runs only after the new setting has been saved.
        FloatHelperManager.getInstance(this.context).update();
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getTitle() {
        return context.getString(StringResources.setting_enable_swipe);
    }

    @Override
    public String getSummary() {
        return context.getString(StringResources.setting_enable_swipe_contain_sponsored);
    }

    @Override
    public boolean isEnabled() {
        return SwipeSettings.getInstance().isSwipeEnabled();
    }
}
