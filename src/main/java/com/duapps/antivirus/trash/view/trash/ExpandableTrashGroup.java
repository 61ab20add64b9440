package com.duapps.antivirus.trash.view.trash;

/**
 * A group inside a category that opens to show its own entries.
 */
public abstract class ExpandableTrashGroup extends TrashCategory {
    public boolean expanded;

    protected ExpandableTrashGroup(TrashCategory parent) {
        super(parent);
    }
}
