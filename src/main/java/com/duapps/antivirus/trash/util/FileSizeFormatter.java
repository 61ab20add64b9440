package com.duapps.antivirus.trash.util;

import java.util.Locale;

/** Sizes and counts as the junk screens show them. */
public class FileSizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** {number, unit}: "1.5", "MB"; one decimal below 100, none above. */
    public static String[] formatSize(long size) {
        double value = Math.max(0, size);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = value >= 100 || unit == 0 ? String.format(Locale.US, "%d", Math.round(value))
                : String.format(Locale.US, "%.1f", value);
        return new String[]{number, UNITS[unit]};
    }

    /** The size as one text, "1.5 MB". */
    public static String format(long size) {
        String[] parts = formatSize(size);
        return parts[0] + " " + parts[1];
    }
}
