/*
 * Exposes the system auto-rotate setting as a toggleable command. It reads and writes
 * ACCELEROMETER_ROTATION through the content resolver, and once a listener is set it reports
 * outside changes through a RotationObserver.
 */
package com.daldato.lazyswipe.command;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

public class RotationCommand extends SettingCommand {

    /**
     * Package-visible so that RotationObserver can register on the same resolver.
     */
    ContentResolver resolver;

    private RotationObserver observer;

    public RotationCommand(Context context) {
        super(context);
        resolver = this.context.getContentResolver();
        observer = new RotationObserver(this, new Handler());
    }

    @Override
    public void applyState(boolean enabled) {
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }

    @Override
    public boolean isEnabled() {
        return Settings.System.getInt(resolver,
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    @Override
    public String getName() {
        return "screen_rotation";
    }

    @Override
    public void toggle() {
        // Reads the current setting and writes its opposite, so 1 becomes 0 and 0 becomes 1.
        setEnabledInt(isEnabled() ? 0 : 1);
    }

    @Override
    public void setListener(CommandListener listener) {
        // Observation starts only here, so changes are watched only once a listener is supplied. A
        // null listener still registers the observer, but the observer then reports nothing.
        observer.register();
        this.listener = listener;
    }
}
