package com.lemon.sweetcandy;

import android.content.Context;

/** Closes the charging lock screen, such as after a card opened an app. */
public class LockScreenHelper {
    public static void dismiss(Context context) {
        SweetCandyContainer container = SweetCandyContainer.current;
        if (container != null) {
            container.finish();
        }
    }
}
