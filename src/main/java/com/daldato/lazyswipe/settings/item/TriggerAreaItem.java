/*
 * Settings row for the corner trigger areas. The summary names the enabled bottom corners. A click
 * opens a TriggerAreaWindow and posts an update through DuSwipeManager. The row is enabled only
 * while swipe is on and the trigger mode is 0 or 2.
 */
package com.daldato.lazyswipe.settings.item;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.ui.TriggerAreaWindow;
import com.daldato.lazyswipe.utils.SwipeSettings;

public class TriggerAreaItem extends AbstractSettingItem {

    /**
     * Singleton reference kept once and reused by getSummary and isEnabled.
     */
    private SwipeSettings settings;

    public TriggerAreaItem(Context context) {
        super(context);
        settings = SwipeSettings.getInstance();
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onClick(Context context, BaseAdapter adapter, View view) {
        // No reference to the window is kept. Only constructing it matters here.
        new TriggerAreaWindow(context);
        DuSwipeManager.getInstance().postUpdate();
    }

    @Override
    public String getTitle() {
        return context.getString(StringResources.setting_menu_trigger_area);
    }

    @Override
    public String getSummary() {
        boolean bottomLeft = settings.isBottomLeftTriggerEnabled();
        boolean bottomRight = settings.isBottomRightTriggerEnabled();
        // With both corners on, the result is the left text, then " & ", then the right text. With
        // neither corner on, it is an empty string, not null.
        StringBuilder builder = new StringBuilder();
        if (bottomLeft) {
            builder.append(context.getString(StringResources.bottom_left_text));
        }
        if (bottomRight) {
            // The separator is added only when a left part already comes before it.
            if (bottomLeft) {
                builder.append(" & ");
            }
            builder.append(context.getString(StringResources.bottom_right_text));
        }
        return builder.toString();
    }

    @Override
    public boolean isEnabled() {
        int triggerMode = settings.getTriggerMode();
        // only trigger modes that use the screen corners
        return super.isEnabled() && (triggerMode == 0
                || triggerMode == 2);
    }
}
