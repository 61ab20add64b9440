package com.duapps.antivirus.trash.model.item;

import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.util.FileSizeCalc;

import java.io.File;

/**
 * One junk entry found by a scanner: a file or folder (or an app's cache or memory) with its size,
 * category and selection in the clean list. delete() removes it.
 */
public class TrashFile {
    public TrashCategory category;
    public String packageName;
    public String label;
    public String name;
    public String path;
    public long size;
    public int count;
    public long lastModified;
    public boolean selected = true;
    public boolean confirmed;
    public boolean checked = true;
    public boolean locked;

    /** Deletes the file or folder at path; true when it is gone. */
    public boolean delete() {
        return path != null && FileSizeCalc.delete(new File(path));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{category=" + category + ", path=" + path + ", size=" + size + "}";
    }
}
