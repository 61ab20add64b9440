package com.duapps.antivirus.trash.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage roots and file sizes for the junk scanners.
 */
public class FileSizeCalc {

    /** The mounted shared-storage roots: the primary one, then any secondary volumes. */
    public static String[] getStoragePaths(Context context) {
        List<String> roots = new ArrayList<String>();
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null && primary.isDirectory()) {
            roots.add(primary.getAbsolutePath());
        }
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) {
                    continue;
                }
                String path = dir.getAbsolutePath();
                int idx = path.indexOf("/Android/data/");
                String root = idx > 0 ? path.substring(0, idx) : null;
                if (root != null && !roots.contains(root) && new File(root).isDirectory()) {
                    roots.add(root);
                }
            }
        }
        return roots.toArray(new String[roots.size()]);
    }

    public static boolean hasStoragePath(String[] paths) {
        return paths != null && paths.length > 0;
    }

    /** True when some root is a readable directory. */
    public static boolean canScan(String[] roots) {
        if (roots != null) {
            for (String root : roots) {
                File dir = new File(root);
                if (dir.isDirectory() && dir.canRead()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The path without a trailing separator, lower-cased below the storage root it lies in. */
    public static String normalizePath(String path, String[] roots) {
        String p = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        if (roots != null) {
            for (String root : roots) {
                if (p.startsWith(root)) {
                    return root + p.substring(root.length()).toLowerCase();
                }
            }
        }
        return p;
    }

    /** {file count, byte size} of the file or the tree under it, down to maxDepth levels. */
    public static long[] calc(File file, int maxDepth) {
        long[] result = new long[2];
        add(file, maxDepth, result);
        return result;
    }

    private static void add(File file, int depth, long[] result) {
        if (file.isFile()) {
            result[0]++;
            result[1] += file.length();
            return;
        }
        File[] children = depth > 0 ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                add(child, depth - 1, result);
            }
        }
    }

    /** Deletes the file or directory tree; true when nothing is left. */
    public static boolean deleteDirectory(String path) {
        return delete(new File(path));
    }

    public static boolean deleteDirectory(File dir) {
        return delete(dir);
    }

    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
