/*
 * Loads Roboto typefaces from the app's assets on first request and keeps each in a static field,
 * so later calls return the same Typeface; it also tells whether a context's locale is English.
 * getTypeface needs ResultCardContext to already hold a context.
 */
package com.baidu.resultcard;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontHelper {
    private static Typeface regularTypeface;
    private static Typeface mediumTypeface;

    // 1 selects the regular font, 2 the medium one; anything else falls back to regular
    public static Typeface getTypeface(int type) {
        // Assets are fetched on every call, even when the typeface is already cached.
        AssetManager assets = ResultCardContext.getContext().getAssets();
        Typeface typeface = null;
        switch (type) {
            case 1:
                if (regularTypeface == null) {
                    regularTypeface = Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf");
                }
                typeface = regularTypeface;
                break;
            case 2:
                if (mediumTypeface == null) {
                    mediumTypeface = Typeface.createFromAsset(assets, "fonts/Roboto-Medium.ttf");
                }
                typeface = mediumTypeface;
                break;
            default:
                if (regularTypeface == null) {
                    regularTypeface = Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf");
                }
                typeface = regularTypeface;
                break;
        }
        return typeface;
    }

    public static boolean isEnglishLocale(Context context) {
        boolean isEnglish = false;
        // Any exception while reading the configuration leaves the result false.
        try {
            // Locale strings such as "en_US" or "en" give true, while "fr_FR" gives false.
            if (context.getResources().getConfiguration().locale.toString().startsWith("en")) {
                isEnglish = true;
            }
        } catch (Exception ignore) {

        }
        return isEnglish;
    }
}
