/*
 * Base for settings rows. It keeps the Context used for string lookups, ties the enabled state to
 * the global swipe switch, and reports rows as not active by default.
 */
package com.daldato.lazyswipe.settings.item;

import android.content.Context;

import com.daldato.lazyswipe.utils.SwipeSettings;

public abstract class AbstractSettingItem implements SettingItem {

    protected Context context;

    public AbstractSettingItem(Context context) {
        this.context = context;
    }

    @Override
    public boolean isEnabled() {
        return SwipeSettings.getInstance().isSwipeEnabled();
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
