/*
 * Runs the media scan for images, videos and large files. The first listener that is added creates
 * one scanner per supported category and starts them all on a pooled thread. The scanners share
 * this handler's lazily created result collection through addItem. They report back through the
 * base class. That class compares its count of finished categories with getTotal, which is the
 * number of tasks created, to decide when the scan has ended.
 */
package com.duapps.antivirus.trash.scan;

import android.content.Context;
import android.os.Build;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.model.TrashItemCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体文件（图片、视频、大文件）扫描的入口
 *
 * 
 */
public class MediaTrashHandler extends TrashHandler {
    private Context taskContext;
    private int handlerCount;
    private List<ScanListener> listeners = new ArrayList<ScanListener>();
    private TrashItemCollection result;
    List<BaseScanner> tasks = new ArrayList<BaseScanner>();

    public MediaTrashHandler(Context context, TrashCategory[] types) {
        super(context, types);
        this.taskContext = context;
    }

    @Override
    protected int getTotal() {
        return handlerCount;
    }

    @Override
    protected void addListener(ScanListener listener) {
        // Clearing the flag lets a handler that was cancelled deliver progress again to the new
        // listener.
        cancelled = false;
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            // tasks is never cleared, so each handler scans only once. A listener added later,
            // even after finish has emptied the list, joins without starting a new scan.
            if (tasks.isEmpty()) {
                reset();
            }
        }
    }

    @Override
    public TrashItemCollection getResult() {
        if (result == null) {
            result = new TrashItemCollection();
        }
        return result;
    }

    @Override
    protected List<ScanListener> getListeners() {
        return listeners;
    }

    /**
     * Creates the tasks and starts them. Only the first listener starts a scan; later listeners
     * share the running one.
     */
    private void reset() {
        createTasks();
        ThreadPool.execute(new TasksRunner(this));
    }

    private void createTasks() {
        for (TrashCategory type : types) {
            if (type == TrashCategory.IMAGE_FILE) {
                ImageScanner scanner = new ImageScanner(taskContext, this);
                tasks.add(scanner);
            } else if (type == TrashCategory.VIDEO_FILE) {
                // 扫描视频文件
                VideoFileTask scanner = new VideoFileTask(taskContext, this);
                tasks.add(scanner);
            } else if (type == TrashCategory.LARGE_FILE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                LargeFileScanner scanner = new LargeFileScanner(taskContext, this);
                tasks.add(scanner);
            }
        }

        // This is the total that onItemScanned compares against. For example, three tasks mean the
        // third completed category triggers finish.
        handlerCount = tasks.size();
    }

    static final class TasksRunner implements Runnable {
        final MediaTrashHandler handler;

        TasksRunner(MediaTrashHandler handler) {
            this.handler = handler;
        }

        public void run() {
            for (BaseScanner t : this.handler.tasks) {
                // The tasks are started one after another on this single pooled thread, each with
                // a start value of 0.
                t.startScan(0);
            }
        }
    }
}
