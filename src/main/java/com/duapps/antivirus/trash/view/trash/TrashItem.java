package com.duapps.antivirus.trash.view.trash;

import android.graphics.drawable.Drawable;

import com.duapps.antivirus.trash.model.item.TrashFile;

/**
 * A list row for one junk entry; checking it selects the entry for cleaning.
 */
public class TrashItem extends TrashNode {
    public final TrashFile file;

    public TrashItem(TrashFile file, TrashCategory parent) {
        super(parent);
        this.file = file;
    }

    @Override
    public String getTitle() {
        return file.label != null ? file.label : file.name;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public String getPath() {
        return file.path;
    }

    @Override
    public long getSize() {
        return file.size;
    }

    @Override
    public int getCheckState() {
        return file.selected ? CHECKED : UNCHECKED;
    }

    @Override
    public void setChecked(boolean checked) {
        file.selected = checked;
    }
}
