/*
 * Holds a list of Sizeable items with a selected index and a label, plus a count field that may
 * include one extra slot.
 */
package com.duapps.antivirus.base;

import java.util.List;

public class ItemPager {
    int count;
    boolean showExtra;
    boolean alwaysShowExtra;
    String label;
    public List<Sizeable> items;
    private int index;

    public ItemPager(boolean always, boolean show, String label) {
        this.alwaysShowExtra = always;
        this.showExtra = show;
        this.label = label;
    }

    public boolean selectIndex(int index) {
        // Indices at or past the end are rejected and the previous selection is kept.
        if (items == null || items.size() <= index) {
            return false;
        }
        this.index = index;
        return true;
    }

    public String getLabel() {
        return label;
    }

    public Sizeable getCurrentItem() {
        if (items != null && items.size() > index) {
            return items.get(index);
        } else {
            return null;
        }
    }

    /**
     * One extra slot is added when showExtra is set and there are items or alwaysShowExtra. For
     * example, 3 items give 4, and 0 items give 0, or 1 with alwaysShowExtra.
     */
    public void updateCount() {
        this.count = items != null ? items.size() : 0;
        if (showExtra && (count != 0 || alwaysShowExtra)) {
            count++;
        }
    }

    /**
     * Returns the raw list size, not the count field, so the extra slot is never included here.
     */
    public int getCount() {
        return items == null ? 0 : items.size();
    }
}
