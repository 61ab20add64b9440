package com.lemon.sweetcandy.ui;

import android.content.Context;
import android.graphics.Typeface;

/** The lock screen's typefaces by number: 1 light (texts), 2 thin (the clock); others the default. */
class FontLoader {
    private static final String[] NON_LATIN = {"zh", "ja", "ko", "ar", "fa", "he", "hi", "th", "ru", "uk", "el"};

    static Typeface getTypeface(Context context, int type) {
        switch (type) {
            case 1:
                return Typeface.create("sans-serif-light", Typeface.NORMAL);
            case 2:
                return Typeface.create("sans-serif-thin", Typeface.NORMAL);
            default:
                return Typeface.DEFAULT;
        }
    }

    /** The light and thin faces are used for Latin-script languages only. */
    static boolean isCustomFontEnabled(Context context) {
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        for (String l : NON_LATIN) {
            if (l.equals(lang)) {
                return false;
            }
        }
        return true;
    }
}
