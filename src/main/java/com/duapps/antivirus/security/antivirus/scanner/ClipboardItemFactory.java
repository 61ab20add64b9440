/*
 * Builds the result item that represents one piece of clipboard text, with a fixed level, type,
 * strings and icon taken from the application resources.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.content.Context;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;

class ClipboardItemFactory {
    final ClipboardScanTask owner;

    ClipboardItemFactory(ClipboardScanTask owner) {
        this.owner = owner;
    }

    /**
     * The text is copied into content with toString, so sequence must be non-null;
     * ClipboardScanTask passes only non-empty text. Summary is set directly here rather than left
     * null.
     */
    public ScanResultItem createClipboardItem(CharSequence sequence) {
        final Context context = AntivirusApp.getInstance();
        ScanResultItem item = new ScanResultItem();
        item.level = 3;
        item.type = 6;
        item.label = context.getResources().getString(R.string.antivirus_clip_not_clean);
        item.summary = context.getResources().getString(R.string.antivirus_scan_result_problem);
        item.category = context.getResources().getString(R.string.antivirus_clip_text);
        item.content = sequence.toString();
        item.iconRes = R.drawable.antivirus_cut_edition_item;
        item.iconLargeRes = R.drawable.antivirus_cut_edition_item;
        return item;
    }
}
