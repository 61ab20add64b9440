package com.lemon.sweetcandy.util;

/** The ad slots of the lock screen, set by the host through TIOS.setAdSids. */
public class AdIds {
    /** The card list's ad slot. */
    public static int LOCKSCREEN_SID;
    /** The slot of the ad that the plane's trigger page shows. */
    public static int TRIGGER_SID;
}
