package com.duapps.antivirus.trash.view.trash;

/**
 * A group of the junk list; top-level categories have no parent.
 */
public abstract class TrashCategory extends TrashGroup {
    protected TrashCategory(TrashCategory parent) {
        super(parent);
    }
}
