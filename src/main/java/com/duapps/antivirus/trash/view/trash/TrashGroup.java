package com.duapps.antivirus.trash.view.trash;

import android.content.Context;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.trash.model.item.TrashFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A list row with children (items or groups): its size is the children's sum, its check state
 * follows theirs, and checking it checks them all.
 */
public abstract class TrashGroup extends TrashNode {
    protected final Context context = AntivirusApp.getInstance();
    protected final List<TrashNode> children = new ArrayList<TrashNode>();
    protected boolean checkable = true;
    protected boolean expandable = true;
    private long totalSize;

    protected TrashGroup(TrashCategory parent) {
        super(parent);
    }

    /** Takes this group's entries out of the scan result, by junk category. */
    public abstract void loadItems(Map<com.duapps.antivirus.trash.model.TrashCategory, List<TrashFile>> trashFiles);

    public void addChild(TrashNode child) {
        children.add(child);
    }

    public List<TrashNode> getChildren() {
        return children;
    }

    public boolean hasItems() {
        return !children.isEmpty();
    }

    public boolean isCheckable() {
        return checkable;
    }

    public boolean isExpandable() {
        return expandable;
    }

    /** Recomputes the size from the children. */
    public void refresh() {
        long size = 0;
        for (TrashNode child : children) {
            if (child instanceof TrashGroup) {
                ((TrashGroup) child).refresh();
            }
            size += child.getSize();
        }
        totalSize = size;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /** What the clean button offers: the size of the checked entries, as the screen formats it. */
    public long getTotalCount() {
        return getSelectedSize();
    }

    @Override
    public long getSize() {
        return totalSize;
    }

    /** The size of the checked entries below this group. */
    public long getSelectedSize() {
        long size = 0;
        for (TrashFile file : getSelectedFiles()) {
            size += file.size;
        }
        return size;
    }

    /** The checked entries below this group. */
    public List<TrashFile> getSelectedFiles() {
        List<TrashFile> files = new ArrayList<TrashFile>();
        for (TrashNode child : children) {
            if (child instanceof TrashGroup) {
                files.addAll(((TrashGroup) child).getSelectedFiles());
            } else if (child instanceof TrashItem && ((TrashItem) child).file.selected) {
                files.add(((TrashItem) child).file);
            }
        }
        return files;
    }

    @Override
    public int getCheckState() {
        boolean any = false;
        boolean all = true;
        for (TrashNode child : children) {
            int state = child.getCheckState();
            any |= state != UNCHECKED;
            all &= state == CHECKED;
        }
        return all && any ? CHECKED : (any ? PARTLY_CHECKED : UNCHECKED);
    }

    @Override
    public void setChecked(boolean checked) {
        for (TrashNode child : children) {
            child.setChecked(checked);
        }
    }
}
