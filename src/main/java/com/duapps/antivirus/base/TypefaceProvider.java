/*
 * Loads Roboto fonts from assets lazily, caching each weight in its own static field, and checks
 * whether a context's locale is English.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.graphics.Typeface;

import com.daldato.library.DxLibrary;

public class TypefaceProvider {
    private static Typeface regularTypeface;
    private static Typeface lightTypeface;
    private static Typeface thinTypeface;

    /**
     * 1 gives Light, 2 gives Thin and any other value gives Regular. The first request for a
     * weight reads the asset through DxLibrary's context, and later requests reuse the cached
     * object.
     */
    public static Typeface getTypeface(int weight) {
        switch(weight) {
        case 1:
            if(lightTypeface == null) {
                lightTypeface = Typeface.createFromAsset(DxLibrary.getContext().getAssets(), "fonts/Roboto-Light.ttf");
            }

            return lightTypeface;
        case 2:
            if(thinTypeface == null) {
                thinTypeface = Typeface.createFromAsset(DxLibrary.getContext().getAssets(), "fonts/Roboto-Thin.ttf");
            }

            return thinTypeface;
        default:
            if(regularTypeface == null) {
                regularTypeface = Typeface.createFromAsset(DxLibrary.getContext().getAssets(), "fonts/Roboto-Regular.ttf");
            }

            return regularTypeface;
        }
    }

    /**
     * True for locale strings starting with "en", e.g. en_US. Any exception, such as one from a
     * null locale, yields false.
     */
    public static boolean isEnglishLocale(Context context) {
        try {
            String locale = context.getResources().getConfiguration().locale.toString();
            if(locale.startsWith("en")) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }
}
