package com.duapps.antivirus.base;

import android.content.Context;

import java.util.Locale;

/**
 * Keeps the app's resources in the language the user picked (LocaleUtils).
 */
final class AppLocale {

    private AppLocale() {
    }

    /** At start: applies and announces the stored language when the country has changed. */
    static void apply(Context context) {
        LocaleUtils.refreshLocale(context);
    }

    /** On a configuration change: re-applies the current language and announces it. */
    static void update(Context context, Locale locale) {
        LocaleUtils.switchLocale(context, locale);
    }
}
