/*
 * Counts down the owner's tasks as captured at creation; when the count reaches zero, it tells the
 * owner's listener that the scan was cancelled.
 */
package com.duapps.antivirus.security.antivirus.scanner;

class PendingTaskCounter {
    final CategoryScanController owner;
    int remaining;

    public PendingTaskCounter(CategoryScanController owner) {
        this.owner = owner;
        this.remaining = owner.tasks == null ? 0 : owner.tasks.size();
    }

    public void countDown() {
        this.remaining--;
        if (this.remaining == 0) {
            owner.listener.onScanCancelled();
        }
    }
}
