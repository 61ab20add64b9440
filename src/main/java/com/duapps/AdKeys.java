package com.duapps;

/**
 * Built-in Facebook placement ids of the screen saver, one per ad strategy, and of its trigger.
 * The values are placeholders like the other placement ids of the sources.
 */
public final class AdKeys {
    public static final String SLIDE_STRATEGY_ID = "YOUR_FB_PLACEMENT_ID_SCREEN_SAVER_SLIDE";
    public static final String FROZEN_STRATEGY_ID = "YOUR_FB_PLACEMENT_ID_SCREEN_SAVER_FROZEN";
    public static final String CLICK_STRATEGY_ID = "YOUR_FB_PLACEMENT_ID_SCREEN_SAVER_CLICK";
    public static final String BTN_CLICK_STRATEGY_ID = "YOUR_FB_PLACEMENT_ID_SCREEN_SAVER_BTN_CLICK";
    public static final String SCREEN_TRIGGER_FB_ID = "YOUR_FB_PLACEMENT_ID_SCREEN_SAVER_TRIGGER";

    private AdKeys() {
    }
}
