/*
 * A task that empties the clipboard on a pool thread and reports the clipboard result item as
 * handled. start blocks its caller until the pool thread has set an empty plain-text clip or five
 * seconds pass, then sends the finish callbacks.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.daldato.library.thread.ThreadPool;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ClipboardClearTask extends AbstractScanTask {

    /**
     * 持有的剪贴板引用.
     */
    ClipboardManager clipboardManager;
    /**
     * 等待清空剪贴板的信号.
     */
    CountDownLatch clearedLatch;

    private ScanResultItem item;

    public ClipboardClearTask(ClipboardManager clipboardManager, ScanResultItem item) {
        this.clipboardManager = clipboardManager;
        this.item = item;
        // Holds one count, which the pool thread releases once the clip has been replaced.
        this.clearedLatch = new CountDownLatch(1);
    }

    @Override
    public void start() {
        // A task cancelled before start sends no callbacks at all; cancellation is not checked
        // after this point.
        if (cancelled) {
            return;
        }

        if (listener != null)
            listener.onScanStarted(this);
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
                clearedLatch.countDown();
            }
        });

        try {
            // The wait lasts at most five seconds; on timeout or interruption the code goes on and
            // still reports the item as finished.
            clearedLatch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }

        if (listener != null) {
            // The same item given to the constructor is sent back as the only result.
            listener.onScanFinished(this, Arrays.<ScanResultItem>asList(item));
            listener.onTaskFinished(this);
        }
    }

}
