package com.daldato.lazyswipe.command;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

/**
 * Screen brightness, stepped by each tap: auto, low, mid, high, auto again. The state value is the
 * brightness in percent, or 120 for automatic brightness.
 */
public class BrightnessCommand extends SettingCommand {
    static final int AUTO = 120;
    private static final int[] STEPS = {AUTO, 30, 60, 100};

    ContentResolver resolver;
    int state;
    private final BrightnessObserver observer;

    public BrightnessCommand(Context context) {
        super(context);
        resolver = this.context.getContentResolver();
        observer = new BrightnessObserver(this, new Handler());
        updateState();
    }

    /** Reads the state value from the system settings. */
    void updateState() {
        int mode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            state = AUTO;
        } else {
            state = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255;
        }
        enabled = state != 0;
    }

    @Override
    public int getStateValue() {
        updateState();
        return state;
    }

    /** The step after the current value: auto, then low, mid, high and auto again. */
    static int nextStep(int value) {
        if (value == AUTO) {
            return STEPS[1];
        }
        if (value < STEPS[2]) {
            return STEPS[2];
        }
        return value < STEPS[3] ? STEPS[3] : AUTO;
    }

    @Override
    public void toggle() {
        applyValue(nextStep(getStateValue()));
    }

    private void applyValue(int value) {
        if (value == AUTO) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, value * 255 / 100);
        }
        updateState();
    }

    @Override
    public boolean isEnabled() {
        updateState();
        return enabled;
    }

    @Override
    public void applyState(boolean enable) {
        applyValue(enable ? AUTO : STEPS[1]);
    }

    @Override
    public String getName() {
        return "brightness";
    }

    @Override
    public void setListener(CommandListener listener) {
        this.listener = listener;
        observer.register();
    }
}
