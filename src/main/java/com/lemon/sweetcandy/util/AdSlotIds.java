package com.lemon.sweetcandy.util;

/** Ad slots of the lock screen's news (buzz) card. */
public class AdSlotIds {
    /** The buzz card takes the card list's slot (TIOS.setAdSids). */
    public static int lockScreenBuzz;
}
