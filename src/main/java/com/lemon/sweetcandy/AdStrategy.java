package com.lemon.sweetcandy;

/** How the lock screen's ad takes the user's action; the host sets it from its remote config. */
public enum AdStrategy {
    AD_STRATEGY_CLICK(0),
    AD_STRATEGY_SLIDE(1),
    AD_STRATEGY_FROZEN(2),
    AD_STRATEGY_BTN_CLICK(3);

    public final int value;

    AdStrategy(int value) {
        this.value = value;
    }

    /** The strategy of a config value, or null for an unknown one. */
    public static AdStrategy fromValue(int value) {
        for (AdStrategy s : values()) {
            if (s.value == value) {
                return s;
            }
        }
        return null;
    }
}
