package com.duapps.antivirus.base;

import java.util.List;

/**
 * One entry of a SectionListAdapter: either a section (a title over a list that its owner may refill in
 * place, so the count is read live) or a row holding one element of such a list.
 */
public class ListItem {
    private final String title;
    private final List<?> items;
    private final Object data;

    ListItem(String title, List<?> items) {
        this.title = title;
        this.items = items;
        this.data = null;
    }

    ListItem(Object data) {
        this.title = null;
        this.items = null;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    /** Rows in the section; 0 for a row entry. */
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /** The list element a row stands for; null for a section. */
    public Object getData() {
        return data;
    }

    Object get(int index) {
        return items.get(index);
    }
}
