/*
 * Accepts a TrashItem when any of its plus-separated keywords is in the set given at construction:
 * set {x} accepts keywords x+y, and an empty set accepts nothing.
 */
package com.duapps.antivirus.trash.model.db;

import java.util.HashSet;

public class KeywordFilter implements ItemFilter<TrashItem> {

    private HashSet<String> keywordSet;

    public KeywordFilter(Iterable<String> keywords) {
        HashSet<String> tmp = new HashSet<String>();
        for (String keyword : keywords) {
            tmp.add(keyword);
        }
        this.keywordSet = tmp;
    }

    @Override
    public boolean accept(TrashItem trashItem) {
        for (String keyword : trashItem.splitKeywords()) {
            if (keywordSet.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
