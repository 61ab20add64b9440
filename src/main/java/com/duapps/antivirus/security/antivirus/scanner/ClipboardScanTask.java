/*
 * Checks the current clipboard and reports one result item for each piece of non-empty text in the
 * primary clip. start runs synchronously on the calling thread. It signals the task start, reads
 * the clip, builds items through ClipboardItemFactory, and then delivers the list and the finish
 * event.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;

import com.duapps.antivirus.security.antivirus.ignorelist.IgnoreList;

import java.util.ArrayList;
import java.util.List;

public class ClipboardScanTask extends BaseScanTask {
    private ClipboardManager clipboardManager;
    private ClipboardItemFactory itemFactory = new ClipboardItemFactory(this);

    public ClipboardScanTask(ClipboardManager clipboardManager) {
        this.clipboardManager = clipboardManager;
    }


    @Override
    public void start() {
        // Every listener call is skipped once the task is cancelled, but the clipboard is still
        // read.
        if (listener != null && !cancelled)
            listener.onTaskStart(this);
        final List<ScanResultItem> items = new ArrayList<>();

        // When the virus_clipboard entry is ignored, there is no manager, or there is no primary
        // clip, the listener gets an empty list.
        if (!IgnoreList.getInstance().isIgnored("virus_clipboard")&&clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            ClipData clip = clipboardManager.getPrimaryClip();
            final int n = clip == null ? 0 : clip.getItemCount();
            // A clip with no items ends here with the same empty list and finish event as the
            // fall-through path.
            if (n <= 0) {
                if (listener != null && !cancelled) {
                    listener.onItemsFound(this, items);
                    listener.onTaskFinished(this);
                }
                return;
            }

            List<CharSequence> text = new ArrayList<>(n);
            // Items with null or empty text are dropped; for a clip of three items where one has
            // empty text, two result items are produced.
            for (int i = 0; i < n; ++i) {
                ClipData.Item item = clip.getItemAt(i);
                if (item != null) {
                    CharSequence itemText = item.getText();
                    if (!TextUtils.isEmpty(itemText)) {
                        text.add(itemText);
                    }
                }
            }

            for (CharSequence s : text)
                items.add(itemFactory.createClipboardItem(s));
        }

        if (listener != null && !cancelled) {
            listener.onItemsFound(this, items);
            listener.onTaskFinished(this);
        }
    }
}
