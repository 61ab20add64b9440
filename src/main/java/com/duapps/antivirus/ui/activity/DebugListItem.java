/*
 * Plain holder for one debug entry: title, optional summary and tap callback. The constructor is
 * private, so entries are built only through create.
 */
package com.duapps.antivirus.ui.activity;

class DebugListItem {
    CharSequence title;
    CharSequence summary;
    DebugItemClickListener listener;

    private DebugListItem() {

    }

    static DebugListItem create(CharSequence title, CharSequence summary,
                                DebugItemClickListener listener) {
        DebugListItem item = new DebugListItem();
        item.title = title;
        item.summary = summary;
        item.listener = listener;
        return item;
    }
}
