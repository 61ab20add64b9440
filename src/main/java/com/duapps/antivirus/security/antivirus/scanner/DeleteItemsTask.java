/*
 * Deletes the file behind each given result item in order. It reports progress for each item and
 * then the finish events through the inherited listener, and it stops early once cancelled.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import com.daldato.library.notify.util.FileUtils;

import java.io.File;
import java.util.List;

public class DeleteItemsTask extends AbstractScanTask {
    private List<ScanResultItem> items;

    public DeleteItemsTask(List<ScanResultItem> items) {
        this.items = items;
    }

    @Override
    public void start() {
        if (this.listener != null && !this.cancelled) {
            this.listener.onScanStarted(this);
        }
        // items must be non-null.
        if (!this.items.isEmpty()) {
            // Progress passes the zero-based index, so for 3 items the listener sees 0, 1 and 2
            // out of 3. A cancel between items ends the loop and also suppresses the finish
            // events.
            for (int i = 0; i < this.items.size() && !this.cancelled; i++) {
                ScanResultItem item = (ScanResultItem) this.items.get(i);
                FileUtils.delete(new File(item.getPath()));
                if (this.listener != null) {
                    this.listener.onItemScanned(this, i, this.items.size(), item);
                }
            }
        }
        if (this.listener != null && !this.cancelled) {
            this.listener.onScanFinished(this, this.items);
            this.listener.onTaskFinished(this);
        }
    }
}
