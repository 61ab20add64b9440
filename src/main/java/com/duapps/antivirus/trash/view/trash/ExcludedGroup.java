package com.duapps.antivirus.trash.view.trash;

import android.graphics.drawable.Drawable;

import com.duapps.antivirus.R;
import com.duapps.antivirus.trash.model.item.TrashFile;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Running apps and their memory; the group starts collapsed and is no file junk.
 */
public class ExcludedGroup extends TrashCategory {
    public ExcludedGroup() {
        super(null);
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.memory_trash_item);
    }

    @Override
    public Drawable getIcon() {
        return context.getResources().getDrawable(R.drawable.icon_trash_clean_memory);
    }

    @Override
    public void loadItems(Map<com.duapps.antivirus.trash.model.TrashCategory, List<TrashFile>> trashFiles) {
        List<TrashFile> files = trashFiles.get(com.duapps.antivirus.trash.model.TrashCategory.APP_MEM);
        if (files == null || files.isEmpty()) {
            return;
        }
        for (TrashFile file : files) {
            addChild(new TrashItem(file, this));
        }
        refresh();
        Collections.sort(children);
    }
}
