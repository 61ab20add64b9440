/*
 * Batches card removals from ResultCardAdapter into one pass on the main thread.
 */
package com.duapps.resultcard.ui;

import android.os.Handler;
import android.os.Looper;

import com.duapps.resultcard.cards.BaseResultCard;

import java.util.HashSet;

class PendingRemovalTask implements Runnable {

    final ResultCardAdapter adapter;
    private final HashSet<BaseResultCard> pendingItems;
    private final Handler handler;

    public PendingRemovalTask(ResultCardAdapter adapter) {
        this.adapter = adapter;
        pendingItems = new HashSet<BaseResultCard>();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        // Dropping its own queued post first means a run started directly does not run again from
        // the queue.
        handler.removeCallbacks(this);
        adapter.items.removeAll(pendingItems);
        pendingItems.clear();
        // Clearing the adapter's reference lets the next scheduled removal start a new task.
        adapter.pendingRemoval = null;
        adapter.notifyDataSetChanged();
    }

    void addPending(BaseResultCard view) {
        pendingItems.add(view);
        // Reposting replaces any earlier post, so several cards added before the main looper runs
        // are removed in one pass; the HashSet drops duplicate cards.
        handler.removeCallbacks(this);
        handler.post(this);
    }
}
