/*
 * Accumulates scanned trash files grouped by category and keeps a running byte total in step with
 * every add and remove. addItem drops entries whose size is zero or negative, creates a category's
 * list on first use, and adds the size to totalSize. removeItem finds the list through the file's
 * own category field and subtracts only when the removal succeeds. resetSelection and
 * hasUnconfirmedItems both work on the selected and confirmed flags of the stored files.
 */
package com.duapps.antivirus.trash.model;

import com.duapps.antivirus.trash.model.item.TrashFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收集一次任务的所有扫描结果的数据集，按照文件分类保存。
 */
public class TrashItemCollection {

    private static boolean dirty = false;

    private long totalSize;
    /**
     * Lists are created lazily, so a category with no accepted file has no key here, and
     * getItemsOf returns null for it rather than an empty list.
     */
    private final Map<TrashCategory, List<TrashFile>> itemsByCategory;

    public TrashItemCollection() {
        itemsByCategory = new HashMap<TrashCategory, List<TrashFile>>();
    }

    public long getTotalSize() {
        return totalSize;
    }

    public Map<TrashCategory, List<TrashFile>> getItemsByCategory() {
        return itemsByCategory;
    }

    public void addItem(TrashCategory category, TrashFile data) {
        // Zero or negative sizes are rejected, so totalSize only ever grows by positive amounts
        // and such files are never stored.
        if (data.size <= 0) {
            return;
        }

        List<TrashFile> collection = getItemsOf(category);
        if (collection == null) {
            collection = new ArrayList<TrashFile>();
            itemsByCategory.put(category, collection);
        }

        collection.add(data);

        totalSize += data.size;
    }

    public List<TrashFile> getItemsOf(TrashCategory category) {
        return itemsByCategory.get(category);
    }

    /**
     * 从结果中删去单个文件
     * 
     * @param data
     * @return 是否删除成功
     */
    public boolean removeItem(TrashFile data) {
        if (data == null) {
            return false;
        }

        boolean removed = false;
        // The lookup uses data.category rather than a category given by the caller, so a file
        // stored by addItem under a different category than its own field is not found and false
        // is returned.
        List<TrashFile> collection = itemsByCategory.get(data.category);
        if (collection != null) {
            removed = collection.remove(data);
        }
        if (removed) {
            totalSize -= data.size;
        }
        return removed;
    }

    /**
     * Copying selected into confirmed makes hasUnconfirmedItems return false until a file is
     * selected again without being confirmed.
     */
    public void resetSelection() {
        for (TrashCategory type : itemsByCategory.keySet()) {
            List<TrashFile> files = itemsByCategory.get(type);
            for (TrashFile file : files) {
                file.confirmed = file.selected;
            }
        }
    }

    /**
     * Stops at the first selected file that is not confirmed; an empty collection returns false.
     */
    public boolean hasUnconfirmedItems() {
        boolean result = false;
        for (TrashCategory type : itemsByCategory.keySet()) {
            List<TrashFile> files = itemsByCategory.get(type);
            for (TrashFile file : files) {
                if (file.selected && !file.confirmed) {//是否继续
                    result = true;
                    break;
                }
            }
            if (result) {
                break;
            }
        }
        return result;
    }

}
