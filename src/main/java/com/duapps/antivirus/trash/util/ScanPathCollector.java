package com.duapps.antivirus.trash.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The top-level folders of the storage roots, each name once, as "/name". */
public class ScanPathCollector {
    public List<String> collect(String[] roots) {
        List<String> paths = new ArrayList<String>();
        if (roots == null) {
            return paths;
        }
        for (String root : roots) {
            File[] children = new File(root).listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                String p = "/" + child.getName();
                if (child.isDirectory() && !paths.contains(p)) {
                    paths.add(p);
                }
            }
        }
        return paths;
    }
}
