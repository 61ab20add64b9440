package com.duapps.antivirus.trash.view.trash;

import android.graphics.drawable.Drawable;

/**
 * A row of the junk list: a group or an item. Rows sort by size, largest first.
 */
public abstract class TrashNode implements Comparable<TrashNode> {
    public static final int UNCHECKED = 0;
    public static final int PARTLY_CHECKED = 1;
    public static final int CHECKED = 2;

    protected final TrashCategory parent;

    protected TrashNode(TrashCategory parent) {
        this.parent = parent;
    }

    public TrashCategory getParent() {
        return parent;
    }

    public abstract String getTitle();

    public abstract Drawable getIcon();

    public String getPath() {
        return null;
    }

    public abstract long getSize();

    /** UNCHECKED, PARTLY_CHECKED or CHECKED. */
    public abstract int getCheckState();

    public abstract void setChecked(boolean checked);

    @Override
    public int compareTo(TrashNode other) {
        return Long.compare(other.getSize(), getSize());
    }
}
