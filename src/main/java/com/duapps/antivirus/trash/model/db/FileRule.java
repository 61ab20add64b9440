package com.duapps.antivirus.trash.model.db;

/**
 * A data rule of an installed app (rules table "r"): under basePath, the files whose path matches
 * pattern (one regular expression per folder level) are junk.
 */
public class FileRule {
    public long id;
    public int type;
    public String key;
    public String packageKey;
    public String name;
    public String description;
    public String summary;
    public String extra;
    public String keywords;
    public String basePath;
    public String relativePath;
    public String pattern;
    public int level;
}
