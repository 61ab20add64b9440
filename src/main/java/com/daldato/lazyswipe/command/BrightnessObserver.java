/*
 * Watches the system screen brightness value and brightness mode for a BrightnessCommand. When
 * either one changes, the command refreshes its state and then reports its state and value to its
 * listener, if one is set. Nothing is reported until register has been called.
 */
package com.daldato.lazyswipe.command;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.daldato.lazyswipe.utils.Logger;

class BrightnessObserver extends ContentObserver {

    final BrightnessCommand command;

    public BrightnessObserver(BrightnessCommand brightnessCommand, Handler handler) {
        super(handler);
        command = brightnessCommand;
    }

    public void register() {
        Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        command.resolver.registerContentObserver(brightnessUri, false, this);
        Uri modeUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
        command.resolver.registerContentObserver(modeUri, false, this);
    }

    @Override
    public void onChange(boolean selfChange) {
        Logger.log("BrightnessCommand", "changed ");
        // The state is refreshed first so that the state and value passed below reflect the new
        // setting.
        command.updateState();
        if (command.listener != null) {
            command.listener.onStateChanged(command, command.state, command.getStateValue());
        }
    }
}
