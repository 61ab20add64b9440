package com.duapps.antivirus.trash.model.db;

/**
 * A junk folder of an installed app (rules table "p"): the path below the storage root, the app's
 * package key, the advice level (1 safe to clean) and the texts.
 */
public class AppRule {
    public long id;
    public int type;
    public String key;
    public String packageKey;
    public String name;
    public String title;
    public String description;
    public String summary;
    public String extra;
    public String extraInfo;
    public String keywords;
    public String tag;
    public String path;
    public String relativePath;
    public int level;
}
