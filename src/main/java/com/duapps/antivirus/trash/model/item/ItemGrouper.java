package com.duapps.antivirus.trash.model.item;

import com.duapps.antivirus.trash.util.FileSizeCalc;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Matches data rules under their base folder: each segment of a rule's pattern is a regular
 * expression for one folder level; the files that match all segments become the item's paths.
 */
public class ItemGrouper {

    public static void group(File base, List<ResidualItem> items, int depth) {
        for (ResidualItem item : items) {
            if (item.pathSegments == null) {
                String pattern = item.rule.pattern == null ? "" : item.rule.pattern;
                pattern = pattern.startsWith("/") ? pattern.substring(1) : pattern;
                item.pathSegments = pattern.length() == 0 ? new String[0] : pattern.split("/");
            }
            match(base, item, depth);
        }
    }

    private static void match(File file, ResidualItem item, int depth) {
        if (item.pathSegments.length <= depth) {
            item.paths.add(file.getAbsolutePath());
            return;
        }
        String[] names = file.list();
        if (names == null) {
            return;
        }
        Pattern pattern;
        try {
            pattern = Pattern.compile(item.pathSegments[depth], Pattern.CASE_INSENSITIVE);
        } catch (Exception e) {
            return;
        }
        for (String name : names) {
            if (pattern.matcher(name).matches()) {
                match(new File(file, name), item, depth + 1);
            }
        }
    }

    /** Adds the size and file count of file to the item. */
    public static void attach(File file, ResidualItem item) {
        long[] stat = FileSizeCalc.calc(file, 20);
        item.count += stat[0];
        item.fileCount += stat[0];
        item.size += stat[1];
    }
}
