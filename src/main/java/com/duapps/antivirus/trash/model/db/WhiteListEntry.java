package com.duapps.antivirus.trash.model.db;

/** A storage path that is never reported as junk. */
public class WhiteListEntry {
    public String path;

    public WhiteListEntry(String path) {
        this.path = path;
    }
}
