/*
 * Pairs one scan result item with the content category it is listed under, as one row of
 * ScanStatusFragment's entry list.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;

class ScanResultEntry {
    final ScanStatusFragment owner;
    ScanResultItem item;
    ContentCategory category;

    public ScanResultEntry(ScanStatusFragment fragment, ContentCategory category, ScanResultItem item) {
        owner = fragment;
        this.category = category;
        this.item = item;
    }
}
