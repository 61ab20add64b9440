/*
 * Base for toggleable device settings. Subclasses read the setting in isEnabled, write it in
 * applyState and flip it in toggle, while the base maps the boolean to the 1 or 0 integers that
 * listeners receive.
 */
package com.daldato.lazyswipe.command;

import android.content.Context;

import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.utils.NetworkUtils;

public abstract class SettingCommand {

    /**
     * Both column counts are computed once, when the class is first loaded, so DuSwipeManager must
     * already hold a context by then. Large screens get 6 and 7 columns; other screens get 2 and
     * 6.
     */
    public static final int SMALL_SCREEN_COLUMNS = NetworkUtils.isLargeScreen(DuSwipeManager.getInstance().getContext()) ? 6 : 2;

    public static final int LARGE_SCREEN_COLUMNS = NetworkUtils.isLargeScreen(DuSwipeManager.getInstance().getContext()) ? 7 : 6;

    protected Context context;
    protected boolean enabled;
    protected boolean registered = false;
    protected CommandListener listener;

    public SettingCommand(Context context) {
        // Keeps the application context so that a command doesn't hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public abstract void toggle();

    public abstract boolean isEnabled();

    public abstract void applyState(boolean enabled);

    public abstract String getName();

    public int getState() {
        // The result of isEnabled is ignored and the enabled field is returned, so the value is
        // current only for subclasses whose isEnabled updates that field.
        isEnabled();
        return enabled ? 1 : 0;
    }

    public int getStateValue() {
        return getState();
    }

    public int adjustValue(int state) {
        return state;
    }

    public void setEnabledInt(int flag) {
        // Any nonzero flag turns the setting on; for example, 2 or -1 both count as on.
        applyState(flag != 0);
    }

    /**
     * Does nothing and doesn't store the listener. Subclasses that report changes override this
     * method.
     */
    public void setListener(CommandListener listener) {

    }
}
