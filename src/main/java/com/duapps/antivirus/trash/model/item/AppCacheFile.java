package com.duapps.antivirus.trash.model.item;

import java.io.File;
import java.util.List;

/**
 * App junk matched by a rule: an app's trash folder or the leftovers of an uninstalled app, with
 * the rule's level (1 safe to clean), texts and the other paths that belong to it.
 */
public class AppCacheFile extends TrashFile {
    public int type;
    public int level;
    public String description;
    public String summary;
    public String extra;
    public String keywords;
    public boolean directory;
    public int fileCount;
    public boolean visible = true;
    public boolean preselected;
    public List<String> relatedPaths;
    /** Fields of the rules scanner (TrashScanner). */
    public long id;
    public String title;
    public String tag;
    public boolean defaultChecked;
    public boolean isDirectory;
    public boolean isGroup;
    public List<String> paths;

    @Override
    public boolean delete() {
        boolean deleted = super.delete();
        for (List<String> list : new List[]{relatedPaths, paths}) {
            if (list != null) {
                for (String p : list) {
                    deleted &= com.duapps.antivirus.trash.util.FileSizeCalc.delete(new File(p));
                }
            }
        }
        return deleted;
    }
}
