package com.duapps.antivirus.trash.model.item;

import java.util.List;

/**
 * A media bucket (album) with its items; its size and count are the sums of the items.
 */
public class ImageItem extends TrashFile {
    public String bucketId;
    public String bucketName;
    public List<TrashItem> items;

    @Override
    public boolean delete() {
        boolean all = true;
        if (items != null) {
            for (TrashItem item : items) {
                if (item.selected) {
                    all &= item.delete();
                }
            }
        }
        return all;
    }
}
