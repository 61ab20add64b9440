/*
 * Command that opens the swipe panel instead of flipping a setting. toggle calls disable(true) on
 * the swipe manager, opens the panel with the flag set and reports a stats event.
 */
package com.daldato.lazyswipe.command;

import android.content.Context;

import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.utils.StatsReporter;

public class SwipeCommand extends SettingCommand {

    public SwipeCommand(Context context) {
        super(context);
    }

    @Override
    public void toggle() {
        DuSwipeManager.getInstance().disable(true);
        DuSwipeManager.getInstance().openPanelWithFlag(context, true);
        StatsReporter.report(context, "ds_ssc", "ds_ssspc");
    }

    @Override
    public boolean isEnabled() {
        // Always reports off, and the enabled field is never set, so getState returns 0.
        return false;
    }

    /**
     * This method does nothing, so setEnabledInt has no effect for this command.
     */
    @Override
    public void applyState(boolean enabled) {
    }

    @Override
    public String getName() {
        return "swipe_setting";
    }
}
