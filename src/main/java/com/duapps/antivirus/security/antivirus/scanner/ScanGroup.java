/*
 * One titled, collapsible section of the result list over a shared item list.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import java.util.List;

class ScanGroup {

    List<ScanResultItem> items;

    int type;

    String title;

    public boolean expanded = true;

    ScanResultItem getItem(int position) {
        // A null list or an out-of-range position yields null instead of an exception.
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    int getCount() {
        return items == null ? 0 : items.size();
    }
}
