package com.duapps.antivirus.trash.model.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/** The locale sent to the trash cloud ("en_US" form). */
public class LocaleUtils {
    public static String getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return normalizeLocale(locale.toString());
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    public static boolean isRtl(Context context) {
        return TextUtils.getLayoutDirectionFromLocale(context.getResources().getConfiguration().getLocales().get(0))
                == android.view.View.LAYOUT_DIRECTION_RTL;
    }

    /** "en-us" / "en_US" → "en_US". */
    public static String normalizeLocale(String locale) {
        if (TextUtils.isEmpty(locale)) {
            return "en_US";
        }
        String[] parts = locale.replace('-', '_').split("_");
        return parts.length > 1 ? parts[0].toLowerCase(Locale.US) + "_" + parts[1].toUpperCase(Locale.US)
                : parts[0].toLowerCase(Locale.US);
    }
}
