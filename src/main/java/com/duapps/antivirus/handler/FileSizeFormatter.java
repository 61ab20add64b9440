/*
 * Formats byte counts as one-decimal strings in binary units and parses longs with a fallback
 * value.
 */
package com.duapps.antivirus.handler;

import java.text.DecimalFormat;

/**
 * 文件大小显示的工具类
 */
public class FileSizeFormatter {

    public static String formatSize(long size) {
        return formatSize(size, true);
    }

    public static String formatSize(long size, boolean hasUnit) {
        // Each unit step is 1024; for example 1536 gives 1536 / 1024 = 1.5 and returns "1.5KB", or
        // "1.5K" when hasUnit is false, while 512 stays "512B" with no decimal.
        DecimalFormat formatter = new DecimalFormat("#0.0");
        String unit;
        if (size >= 1024 * 1024 * 1024) {
            unit = "G";
            return formatter.format(size / (1024f * 1024f * 1024f)) + unit + (hasUnit ? "B" : "");
        } else if (size >= 1024 * 1024) {
            unit = "M";
            return formatter.format(size / (1024f * 1024f)) + unit + (hasUnit ? "B" : "");
        } else if (size >= 1024) {
            unit = "K";
            return formatter.format(size / (1024f)) + unit + (hasUnit ? "B" : "");
        } else {
            return "" + size + (hasUnit ? "B" : "");
        }
    }

    public static long parseLongOrDefault(String value, long def) {
        long v = def;
        try {
            // Null, empty or non-numeric text all land in the catch and return def.
            v = Long.parseLong(value);
        } catch (Exception e) {
            v = def;
        }
        return v;
    }
}
