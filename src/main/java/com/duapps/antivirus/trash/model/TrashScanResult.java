/*
 * Turns a TrashItemCollection into an ordered list of display groups for the junk list. from
 * returns null for null input; otherwise loadFrom builds five fixed groups, lets each pull its own
 * files from the category map, and drops the groups that end up empty. Totals are not cached:
 * getTotalSize and getTotalCount re-sum the remaining groups on every call.
 */
package com.duapps.antivirus.trash.model;

import com.duapps.antivirus.trash.model.item.TrashFile;
import com.duapps.antivirus.trash.view.trash.CacheTrashGroup;
import com.duapps.antivirus.trash.view.trash.CollapsedGroup;
import com.duapps.antivirus.trash.view.trash.ExcludedGroup;
import com.duapps.antivirus.trash.view.trash.ResidualGroup;
import com.duapps.antivirus.trash.view.trash.TrashGroup;
import com.duapps.antivirus.trash.view.trash.UselessApkGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrashScanResult {

    private ArrayList<TrashGroup> items = null;

    private TrashScanResult() {
    }

    public static TrashScanResult from(TrashItemCollection scanResult) {
        TrashScanResult result = null;
        if (scanResult != null) {
            result = new TrashScanResult();
            result.loadFrom(scanResult);
        }
        return result;
    }

    private void loadFrom(TrashItemCollection scanResult) {
        items = createViews();

        Map<TrashCategory, List<TrashFile>> itemsByCategory = scanResult
            .getItemsByCategory();
        // Walks backwards so that items.remove(i) does not shift the indexes still to be visited,
        // and the surviving groups keep the order set in createViews.
        for (int i = items.size() - 1; i >= 0; i--) {
            TrashGroup viewCategory = items.get(i);

            viewCategory.loadItems(itemsByCategory);
            if (!viewCategory.hasItems()) {
                items.remove(i);
            }
        }
    }

    private ArrayList<TrashGroup> createViews() {
        ArrayList<TrashGroup> viewCategoryList = new ArrayList<TrashGroup>();

        // The order of these adds is the order of the returned groups.
        viewCategoryList.add(new CacheTrashGroup());
        viewCategoryList.add(new UselessApkGroup());
        viewCategoryList.add(new ResidualGroup());
        viewCategoryList.add(new ExcludedGroup());
        viewCategoryList.add(new CollapsedGroup());

        return viewCategoryList;
    }

    /**
     * Returns the live list, not a copy; it is never null for a result made by from, because from
     * always runs loadFrom.
     */
    public List<TrashGroup> getItems() {
        return items;
    }

    public long getTotalSize() {
        long sum = 0;
        for (TrashGroup viewCategory : items) {
            sum += viewCategory.getTotalSize();
        }
        return sum;
    }

    public long getTotalCount() {
        long sum = 0;
        for (TrashGroup viewCategory : items) {
            sum += viewCategory.getTotalCount();
        }
        return sum;
    }
}
