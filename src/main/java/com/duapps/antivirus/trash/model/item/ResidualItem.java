package com.duapps.antivirus.trash.model.item;

import com.duapps.antivirus.trash.model.db.FileRule;

import java.util.ArrayList;
import java.util.List;

/**
 * The files that one data rule (FileRule: a base folder and a path pattern) matched, with their
 * total size and count.
 */
public class ResidualItem {
    public final FileRule rule;
    public final List<String> paths = new ArrayList<String>();
    /** The same list as paths, under the rules scanner's name. */
    public final List<String> matchedPaths = paths;
    public String[] pathSegments;
    public long size;
    public long count;
    public long fileCount;

    public ResidualItem(FileRule rule) {
        this.rule = rule;
    }
}
