package com.duapps.antivirus.trash.model.item;

/**
 * One photo or video of a media group; newest first when sorted.
 */
public class TrashItem extends TrashFile implements Comparable<TrashItem> {
    public String id;
    public String thumbnailPath;
    public long dateModified;

    @Override
    public int compareTo(TrashItem other) {
        return dateModified == other.dateModified ? 0 : (dateModified > other.dateModified ? -1 : 1);
    }
}
